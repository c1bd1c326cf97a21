package animation;

import sprite.SpriteSheet;

import javax.microedition.lcdui.Graphics;

/**
 * Plays one animation of a sheet, one step per draw call. A looping run wraps; any other run
 * holds its last step and counts as finished until reset.
 */
public final class Animation {
	private SpriteSheet sheet;
	private int id;
	private int step;
	private boolean finished;

	public Animation(SpriteSheet sheet, int id) {
		this.sheet = sheet;
		this.id = id;
	}

	public void draw(Graphics g, int x, int y, int t, boolean loop) {
		int[] frames = this.sheet.getAnimation(this.id);
		this.sheet.drawFrame(g, frames[this.step], x, y, t);
		if (this.step < frames.length - 1)
			this.step++;
		else if (loop)
			this.step = 0;
		else
			this.finished = true;
	}

	public boolean isFinished() {
		return this.finished;
	}

	public void reset() {
		this.step = 0;
		this.finished = false;
	}

	/**
	 * The step index, 0 to getFrameCount() - 1.
	 */
	public int getCurrentFrame() {
		return this.step;
	}

	public int getFrameCount() {
		return this.sheet.getAnimation(this.id).length;
	}

	/**
	 * Mid-run: past the first step and not finished.
	 */
	public boolean isPlaying() {
		return this.step > 0 && !this.finished;
	}

	public int getCurrentHeight() {
		return this.sheet.getFrameHeight(this.sheet.getAnimation(this.id)[this.step]);
	}
}
