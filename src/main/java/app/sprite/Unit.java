/*
 * Abstract base for lane units that routes the Stageable tick and render to each subclass's update
 * and draw, and orders units for DepthSortable by the body's limit. State is a Slider body, a
 * sprite sheet, four animations, the current target, and a frame counter that subclasses use for
 * their death countdowns. A life above 0 means alive.
 */
package app.sprite;

import com.garlevel.zombivsbaseball.Utility.GameConfig;
import animation.Animation;
import sprite.SpriteSheet;
import javax.microedition.lcdui.Graphics;
import widgets.DepthSortable;
import widgets.Slider;
import widgets.Stageable;

/**
 * Base for lane units. Subclasses store power, life and maxLife shifted left by 14 bits, so damage
 * passed to takeDamage is in those same scaled units.
 */
public abstract class Unit 
  implements DepthSortable, Stageable {
    protected int maxLife;
    protected int life;
    protected int power;
    protected int type;
    protected int stage;
    protected Slider body;
    protected SpriteSheet spriteData;
    protected Animation idleAnim;
    protected Animation attackAnim;
    protected Animation deathAnim;
    protected Animation hitAnim;
    protected Stageable target;
    protected int frame;
    /**
     * Death countdown length of 120 ticks, shared by every subclass's tickDeath.
     */
    protected static int maxFrames;
    /**
     * Set from outside; while true, playIdle does not move the body and subclasses draw a still
     * frame.
     */
    public boolean busy;

    static {
        Unit.maxFrames = 120;
    }

    public Unit(final int type) {
        this.frame = 0;
        this.busy = false;
        this.type = 0;
        // stage starts at -1, so the stage check in subclass draw methods fails until setStage is
        // called, unless the screen state is -1.
        this.stage = -1;
    }

    protected abstract void update();

    protected abstract void draw(final Graphics p0);

    public abstract int getPoints();

    public abstract void resetPoints(final int p0);

    public abstract int getHitWidth();

    public abstract int getHitHeight();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract boolean intersectsRect(final int p0, final int p1, final int p2, final int p3);

    public abstract boolean tickDeath();

    @Override
    public final void tick() {
        this.update();
    }

    @Override
    public final void render(final Graphics g) {
        this.draw(g);
    }

    public final int getDepth() {
        // A dead unit reports a depth lineSpacing smaller than its limit, so it sorts apart from
        // live units on the same line.
        if (!this.isReady()) {
            return this.body.getLimit() - GameConfig.lineSpacing;
        }
        return this.body.getLimit();
    }

    public final int getLane() {
        // Guards the integer division; a zero iconWidth puts every unit in lane 0.
        if (GameConfig.iconWidth != 0) {
            return this.body.getPosition() / GameConfig.iconWidth;
        }
        return 0;
    }

    public final void setStage(final int stage) {
        this.stage = stage;
    }

    /**
     * Active means holding a target, not being alive.
     */
    public final boolean isActive() {
        return this.target != null;
    }

    public final int getLeft() {
        return this.body.getPosition();
    }

    public final int getTop() {
        return this.body.getLimit();
    }

    public final boolean isReady() {
        // Zero or negative life means dead, including the -1 that takeDamage pins.
        return this.life > 0;
    }

    protected final void playIdle() {
        if (!this.busy) {
            this.body.move(0);
        }
    }

    public final int getTopY() {
        return this.body.getLimit();
    }

    public final int getLeftX() {
        return this.body.getPosition();
    }

    public final int getAttack() {
        return this.power;
    }

    public final int getHealth() {
        // Drops the 14 scale bits: a life of 81920 gives 5.
        return this.life >> 14;
    }

    public final int getSpeed() {
        return this.type << 14;
    }

    public int getRange() {
        return 1;
    }

    public final void kill(final int n) {
        // Setting life to 0 makes isReady false, which starts the subclass's death drawing and
        // tickDeath countdown.
        this.life = 0;
    }

    // Subtracts the given amount from life; a life already below zero is pinned at -1.
    public final void takeDamage(final int amount) {
        // A life of exactly 0 is not pinned, so the next hit still takes it negative.
        if (this.life < 0) {
            this.life = -1;
            return;
        }
        this.life -= amount;
    }

    public final int getType() {
        return this.type;
    }

    public final void setTarget(final Stageable target) {
        this.target = target;
    }

    public final Stageable getTarget() {
        return this.target;
    }

    public Slider getBody() {
        return this.body;
    }
}
