/*
 * Ranged lane unit that stands off from its target and lobs Explosion projectiles. update counts
 * reload ticks and, each time the attack animation finishes with a live target, fires an Explosion
 * from the launch point into the level screen's pickups list. draw shows static frames while
 * reloading and the attack animation once reloaded. Its reach is a box stretched left by
 * maxDistance plus one hit width, used by intersectsRect, getRange and isAtLeftEdge.
 */
package app.sprite;

import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;
import animation.Animation;
import javax.microedition.lcdui.Graphics;
import widgets.Slider;

/**
 * Ranged unit. Each attack cycle it fires an Explosion from the frame-38 launch point, then needs
 * more than RELOAD_TICKS ticks before it counts as reloaded.
 */
public final class Turret extends Unit {
    private static final int RELOAD_TICKS = 30;
    /**
     * Launch point relative to the body, taken from the first two values of frame 38's rect.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Ticks since the last shot; reset to 0 on firing and compared against RELOAD_TICKS by
     * isReloaded.
     */
    private int shotTimer;
    /**
     * Drawn together with fxAnim over the death animation, shifted left by half a hit width, until
     * each finishes.
     */
    private Animation dyingAnim;
    /**
     * Drawn beneath idleAnim while the turret walks with no target.
     */
    private Animation walkBaseAnim;
    private Animation fxAnim;
    private int points;

    public Turret(final int n) {
        super(795);
        this.points = 150;
        // Because isReloaded needs more than RELOAD_TICKS, the first update tick pushes the timer
        // to 31 and the turret counts as loaded at once.
        this.shotTimer = RELOAD_TICKS;
        this.spriteData = GameLevelScreen.getInstance().getZombie();
        this.idleAnim = new Animation(GameLevelScreen.getInstance().getZombie(), 3);
        this.walkBaseAnim = new Animation(GameLevelScreen.getInstance().getZombie(), 4);
        this.attackAnim = new Animation(GameLevelScreen.getInstance().getZombie(), 5);
        this.deathAnim = new Animation(GameLevelScreen.getInstance().getZombie(), 2);
        new Animation(GameLevelScreen.getInstance().getZombie(), 6);
        this.hitAnim = new Animation(GameLevelScreen.getInstance().getZombie(), 8);
        this.fxAnim = new Animation(GameLevelScreen.getInstance().getBigZombi(), 6);
        this.dyingAnim = new Animation(this.spriteData, 7);
        this.type = 1;
        this.power = GameConfig.turretPower << 14;
        this.maxLife = GameConfig.turretMaxLife << 14;
        this.life = this.maxLife;
        // getHitWidth reads spriteData, which must be assigned above first. The slider gets
        // viewWidth plus one hit width and maxDistance, and its limit starts at screenRight.
        this.body = new Slider(GameConfig.viewWidth + this.getHitWidth(), this.type, false, GameConfig.maxDistance);
        this.body.setLimit(GameConfig.screenRight);
        // Launch point of the projectile, read from the offsets of frame 38.
        final int[] frame = new int[4];
        this.spriteData.getFrameRect(38, frame, 0);
        this.offsetX = frame[0];
        this.offsetY = frame[1];
        // Set again after the frame lookup, to the same value as the earlier assignment.
        this.shotTimer = RELOAD_TICKS;
    }

    @Override
    protected final void update() {
        // Counted before the shot logic, so a shot in this tick leaves the timer at 0 and the
        // turret needs 31 more ticks to reload.
        ++this.shotTimer;
        if (this.isReady() && this.getTarget() != null) {
            if (this.isReady() && this.attackAnim.isFinished()) {
                // comboLimit becomes the explosion's tween advance value. The flight starts at the
                // launch point and aims left of the turret by half maxDistance plus the launch x
                // offset, at a y one frame-40 height above the target's top. Example: leftX 300,
                // maxDistance 80 and offsetX -12 give an aim x of 300 - (40 + 12) = 248.
                final Explosion explosion = new Explosion(GameConfig.comboLimit, this.spriteData, 7);
                explosion.setBounds(this.body.getPosition() + this.offsetX, this.body.getLimit() + this.offsetY, this.getLeftX() - ((GameConfig.maxDistance >> 1) + Math.abs(this.offsetX)), this.getTarget().getTop() - this.spriteData.getFrameHeight(40), this.spriteData.getFrameHeight(40));
                GameLevelScreen.getInstance().getPickups().addElement(explosion);
                // Restarting the reload makes draw show static frames 34 and 23 instead of the
                // attack animation for the next 31 ticks while a target exists.
                this.shotTimer = 0;
            }
            // Same condition as the shot, so the animation restarts in the same tick it fired.
            if (this.isReady() && this.attackAnim.isFinished()) {
                this.attackAnim.reset();
            }
            if (!this.isReady() || !this.getTarget().isReady()) {
                this.target = null;
            }
        }
        else if (this.isReady() && !this.isAtLeftEdge()) {
            this.playIdle();
        }
        // Restarts a finished attack animation once reloaded even without a target, so a turret
        // standing at the left edge keeps cycling it.
        if (this.attackAnim.isFinished() && this.isReloaded()) {
            this.attackAnim.reset();
        }
    }

