/*
 * Moves a point along an arc from a start position to an end position, using 14-bit fixed point.
 * start works out per-tick steps along x and y, plus a vertical lift that grows and then shrinks
 * symmetrically. advance applies ticks, getX and getY read the position, and isComplete reports
 * once y has passed the target. Each move needs a fresh call to start, which resets all shared
 * progress fields.
 */
package com.garlevel.zombivsbaseball.Utility;

import animation.Animation;
import sprite.SpriteSheet;

public final class Tween {
	private int initX = 400;
	private int initY = 200;
	private int targetX = 200;
	private int targetY = 200;
	private int duration = 30;
	private int distance = 0;
	private int currentX ;
	private int fixedX = this.initX;
	private int fixedY = this.initY;
	/**
	 * getY subtracts this lift, so positive values raise the point up the screen.
	 */
	private int offsetX = 0;
	private int stepX = 0;
	private int stepY = 0;
	private int accelX = 0;
	private int accelY = 0;
	private int intercept;
	private int slope;
	private int remaining = 0;
	private int decayX = 0;
	private int decayY = 0;
	private boolean reversed;
	private boolean accelerating = true;
	private int step;
	private int half;
	private boolean finished = false;
	private int elapsed = 0;

	public final int getX() {
		return this.initX + (this.fixedX >> 14);
	}

	public final int getY() {
		return this.initY + (this.fixedY >> 14)
				- (this.offsetX >> 14);
	}

	public final void start(int startX, int startY, int endX, int endY,
			int duration, SpriteSheet animasheet, int defaultAciton) {
		new Animation(animasheet, defaultAciton);
		// Example: from y 300 to y 200 with duration 30, the gap of 100 exceeds the duration, so
		// the duration becomes 105.
		if (Math.abs(startY - endY) > duration) {
			duration = Math.abs(startY - endY) + 5;
		}
		this.accelerating = true;
		this.offsetX = 0;
		this.reversed = false;
		if (startY > endY) {
			this.reversed = true;
		}
		this.finished = false;
		this.initX = startX;
		this.currentX = startX;
		this.initY = startY;
		this.fixedX = startX;
		this.fixedY = startY;
		this.elapsed = 0;
		this.distance = duration;
		int[] targets = new int[2];
		targets[0] = endX;
		targets[1] = endY;

			if (startX != endX) {
				this.slope = ((startY - endY) << 14) / (startX - endX);
			}
			this.intercept = endY - ((this.slope * endX) >> 14);

		this.duration = 0 + this.distance;

		this.targetX = targets[0];
		this.targetY = targets[1];
		
		int currentX = this.initX;
		int tx = this.targetX;
		int ty = this.initY;
		int currentY = this.targetY;
		int timejd = this.duration;
		// height of the arc: twice the duration
		int peak = timejd + (timejd - 0);
		int xDist = Math.abs(currentX - tx);
		int yDist = Math.abs(ty - currentY);
		int v1 = (Math.abs(peak - 0));
		int v3 = (Math.abs(peak - 0));
		int rampDist = v1 + v3;
		// The tick count is the largest of the x gap, the y gap and 4 * duration, and the steps
		// cover each gap in that many ticks. Because v1 equals v3, accelX equals accelY. Example:
		// moving from (400,200) to (200,200) with duration 30 gives gaps 200, 0 and 240. So
		// remaining is 240, accelX is (60 << 14) / 120 = 8192 and decayX is 2 * 8192 / 240 = 68.
		if ((xDist >= yDist) && (xDist >= rampDist)) {
			this.remaining = xDist;
			this.stepX = (xDist << 14) / xDist;
			this.stepY = (yDist << 14) / xDist;
			this.accelX = (v1 << 14) / (xDist / 2);
			this.accelY = (v3 << 14) / (xDist / 2);
			this.decayX = 2 * this.accelX / this.remaining;
			this.decayY = 2 * this.accelY / this.remaining;
		} else if ((yDist >= xDist) && (yDist >= rampDist)) {
			this.remaining = yDist;
			this.stepX = (xDist << 14) / yDist;
			this.stepY = (yDist << 14) / yDist;
			this.accelX = (v1 << 14) / (yDist / 2);
			this.accelY = (v3 << 14) / (yDist / 2);
			this.decayX = 2 * this.accelX / this.remaining;
			this.decayY = 2 * this.accelY / this.remaining;
		} else if ((rampDist >= xDist) && (rampDist >= yDist)) {
			this.remaining = rampDist;
			this.stepX = (xDist << 14) / rampDist;
			this.stepY = (yDist << 14) / rampDist;
			this.accelX = (v1 << 14) / (rampDist / 2);
			this.accelY = (v3 << 14) / (rampDist / 2);
			this.decayX = 2 * this.accelX / this.remaining;
			this.decayY = 2 * this.accelY / this.remaining;
		}
		// The steps were computed from absolute gaps, so a move to the left or up the screen
		// negates its step here.
		if (tx < currentX) {
			this.stepX = 0 - this.stepX;
		}
		if (currentY < ty) {
			this.stepY = 0 - this.stepY;
		}
		this.half = this.remaining / 2;
		this.step = 0;
	}

	/**
	 * Runs 4 * t ticks, because the outer loop counts from 2 to 5. Until step reaches half, the
	 * lift rises by a shrinking accelX. After that, accelerating stays false until the next start,
	 * and the lift falls by the mirrored amounts.
	 */
	public final void advance(int t) {
		for (int c = 2; c < 6; c++) {
			for (int i = 0; i < t; i++) {
				this.fixedX += this.stepX;
				this.fixedY += this.stepY;
				if ((this.step < this.half) && (this.accelerating)) {
					this.offsetX += this.accelX;
					this.accelX -= this.decayX;
				} else {
					this.accelerating = false;
					this.offsetX -= this.accelX;
					this.accelX += this.decayY;
				}
				this.remaining -= 1;
				this.step += 1;
			}
		}
		this.currentX = getX();
	}

	/**
	 * While a move that ends higher is still rising, its y already lies past the target, so the
	 * check is skipped. Once finished is set, it stays true until start.
	 */
	public final boolean isComplete() {
		if ((this.reversed) && (this.accelerating)) {
			return this.finished;
		}
		if (getY() > this.targetY) {
			this.finished = true;
		}
		return this.finished;
	}
}
