/*
 * Draws an icon-sized meter that fills from the bottom up with a label drawn below it, and counts
 * a progress value up to a limit. Callers switch it on with setActive, call advance each tick and
 * poll isComplete, while resetIfInactive zeroes the count whenever it is off. While
 * GameLevelScreen reports state 16, the limit used by advance, draw and isComplete is lastValue +
 * 2 instead of maxValue. Every draw method ends in drawLabel, where marker chooses between an
 * energy bar and a cost-box frame.
 */
package app.progress;

import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.ImageResource;

import javax.microedition.lcdui.Graphics;

public final class ProgressBar {
	private int value;

	/**
	 * cx becomes the fill height in pixels used by draw, and cy becomes the marker that drawLabel
	 * maps to a cost-box frame.
	 */
	public ProgressBar(final ImageResource bb, final ImageResource bl,
			final int maxProgress, final int cx, final int cy, final byte type) {
		this.backImage = bb;
		this.barImage = bl;
		this.value = 0;
		this.maxValue = maxProgress;
		this.height = cx;
		this.marker = cy;
	}

	/**
	 * A marker of -1 makes drawLabel show the energy bar, and cy is the energy amount at which
	 * that bar is full.
	 */
	public ProgressBar(final ImageResource bb, final ImageResource bl,
			final int maxProgress, final int cx, final int cy) {
		this.backImage = bb;
		this.barImage = bl;
		this.value = 0;
		this.maxValue = maxProgress;
		this.height = cx;
		this.marker = -1;
		this.target = cy;
		this.lastValue = 0;
	}

	public final void draw(final Graphics g, final int px, final int py) {
		g.drawImage(GameConfig.iconBgActiveImage.getImage(), px, py, 0);
		int totalValue;
		// The fill height scales value into height against the current limit: with height 40,
		// maxValue 10 and value 5 it is 20 pixels, and in state 16 with lastValue 6 and value 4 it
		// is 4 * 40 / 8 = 20.
		if (GameLevelScreen.getState() == 16) {
			totalValue = this.value * this.height / (this.lastValue + 2);
		} else {
			totalValue = this.value * this.height / this.maxValue;
		}

		// Clipping to a strip of totalValue pixels at the bottom lets only that part of the
		// inactive image cover the active one, so the icon appears to fill upward.
		g.setClip(px, py + this.height - totalValue, GameConfig.iconBgInactiveImage.getImage().getWidth(), totalValue);
		g.drawImage(GameConfig.iconBgInactiveImage.getImage(), px, py, 0);
		// The clip has to be widened again, or the overlay and the label below the icon would be
		// cut to the fill strip.
		g.setClip(0, 0, GameConfig.pointerX, GameConfig.pointerY);
		// Drawing the select overlay only on even playTime ticks makes it blink in states 14 and
		// 16.
		if ((GameLevelScreen.getState() == 16 || GameLevelScreen.getState() == 14)
				&& GameLevelScreen.playTime % 2L == 0L) {
			g.drawImage(GameConfig.iconBgSelectImage.getImage(), px,
					py, 0);
		}
		this.drawLabel(g, px, py);
	}

	public final void drawBackground(final Graphics g, final int px, final int py) {
		g.drawImage(GameConfig.iconBgActiveImage.getImage(), px, py, 0);
		this.drawLabel(g, px, py);
	}

	public final void drawForeground(final Graphics g, final int px, final int py) {
		g.drawImage(GameConfig.iconBgInactiveImage.getImage(), px, py,
				0);
		this.drawLabel(g, px, py);
	}

	public final void drawCap(final Graphics g, final int px, final int py) {
		g.drawImage(GameConfig.iconBgInactiveImage.getImage(), px, py,
				0);
		this.drawLabel(g, px, py);
		// The done mark is aligned to the bottom-right corner of the active icon, whatever its own
		// size.
		g.drawImage(GameConfig.maxDoneImage.getImage(), px
				+ (GameConfig.iconBgActiveImage.getImage().getWidth() - GameConfig.maxDoneImage.getImage().getWidth()),
				py + (GameConfig.iconBgActiveImage.getImage().getHeight() - GameConfig.maxDoneImage.getImage()
						.getHeight()), 0);
	}

