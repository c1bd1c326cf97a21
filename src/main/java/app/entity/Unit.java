package app.entity;

import javax.microedition.lcdui.Graphics;

import com.garlevel.zombivsbaseball.Utility.GameConfig;

import widgets.DepthSortable;
import widgets.Slider;
import widgets.Stageable;
import animation.Animation;
import sprite.SpriteSheet;

/**
 * Health, reward and damage values in subclasses share one scale. For example, Pitcher's 49152 is
 * 3 << 14 and Beam's hit is 2 << 14.
 */
public abstract class Unit
    implements DepthSortable, Stageable
{
    protected int maxHealth;
    protected int health;
    protected int reward;
    protected int damage = 0;
    protected boolean boosted = false;
    private long timestamp = 0L;
    protected Slider position;
    protected Stageable target;
    public SpriteSheet sheet;
    protected Animation walkAnim;
    protected Animation spareAnim;
    protected Animation attackAnim;
    protected Animation deathAnim;
    protected int stage = -1;
    protected Animation highlightAnim;

    /**
     * The argument is not read; subclasses pass their own type ID here.
     */
    public Unit(int state)
    {
    }

    /**
     * Updates this unit's game logic (movement, targeting, etc.).
     */
    protected abstract void updateLogic();

    /**
     * Draws this unit using the current graphics context.
     */
    public abstract void render(Graphics g);

    /**
     * Returns the full width of the unit's relevant animation frame.
     */
    public abstract int getHitWidth();

    /**
     * Returns the full height of the unit's relevant animation frame.
     */
    public abstract int getHitHeight();

    /**
     * Returns false (and drops the target) once the death animation
     * has finished.
     */
    public abstract boolean isInPlay();

    /**
     * Returns the capacity this unit takes up, given back when it is removed.
     */
    public abstract int getCapacityCost();

    /**
     * Returns true if the given bounding box overlaps this unit's
     * hit area, using a type-specific detection strategy.
     */
    public abstract boolean hitTest(int x, int y, int width, int height);

    /**
     * Advances this unit's logic by one frame. Clears the boosted
     * flag if the timed effect window has expired; Base units keep it.
     */
    public final void tick()
    {
        // A boost lasts until more than GameConfig.scoreGoal ms have passed since setTimestamp;
        // Base units never lose it here. This check runs before updateLogic so the same tick
        // already sees the expired flag.
        if (!(this instanceof Base) && (boosted) && ((System.currentTimeMillis()) - (this.timestamp) > (GameConfig.scoreGoal))) {
            this.boosted = false;
        }
        this.updateLogic();
    }

    /**
     * Draws this unit using the current graphics context.
     */
    public final void draw(Graphics g)
    {
        this.render(g);
    }

    /**
     * Returns the unit's current Y position.
     */
    public final int getDepth()
    {
        return this.position.getLimit();
    }

    /**
     * Returns the grid column this unit currently occupies,
     * based on iconWidth.
     */
    public final int getLane()
    {
        // Guards against division by zero; with iconWidth 0 every unit reports column 0. Example:
        // position 130 with iconWidth 40 gives column 3.
        if (GameConfig.iconWidth != 0) {
            return (this.position.getPosition()) / (GameConfig.iconWidth);
        }
        return 0;
    }

    /**
     * Returns true if this unit has been assigned a target entity.
     */
    public final boolean isActive()
    {
        if (target != null) {
            return true;
        }
        return false;
    }

    /**
     * Sets the animation stage this unit should render in.
     */
    public final void setStage(int state)
    {
        this.stage = state;
    }

    /**
     * Returns this unit's current X position (left edge).
     */
    public final int getLeft()
    {
        return this.position.getPosition();
    }

    /**
     * Returns the unit's current Y position.
     */
    public final int getTop()
    {
        return this.position.getLimit();
    }

    /**
     * Returns true if this unit has health remaining.
     */
    public final boolean isReady()
    {
        // Zero or negative health counts as dead; every subclass keys its death branch on this.
        if ((this.health) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Moves this unit along its slider, passing twice its speed
     * while boosted.
     */
    protected final void advance()
    {
        if ((this.boosted)) {
            // Boosted units pass double their damage field, e.g. damage 3 moves by 6.
            this.position.move((this.damage) << 1);
        } else {
            this.position.move(0);
        }
    }

    /**
     * Returns this unit's current Y position.
     */
    public final int getTopY()
    {
        return this.position.getLimit();
    }

    /**
     * Returns this unit's current X position (left edge).
     */
    public final int getLeftX()
    {
        return this.position.getPosition();
    }

    /**
     * Returns this unit's current target, or null if none.
     */
    public final Stageable getTarget()
    {
        return this.target;
    }

    /**
     * Returns this unit's position slider.
     */
    public final Slider getPosition()
    {
        return this.position;
    }

    /**
     * Immediately reduces this unit's health to zero.
     */
    public final void kill(int state)
    {
        // The argument is not read.
        this.health = 0;
    }

    /**
     * Reduces this unit's health by the given amount. If health is
     * already below zero, it is set to the -1 marker instead.
     */
    public final void takeDamage(int amount)
    {
        // Once health is negative, further hits pin it at -1 instead of subtracting. At exactly 0
        // a hit still subtracts: 0 hit by 5 gives -5, and the next hit gives -1.
        if ((this.health) < 0) {
            this.health = -1;
        } else {
            this.health -= amount;
        }
    }

    /**
     * Assigns an entity as this unit's current target.
     */
    public final void setTarget(Stageable entity)
    {
        this.target = entity;
    }

    /**
     * Activates this unit's boosted state.
     */
    public final void setBoosted(boolean flag)
    {
        // The flag is not read; any call turns boost on. Pair it with setTimestamp or the boost
        // may expire on the next tick.
        this.boosted = true;
    }

    /**
     * Sets the timestamp used to track boost duration.
     */
    public final void setTimestamp(long time)
    {
        this.timestamp = time;
    }

    /**
     * Returns the full height of the unit's relevant animation frame.
     */
    public abstract int getHeight();

    /**
     * Returns the full width of the unit's relevant animation frame.
     */
    public abstract int getWidth();
}
