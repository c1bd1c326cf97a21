/*
 * Unit that draws its frames from the big-zombie sprite data and uses a ranged mode while its life
 * is at most half of maxLife, and a melee mode otherwise. update runs the combat. When an attack
 * animation reaches its strike frame, it damages the player base if the body is in bounds;
 * otherwise it damages up to three batters whose hit boxes overlap the current mode's strike box.
 * draw picks what to show each tick from the same state: stage, readiness, busy, target and
 * bounds. It also uses anchorX and trailX to lay a row of trail frames behind the unit. Hit size,
 * intersection box and the energy reward on death follow the same fields.
 */
package app.sprite;

import animation.Animation;
import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;
import widgets.Slider;

import javax.microedition.lcdui.Graphics;

public final class AttackerSprite extends Unit {
	/**
	 * anchorX and trailX bound the trail: draw repeats frame 31 leftward from anchorX while trailX
	 * lags it by more than stepSize.
	 */
	private int anchorX = 0;
	private int trailX = 0;
	private int stepSize = 0;
	/**
	 * Energy handed to the level by tickDeath and reported by getPoints.
	 */
	private int cooldown = 500;
	private int frontOffset;
	private int rangeWidth;
	private int rangeHeight;
	private int attackRange;
	private Animation swingAnim;
	private Animation rangedAttackAnim;
	private Animation throwAnim;
	private Animation recoverAnim;
	private Animation followAnim;
	private Animation releaseAnim;

	public AttackerSprite(final int dx) {
		super(794);
		spriteData = GameLevelScreen.getInstance().getBigZombi();
		idleAnim = new Animation(GameLevelScreen.getInstance().getBigZombi(), 0);
		swingAnim = new Animation(GameLevelScreen.getInstance().getBigZombi(),
				3);
		attackAnim = new Animation(GameLevelScreen.getInstance()
				.getBigZombi(), 1);
		rangedAttackAnim = new Animation(GameLevelScreen.getInstance().getBigZombi(), 4);
		deathAnim = new Animation(GameLevelScreen.getInstance()
				.getBigZombi(), 5);
		throwAnim = new Animation(GameLevelScreen.getInstance().getBigZombi(),
				2);
		new Animation(GameLevelScreen.getInstance()
				.getBigZombi(), 8);
		hitAnim = new Animation(GameLevelScreen.getInstance().getBigZombi(), 9);
		recoverAnim = new Animation(GameLevelScreen.getInstance().getBigZombi(),
				6);
		new Animation(GameLevelScreen.getInstance()
				.getBigZombi(), 6);
		followAnim = new Animation(GameLevelScreen.getInstance().getBigZombi(),
				5);
		releaseAnim = new Animation(GameLevelScreen.getInstance()
				.getBigZombi(), 7);
		new Animation(GameLevelScreen.getInstance()
				.getBigZombi(), 7);
		type = 2;
		// Power and life are the config values shifted left by 14, which multiplies them by 16384.
		// A config life of 3 gives maxLife 49152, and isRanged turns true once life reaches 24576
		// or less.
		power = GameConfig.bigZombiePower << 14;
		maxLife = GameConfig.bigZombieLife << 14;
		life = maxLife;
		body = new Slider(GameConfig.viewWidth, type, false, 0);
		final int[] vect = new int[4];
		// If reading frame 1's rect throws, vect stays all zero, so frontOffset, rangeWidth and
		// rangeHeight become 0 and the melee and ranged boxes have zero size.
		try {
			spriteData.getFrameRect(1, vect, 0);
		} catch (Exception e) {
		}
		frontOffset = vect[0];
		rangeWidth = vect[2];
		rangeHeight = vect[3];
		// Frame 30's width becomes attackRange, the width of the ranged strike box; frame 30 is
		// also the ranged hit width.
		spriteData.getFrameRect(30, vect, 0);
		attackRange = vect[2];
		anchorX = getLeftX();
		trailX = anchorX;
		// stepSize is the width of frame 31, the frame repeated to draw the trail.
		stepSize = this.spriteData.getFrameWidth(31);
		cooldown = 500;
	}

