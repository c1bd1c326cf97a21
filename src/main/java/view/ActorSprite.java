/*
 * Draws one frame from a SpriteSheet that can be swapped; ScreenFlow sets the sheet and frame on
 * control 4 before showing the unit and power dialogs. Inherited states 7 and 10 replace the
 * chosen frame with fixed frames, and getWidth and getHeight make the same choice, so the reported
 * size always matches what paint draws.
 */
package view;

import sprite.SpriteSheet;

import ui.BaseSprite;

import javax.microedition.lcdui.Graphics;

public final class ActorSprite extends BaseSprite {
	private SpriteSheet sheet;
	private int frame;

	public ActorSprite(int id, SpriteSheet sheet, int frame) {
		super(id);
		this.sheet = sheet;
		this.frame = frame;
	}

	public final void paint(Graphics g) {
		// states 7 and 10 show fixed frames 18 and 17
		if (this.getState() == 7)
			this.sheet.drawFrame(g, 18, 0, 0, (int) (0));
		else if (this.getState() == 10)
			this.sheet.drawFrame(g, 17, 0, 0, (int) (0));
		else
			this.sheet.drawFrameAnchored(g, this.frame, getAreaWidth() >> 1, this.getHeight(), (int) (0));
	}

	public final int getAnchor() {
		return -1;
	}

	public final int getWidth() {
		if (this.getState() == 7)
			return this.sheet.getFrameWidth(18);
		else if (this.getState() == 10)
			return this.sheet.getFrameWidth(17);
		else
			return this.sheet.getFrameWidth(this.frame);
	}

	public final int getHeight() {
		if (this.getState() == 7)
			return this.sheet.getFrameHeight(18);
		else if (this.getState() == 10)
			return this.sheet.getFrameHeight(17);
		else 
			return this.sheet.getFrameHeight(this.frame);
	}

	public final void setSheet(SpriteSheet sheet) {
		this.sheet = sheet;
	}

	public final void setFrame(int frame) {
		this.frame = frame;
	}
}