	private void drawLabel(final Graphics g, final int px, final int py) {
		g.drawImage(this.backImage.getImage(), px, py, 0);
		// marker -1 shows an energy bar towards target; otherwise it selects a cost frame
		if (this.marker == -1) {
			// The bar is three quarters of the bar image's width and half its height, so a
			// 40-pixel-wide image gives a 30-pixel bar centred under it.
			final int loadingBarTargetWidth = this.barImage.getImage().getWidth()
					- (this.barImage.getImage().getWidth() >> 2);
			final int loadingBarTargetHeight = this.barImage.getImage().getHeight()
					- (this.barImage.getImage().getHeight() >> 1);
			g.drawImage(GameConfig.iconBaseImage.getImage(), px,
					py + GameConfig.iconBgInactiveImage.getImage().getHeight(), 0);
			g.setColor(16711680);
			g.fillRect(px + (this.barImage.getImage().getWidth() >> 1) - (loadingBarTargetWidth >> 1),
					py + GameConfig.iconBgActiveImage.getImage().getHeight()
							+ (GameConfig.iconBaseImage.getImage().getHeight() >> 1) - (loadingBarTargetHeight >> 1),
					loadingBarTargetWidth, loadingBarTargetHeight);
			g.setColor(65280);
			// At or above target the bar is drawn full; below it, the width is proportional, so
			// energy 25 against target 50 on a 30-pixel bar gives 15 pixels.
			if ((int) GameLevelScreen.getInstance().getEnergyPoints() >= this.target) {
				g.fillRect(px + (this.barImage.getImage().getWidth() >> 1) - (loadingBarTargetWidth >> 1),
						py + GameConfig.iconBgActiveImage.getImage().getHeight()
								+ (GameConfig.iconBaseImage.getImage().getHeight() >> 1) - (loadingBarTargetHeight >> 1),
						loadingBarTargetWidth, loadingBarTargetHeight);
			} else {
				g.fillRect(px + (this.barImage.getImage().getWidth() >> 1) - (loadingBarTargetWidth >> 1),
						py + GameConfig.iconBgActiveImage.getImage().getHeight()
								+ (GameConfig.iconBaseImage.getImage().getHeight() >> 1) - (loadingBarTargetHeight >> 1),
						(int) GameLevelScreen.getInstance()
								.getEnergyPoints()
								* loadingBarTargetWidth / this.target,
						loadingBarTargetHeight);
			}
		} else {
			final int left = 0;

			// Half the width left over beside cost-box frame 0 centres each frame under the icon.
			final int rawWidth = GameConfig.iconBgActiveImage.getImage().getWidth()
					- (GameLevelScreen.getInstance().getCostBox()
							.getFrameWidth(left));
			final int leftOffset = rawWidth >> 1;
			// Each listed marker draws its own cost-box frame index, and any other marker falls
			// through to drawing barImage under backImage.
			if (this.marker == 50) {
				GameLevelScreen.getInstance().getCostBox()
						.drawFrame(g, 0, px + leftOffset,
								py + GameConfig.iconBgInactiveImage.getImage().getHeight(), left);
			} else if (this.marker == 200) {
				GameLevelScreen.getInstance().getCostBox()
						.drawFrame(g, 1, px + leftOffset,
								py + GameConfig.iconBgInactiveImage.getImage().getHeight(), left);
			} else if (this.marker == 250) {
				GameLevelScreen.getInstance().getCostBox()
						.drawFrame(g, 6, px + leftOffset,
								py + GameConfig.iconBgInactiveImage.getImage().getHeight(), left);
			} else if (this.marker == 500) {
				GameLevelScreen.getInstance().getCostBox()
						.drawFrame(g, 2, px + leftOffset,
								py + GameConfig.iconBgInactiveImage.getImage().getHeight(), left);
			} else if (this.marker == 900) {
				GameLevelScreen.getInstance().getCostBox()
						.drawFrame(g, 3, px + leftOffset,
								py + GameConfig.iconBgInactiveImage.getImage().getHeight(), left);
			} else if (this.marker == 1000) {
				GameLevelScreen.getInstance().getCostBox()
						.drawFrame(g, 4, px + leftOffset,
								py + GameConfig.iconBgInactiveImage.getImage().getHeight(), left);
			} else if (this.marker == 1200) {
				GameLevelScreen.getInstance().getCostBox()
						.drawFrame(g, 7, px + leftOffset,
								py + GameConfig.iconBgInactiveImage.getImage().getHeight(), left);
			} else if (this.marker == 1500) {
				GameLevelScreen.getInstance().getCostBox()
						.drawFrame(g, 5, px + leftOffset,
								py + GameConfig.iconBgInactiveImage.getImage().getHeight(), left);
			} else {
				g.drawImage(this.barImage.getImage(), px,
						py + this.backImage.getImage().getHeight(), 0);
			}
		}
	}

	public final void advance() {
		if (GameLevelScreen.getState() == 16) {
			// In state 16 the count may climb to lastValue + 3, while outside it the count can
			// reach maxValue + 1 and lastValue follows it, so state 16 continues from the last
			// count seen before it.
			if (this.active && this.value <= this.lastValue + 2) {
				++this.value;
			}
		} else {
			if (this.active && this.value <= this.maxValue) {
				++this.value;
			}
			this.lastValue = this.value;
		}
	}

	private ImageResource barImage;
	private int height;
	private ImageResource backImage;
	private int lastValue = 0;
	private int marker;
	private int maxValue;
	private boolean active;
	private int target;

	/**
	 * Returns whether the bar is active, and zeroes the count only in the inactive case.
	 */
	public final boolean resetIfInactive() {
		if (this.active) {
			return true;
		} else {
			this.value = 0;
			return false;
		}
	}

	public final boolean isComplete() {
		// These limits match the checks in advance, so isComplete turns true on the same increment
		// after which advance stops counting.
		if (GameLevelScreen.getState() == 16 && this.active
				&& this.value > this.lastValue + 2) {
			return true;
		}
		return this.active && this.value > this.maxValue;
	}

	public final void setActive(final boolean isActive) {
		this.active = isActive;
	}

	public final boolean isActive() {
		return this.active;
	}

	public final void reset(final int newValue) {
		this.value = 0;
	}
}