	protected final void update() {
		// While busy, both attack animations are rewound every tick, so a swing starts over once
		// busy clears.
		if(this.busy){
			attackAnim.reset();
			rangedAttackAnim.reset();
		}
		// In ranged mode the melee animation is held rewound, so only rangedAttackAnim advances
		// toward a strike.
		if (isRanged()) {
			this.attackAnim.reset();
		}
		// A strike lands on the last frame of rangedAttackAnim or the fourth-last frame of attackAnim. A
		// 10-frame attackAnim strikes on frame 6.
		if (isReady() && !busy
				&& (rangedAttackAnim.getCurrentFrame() == rangedAttackAnim.getFrameCount() - 1 || this.attackAnim
						.getCurrentFrame() == this.attackAnim.getFrameCount() - 4)) {
			// A body in bounds hits the player base with the full power value instead of hitting
			// batters.
			if (body.isInBounds()) {
				GameLevelScreen.hitPlayerBase(power);
			} else {
				if (rangedAttackAnim.getCurrentFrame() == rangedAttackAnim.getFrameCount() - 1
						|| this.attackAnim.getCurrentFrame() == this.attackAnim.getFrameCount() - 4) {
					
					// at most three batters are hit per strike
					int attacked = 0;
					for (int i = 0; i < GameLevelScreen.getInstance()
							.getBatters().size(); i++) {
						// Each enemy's box extends its hit width to the left of its getLeftX and
						// its hit height above its getTopY.
						final app.entity.Unit enemy = (app.entity.Unit) GameLevelScreen.getInstance()
								.getBatters().elementAt(i);
						if (isRanged()) {
							// Ranged box: attackRange wide, ending at getLeftX, and three
							// rangeHeights tall, starting one rangeHeight above the top.
							// rangeHeight 20 gives 60.
							if (enemy.isReady()
									&& GameUtils.rectsOverlap(this.getLeftX()
											- this.attackRange, this.getTopY()
											- rangeHeight, this.attackRange,
											rangeHeight * 3,
											enemy.getLeftX() - enemy.getHitWidth(),
											enemy.getTopY() - enemy.getHitHeight(),
											enemy.getHitWidth(),
											enemy.getHitHeight())) {

								enemy.takeDamage(power);
								++attacked;
							}
						} else {
							// Melee box: 1.25 times rangeWidth, ending at getLeftX, and twice the
							// sprite height tall, above the top. rangeWidth 40 gives 50.
							if (enemy.isReady()
									&& GameUtils
											.rectsOverlap(
													this.getLeftX()
															- (rangeWidth + (rangeWidth >> 2)),
													this.getTopY()
															- (getHitHeight() << 1),
													rangeWidth
															+ (rangeWidth >> 2),
													this.getHitHeight() << 1,
													enemy.getLeftX()
															- enemy.getHitWidth(),
													enemy.getTopY()
															- enemy.getHitHeight(),
													enemy.getHitWidth(),
													enemy.getHitHeight())) {

								enemy.takeDamage(power);
								++attacked;
							}
						}
						if (attacked == 3) {
							break;
						}
					}
					// The target is dropped after every strike on batters, so the idle check below
					// sees no target on this same tick.
					this.target = null;
				}
			}
		}
		if (isReady()) {
			// Idle is requested when there is no target and at least one of the two attack
			// animations is not playing.
			if (getTarget() == null && (!rangedAttackAnim.isPlaying() || !attackAnim.isPlaying())) {
				playIdle();
			}

			// Finished attack animations are rewound so their strike frame can come round again on
			// the next cycle.
			if (rangedAttackAnim.isFinished()) {
				rangedAttackAnim.reset();
			}
			if (this.attackAnim.isFinished()) {
				this.attackAnim.reset();
			}
		}
		// A target that is no longer ready is released, so the draw and idle checks that test
		// getTarget treat the unit as free.
		if (getTarget() != null && !getTarget().isReady()) {
			this.target = null;
		}
	}

