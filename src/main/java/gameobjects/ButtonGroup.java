package gameobjects;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A frame in nine pieces named by their place on a phone keypad: 1 top-left, 2 top, 3 top-right,
 * 4 left, 5 centre, 6 right, 7 bottom-left, 8 bottom, 9 bottom-right. The int argument is not used.
 */
public final class ButtonGroup {
	private Image topLeft;
	private Image top;
	private Image topRight;
	private Image left;
	private Image centre;
	private Image right;
	private Image bottomLeft;
	private Image bottom;
	private Image bottomRight;

	public ButtonGroup(Image topLeft, Image top, Image bottom, int mode, Image bottomRight, Image right,
			Image left, Image topRight, Image centre, Image bottomLeft) {
		this.topLeft = topLeft;
		this.top = top;
		this.bottom = bottom;
		this.bottomRight = bottomRight;
		this.right = right;
		this.left = left;
		this.topRight = topRight;
		this.centre = centre;
		this.bottomLeft = bottomLeft;
	}

	/**
	 * Draws the frame over (0, 0, w, h): corners as they are, edges and centre tiled between them.
	 */
	final void paint(Graphics g, int w, int h) {
		int l = topLeft.getWidth();
		int r = topRight.getWidth();
		int t = topLeft.getHeight();
		int b = bottomLeft.getHeight();
		tile(g, centre, l, t, w - l - r, h - t - b);
		tile(g, top, l, 0, w - l - r, t);
		tile(g, bottom, l, h - b, w - l - r, b);
		tile(g, left, 0, t, l, h - t - b);
		tile(g, right, w - r, t, r, h - t - b);
		g.drawImage(topLeft, 0, 0, 0);
		g.drawImage(topRight, w - r, 0, 0);
		g.drawImage(bottomLeft, 0, h - b, 0);
		g.drawImage(bottomRight, w - r, h - b, 0);
	}

	private static void tile(Graphics g, Image img, int x, int y, int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		g.clipRect(x, y, w, h);
		for (int j = y; j < y + h; j += img.getHeight()) {
			for (int i = x; i < x + w; i += img.getWidth()) {
				g.drawImage(img, i, j, 0);
			}
		}
		g.setClip(cx, cy, cw, ch);
	}
}
