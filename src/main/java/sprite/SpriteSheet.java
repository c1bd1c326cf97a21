package sprite;

import font.ResourceReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames, collision rectangles, animations, palettes and position sets read from a .GT file.
 * The format is plain text, whitespace-separated, '#' comments to the end of the line:
 * <pre>
 * GT 1
 * image NAME|-                   art in /NAME.png, or "-" for none (frames then draw nothing)
 * frames N       N x: w h ox oy sx sy   (size, draw offset from the anchor, source position)
 * collisions C   C x: x y w h
 * anims A        A x: n f0 .. f(n-1)
 * palettes P     P x: n c0 .. c(n-1)    (ARGB; palette p recolours palette 0's colours)
 * positions S    S x: n x0 y0 .. x(n-1) y(n-1)
 * end
 * </pre>
 */
public final class SpriteSheet {
	private int[] frames;
	private int[] collisions;
	private int[][] animations;
	private int[][] palettes;
	private int[][] positions;
	private Image[] images;
	private int palette;

	private byte[] data;
	private int pos;

	public SpriteSheet() {
	}

	public static byte[] readResource(String path) {
		return ResourceReader.readResource(path);
	}

	/**
	 * With images false no art is loaded, only the tables.
	 */
	public void load(byte[] data, boolean images) {
		this.data = data;
		this.pos = 0;
		nextToken();
		nextToken();
		nextToken();
		String image = nextToken();
		nextToken();
		this.frames = new int[nextInt() * 6];
		for (int i = 0; i < this.frames.length; i++)
			this.frames[i] = nextInt();
		nextToken();
		this.collisions = new int[nextInt() * 4];
		for (int i = 0; i < this.collisions.length; i++)
			this.collisions[i] = nextInt();
		nextToken();
		this.animations = readLists(1);
		nextToken();
		this.palettes = readLists(1);
		nextToken();
		this.positions = readLists(2);
		this.data = null;
		if (images && !image.equals("-"))
			loadImages(image);
	}

	private void loadImages(String name) {
		Image base;
		try {
			base = Image.createImage("/" + name + ".png");
		} catch (java.io.IOException e) {
			throw new RuntimeException(name + ": " + e.toString());
		}
		this.images = new Image[Math.max(1, this.palettes.length)];
		this.images[0] = base;
		int w = base.getWidth();
		int h = base.getHeight();
		int[] rgb = new int[w * h];
		base.getRGB(rgb, 0, w, 0, 0, w, h);
		for (int p = 1; p < this.images.length; p++) {
			int[] recoloured = new int[rgb.length];
			for (int i = 0; i < rgb.length; i++) {
				recoloured[i] = rgb[i];
				for (int k = 0; k < this.palettes[0].length && k < this.palettes[p].length; k++)
					if (rgb[i] == this.palettes[0][k])
						recoloured[i] = this.palettes[p][k];
			}
			this.images[p] = Image.createRGBImage(recoloured, w, h, true);
		}
	}

	private int[][] readLists(int width) {
		int[][] lists = new int[nextInt()][];
		for (int i = 0; i < lists.length; i++) {
			lists[i] = new int[nextInt() * width];
			for (int j = 0; j < lists[i].length; j++)
				lists[i][j] = nextInt();
		}
		return lists;
	}

	private String nextToken() {
		while (this.pos < this.data.length) {
			if (this.data[this.pos] == '#') {
				while (this.pos < this.data.length && this.data[this.pos] != '\n')
					this.pos++;
			} else if (this.data[this.pos] <= ' ') {
				this.pos++;
			} else {
				break;
			}
		}
		int start = this.pos;
		while (this.pos < this.data.length && this.data[this.pos] > ' ' && this.data[this.pos] != '#')
			this.pos++;
		return new String(this.data, start, this.pos - start);
	}

	private int nextInt() {
		return Integer.parseInt(nextToken());
	}

	/**
	 * Frees the art; the tables stay readable.
	 */
	public void release() {
		this.images = null;
	}

	public int getFrameWidth(int frame) {
		return this.frames[frame * 6];
	}

	public int getFrameHeight(int frame) {
		return this.frames[frame * 6 + 1];
	}

	/**
	 * out[off..off+3] = draw offset x, y from the anchor point, width, height.
	 */
	public void getFrameRect(int frame, int[] out, int off) {
		out[off] = this.frames[frame * 6 + 2];
		out[off + 1] = this.frames[frame * 6 + 3];
		out[off + 2] = this.frames[frame * 6];
		out[off + 3] = this.frames[frame * 6 + 1];
	}

	public void getCollisionRect(int i, int[] out, int off) {
		System.arraycopy(this.collisions, i * 4, out, off, 4);
	}

	/**
	 * Copies palette p from off, as many colours as fit.
	 */
	public void readPalette(int p, int[] out, int off) {
		System.arraycopy(this.palettes[p], 0, out, off, Math.min(this.palettes[p].length, out.length - off));
	}

	/**
	 * out[0], out[1] = x, y of entry index of position set.
	 */
	public void readPosition(int set, int[] out, int index) {
		out[0] = this.positions[set][index * 2];
		out[1] = this.positions[set][index * 2 + 1];
	}

	public int[] getAnimation(int id) {
		return this.animations[id];
	}

	public void setPalette(int p) {
		this.palette = p;
	}

	/**
	 * Draws frame at (x, y) plus its offset; t is the drawRegion transform.
	 */
	public void drawFrame(Graphics g, int frame, int x, int y, int t) {
		if (this.images == null)
			return;
		int k = frame * 6;
		g.drawRegion(this.images[this.palette], this.frames[k + 4], this.frames[k + 5], this.frames[k], this.frames[k + 1], t,
				x + this.frames[k + 2], y + this.frames[k + 3], Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws frame with its bottom centre at (x, y), whatever its offset.
	 */
	public void drawFrameAnchored(Graphics g, int frame, int x, int y, int t) {
		int k = frame * 6;
		drawFrame(g, frame, x - (this.frames[k] >> 1) - this.frames[k + 2], y - this.frames[k + 1] - this.frames[k + 3], t);
	}
}