    @Override
    protected final void draw(final Graphics g) {
        // When stage equals the screen state, base frame 34 is drawn under the hit animation and
        // nothing else.
        if (this.stage == GameLevelScreen.getState()) {
            this.spriteData.drawFrame(g, 34, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0);
            this.hitAnim.draw(g, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0, true);
            return;
        }
        if (this.isReady() && this.busy) {
            this.spriteData.drawFrame(g, 34, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0);
            this.spriteData.drawFrame(g, 23, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0);
        }
        else if (!this.isReloaded() && this.isReady() && this.getTarget() != null) {
            this.spriteData.drawFrame(g, 34, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0);
            this.spriteData.drawFrame(g, 23, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0);
        }
        else if (this.isReady() && !this.body.isInBounds() && this.getTarget() == null) {
            this.walkBaseAnim.draw(g, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0, true);
            this.idleAnim.draw(g, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0, true);
        }
        else if (this.isReloaded() && this.isReady() && (this.getTarget() != null || this.isAtLeftEdge())) {
            this.attackAnim.draw(g, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0, false);
            this.spriteData.drawFrame(g, 23, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0);
        }
        if (!this.isReady()) {
            // Base frame 34 stays visible until dyingAnim reaches its second-to-last frame.
            if (this.dyingAnim.getCurrentFrame() >= 0 && this.dyingAnim.getCurrentFrame() < this.dyingAnim.getFrameCount() - 2) {
                this.spriteData.drawFrame(g, 34, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0);
            }
            this.deathAnim.draw(g, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0, false);
            if (!this.dyingAnim.isFinished()) {
                this.dyingAnim.draw(g, this.body.getPosition() - (this.getHitWidth() >> 1) - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0, false);
            }
            if (!this.fxAnim.isFinished()) {
                this.fxAnim.draw(g, this.body.getPosition() - (this.getHitWidth() >> 1) - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0, false);
            }
        }
    }

    @Override
    public final int getHitWidth() {
        return this.spriteData.getFrameWidth(38);
    }

    @Override
    public final int getHitHeight() {
        return this.spriteData.getFrameHeight(38);
    }

    @Override
    public final boolean intersectsRect(final int n, final int n2, final int n3, final int n4) {
        // The reach box starts maxDistance plus one hit width left of leftX and spans two hit
        // widths plus maxDistance. Example: leftX 200, hit width 20 and maxDistance 80 give x 100
        // and width 120, covering 100 to 220.
        return GameUtils.rectsOverlap(this.getLeftX() - (GameConfig.maxDistance + this.getHitWidth()), this.getTopY(), this.getHitWidth() + GameConfig.maxDistance + this.getHitWidth(), this.getHitHeight(), n, n2, n3, n4);
    }

    @Override
    public final int getRange() {
        // Integer count of icon widths the reach spans: (80 + 20) / 25 gives 4.
        // GameConfig.iconWidth must be nonzero, since integer division by zero throws
        // ArithmeticException.
        return (GameConfig.maxDistance + this.getHitWidth()) / GameConfig.iconWidth;
    }

    @Override
    public final int getWidth() {
        return this.spriteData.getFrameWidth(38);
    }

    @Override
    public final int getHeight() {
        return this.spriteData.getFrameHeight(38);
    }

    @Override
    public final boolean tickDeath() {
        // Same countdown as the other units: 150 energy on the second call after deathAnim ends,
        // and false on the 121st.
        if (this.deathAnim.isFinished()) {
            if (this.frame == 1) {
                GameLevelScreen.getInstance().addEnergy(this.getPoints());
            }
            ++this.frame;
            this.target = null;
            if (this.frame > Unit.maxFrames) {
                this.frame = 0;
                return false;
            }
        }
        return true;
    }

    @Override
    public final int getPoints() {
        return this.points;
    }

    @Override
    public final void resetPoints(final int n) {
        this.points = 0;
    }

    private boolean isAtLeftEdge() {
        // True once the reach box would start at or left of x 0; position 100, maxDistance 80 and
        // hit width 20 give 0, so true.
        return this.body.getPosition() - (GameConfig.maxDistance + this.getHitWidth()) <= 0;
    }

    private boolean isReloaded() {
        // Strictly greater: after a shot resets the timer to 0, the 31st increment makes this
        // true.
        return this.shotTimer > RELOAD_TICKS;
    }
}