	protected final void draw(final Graphics graphics) {
		// repeat the trail frame between the start point and the current position
		if (anchorX - trailX > stepSize) {
			// Copies are placed every stepSize pixels leftward from anchorX, and every draw here
			// subtracts the gameTimer offsets from world positions. A gap of 50 with stepSize 20
			// gives 50/20 + 1 = 3 copies, at anchorX, anchorX - 20 and anchorX - 40.
			for (int i = 0; i < (anchorX - trailX) / stepSize + 1; i++) {
				spriteData.drawFrame(graphics, 31, anchorX - stepSize * i
						- GameConfig.gameTimer.offsetX,
						body.getLimit() - GameConfig.gameTimer.offsetY, 0);
			}
		}
		// While the screen's state equals this unit's stage, only the hit animation is drawn.
		if (stage == GameLevelScreen.getState()) {
			hitAnim.draw(graphics, this.body.getPosition() - GameConfig.gameTimer.offsetX,
					this.body.getLimit() - GameConfig.gameTimer.offsetY, 0, true);
		} else {
			// When the unit is not ready and throwAnim has finished, the death animation plays.
			// recoverAnim is rewound when death reaches frame 1 and is overlaid until it finishes.
			if (throwAnim.isFinished() && !isReady()) {
				deathAnim.draw(graphics, this.body.getPosition()
						- GameConfig.gameTimer.offsetX, this.body.getLimit()
						- GameConfig.gameTimer.offsetY, 0, false);

				if (!this.deathAnim.isFinished()
						&& (!this.recoverAnim.isFinished() || deathAnim.getCurrentFrame() >= 1)) {
					if (deathAnim.getCurrentFrame() == 1) {
						recoverAnim.reset();
					}
					if (!recoverAnim.isFinished()) {
						recoverAnim.draw(graphics,
								this.body.getPosition() - GameConfig.gameTimer.offsetX,
								this.body.getLimit() - GameConfig.gameTimer.offsetY,
								0, false);
					}
				}
			} else if (isRanged() && !throwAnim.isFinished()) {

				// In ranged mode, until throwAnim finishes, throw, recover and follow are layered,
				// with releaseAnim drawn on top every tick. followAnim uses sequence 5, the same
				// sequence as deathAnim.
				throwAnim.draw(graphics,
						this.body.getPosition() - GameConfig.gameTimer.offsetX,
						this.body.getLimit() - GameConfig.gameTimer.offsetY, 0, false);
				if (!this.recoverAnim.isFinished()) {
					recoverAnim.draw(graphics, this.body.getPosition()
							- GameConfig.gameTimer.offsetX, this.body.getLimit()
							- GameConfig.gameTimer.offsetY, 0, false);
				}
				if (!this.followAnim.isFinished()) {
					followAnim.draw(graphics, this.body.getPosition()
							- GameConfig.gameTimer.offsetX, this.body.getLimit()
							- GameConfig.gameTimer.offsetY, 0, false);
				}
				releaseAnim.draw(graphics, this.body.getPosition()
						- GameConfig.gameTimer.offsetX, this.body.getLimit()
						- GameConfig.gameTimer.offsetY, 0, false);

			} else if (isReady() && busy) {
				// A busy unit shows a still frame: frame 24 in ranged mode or after the throw has
				// finished, frame 48 otherwise.
				if (isRanged() || throwAnim.isFinished()) {
					spriteData.drawFrame(graphics, 24,
							this.body.getPosition() - GameConfig.gameTimer.offsetX,
							this.body.getLimit() - GameConfig.gameTimer.offsetY, 0);
				} else {
					spriteData.drawFrame(graphics, 48,
							this.body.getPosition() - GameConfig.gameTimer.offsetX,
							this.body.getLimit() - GameConfig.gameTimer.offsetY, 0);
				}
			} else {
				// Walking state: the unit is ready, has no target, neither attack is playing and
				// the body is not in bounds.
				if (isReady() && getTarget() == null && !rangedAttackAnim.isPlaying()
						&& !attackAnim.isPlaying() && !body.isInBounds()) {
					if (isRanged()) {
						// trailX moves one stepSize left whenever the left edge is at least
						// stepSize/8 to the left of trailX. With stepSize 40, that is a lag of 5
						// pixels.
						if ((trailX - this.getLeftX()) >= (stepSize >> 3)) {
							trailX -= stepSize;
						}
						swingAnim.draw(graphics,
								this.body.getPosition() - GameConfig.gameTimer.offsetX,
								this.body.getLimit() - GameConfig.gameTimer.offsetY,
								0, true);
					} else {
						idleAnim.draw(graphics,
								this.body.getPosition() - GameConfig.gameTimer.offsetX,
								this.body.getLimit() - GameConfig.gameTimer.offsetY,
								0, true);
						// In melee mode both trail ends are pinned to the body position each tick,
						// so the gap is 0 and the trail loop at the top draws nothing.
						anchorX = body.getPosition();
						trailX = anchorX;
					}
				} else {
					// Otherwise the mode's attack animation is drawn while the body is in bounds,
					// a target is set or a swing is still playing.
					if (isReady()
							&& (body.isInBounds() || getTarget() != null
									|| rangedAttackAnim.isPlaying() || attackAnim.isPlaying())) {
						if (isRanged()) {
							rangedAttackAnim.draw(graphics,
									this.body.getPosition()
											- GameConfig.gameTimer.offsetX,
									this.body.getLimit()
											- GameConfig.gameTimer.offsetY, 0,
									false);
						} else {
							attackAnim.draw(graphics, this.body.getPosition()
									- GameConfig.gameTimer.offsetX,
									this.body.getLimit() - GameConfig.gameTimer.offsetY,
									0, false);
						}
					}
				}
			}
		}
	}

