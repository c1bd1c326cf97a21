package font;

import sprite.SpriteSheet;

import javax.microedition.lcdui.Graphics;

/**
 * Draws strings from a glyph sheet: frame i is the glyph of chars.charAt(i). Characters not in
 * chars (such as space) advance the pen by a third of the height and draw nothing.
 */
public final class BitmapFont {
	private SpriteSheet glyphs;
	private String chars;
	private int height;

	public BitmapFont(byte[] data, String chars, boolean images) {
		this.glyphs = new SpriteSheet();
		this.glyphs.load(data, images);
		this.chars = chars;
		for (int i = 0; i < chars.length(); i++)
			this.height = Math.max(this.height, this.glyphs.getFrameHeight(i));
	}

	/**
	 * The anchor is ignored: callers pass only 0 and TOP | LEFT.
	 */
	public void drawString(Graphics g, String text, int x, int y, int anchor) {
		for (int i = 0; i < text.length(); i++) {
			int glyph = this.chars.indexOf(text.charAt(i));
			if (glyph >= 0)
				this.glyphs.drawFrame(g, glyph, x, y, 0);
			x += getCharWidth(text.charAt(i));
		}
	}

	public int getStringWidth(String text) {
		int width = 0;
		for (int i = 0; i < text.length(); i++)
			width += getCharWidth(text.charAt(i));
		return width;
	}

	public int getHeight() {
		return this.height;
	}

	public int getCharWidth(char c) {
		int glyph = this.chars.indexOf(c);
		if (glyph < 0)
			return Math.max(1, this.height / 3);
		return this.glyphs.getFrameWidth(glyph);
	}

	/**
	 * 0 is the normal palette, 1 the highlight.
	 */
	public void setPalette(int p) {
		this.glyphs.setPalette(p);
	}
}