	/**
	 * Ranged mode reports the width of frame 30, the frame that set attackRange; melee mode
	 * reports frame 1's width. Height is always taken from frame 1.
	 */
	public final int getHitWidth() {
		if (isRanged()) {
			return spriteData.getFrameWidth(30);
		}
		return this.spriteData.getFrameWidth(1);
	}

	public final int getHitHeight() {
		return this.spriteData.getFrameHeight(1);
	}

	public final boolean intersectsRect(final int x, final int y,
			final int width, final int height) {
		// The ranged box is centred on getLeftX. The melee box starts half of frontOffset to the
		// right of it.
		if (isRanged()) {
			// With rangeWidth 40, the ranged box starts 20 left of getLeftX. With frontOffset 10,
			// the melee box starts 5 right of it.
			if (GameUtils.rectsOverlap(this.getLeftX() - (rangeWidth >> 1),
					getTopY(), rangeWidth, rangeHeight, x, y, width, height)) {
				return true;
			}
		} else if (GameUtils.rectsOverlap(
				this.getLeftX() + (this.frontOffset >> 1), this.getTopY(),
				this.rangeWidth, this.rangeHeight, x, y, width, height)) {
			return true;
		}
		return false;
	}

	public final int getWidth() {
		if (isRanged()) {
			return spriteData.getFrameWidth(30);
		} else {
			return this.spriteData.getFrameWidth(1);
		}

	}

	public final int getHeight() {
		return this.spriteData.getFrameHeight(1);
	}

	public final boolean tickDeath() {
		// Once the death animation has finished, frame counts ticks. Energy is added only on the
		// tick that finds frame at 1. After frame passes maxFrames, it is reset to 0 and false is
		// returned. Starting from 0 with maxFrames 5, energy arrives on the second tick and false
		// on the sixth.
		if (deathAnim.isFinished()) {
			if (frame == 1) {
				GameLevelScreen.getInstance().addEnergy(cooldown);
			}
			++frame;
			target = null;
			if (frame > maxFrames) {
				frame = 0;
				return false;
			}
		}
		return true;
	}

	public final int getPoints() {
		return cooldown;
	}

	public final void resetPoints(final int cooldown) {
		// Zeroes the reward, so a later tickDeath adds no energy and getPoints returns 0.
		this.cooldown = 0;
	}

	// true once life has dropped to half or less
	private boolean isRanged() {
		if (life <= (maxLife >> 1)) {
			return true;
		}
		return false;
	}
}
