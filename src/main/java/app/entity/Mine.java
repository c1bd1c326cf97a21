package app.entity;

import javax.microedition.lcdui.Graphics;

import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;

import widgets.Slider;
import animation.Animation;

public final class Mine
    extends Unit
{
    private int[] offsets;
    private boolean spent = false;

    public Mine(int state)
    {
        super(992);
        this.sheet = GameLevelScreen.getInstance().getPitcher();
        this.walkAnim = new Animation(GameLevelScreen.getInstance().getPitcher(), 0);
        this.attackAnim = new Animation(GameLevelScreen.getInstance().getPitcher(), 1);
        this.deathAnim = new Animation(GameLevelScreen.getInstance().getPitcher(), 2);
        this.highlightAnim = new Animation(GameLevelScreen.getInstance().getPitcher(), 6);
        this.damage = GameConfig.lives;
        // 131072 is 8 << 14; the reward 32768 is 2 << 14.
        this.maxHealth = 131072;
        this.health = this.maxHealth;
        this.reward = 32768;
        this.position = new Slider(0, this.damage, true, GameConfig.hitRadius);
        this.offsets = new int[4];
        // Only offsets[1] is used, as the vertical launch offset for beams.
        this.sheet.getCollisionRect(10, this.offsets, 0);
    }

    /**
     * Updates this unit's game logic (movement, targeting, etc.).
     */
    protected final void updateLogic()
    {
        // Resetting first makes the attack animation loop continuously, so the frame checks below
        // trigger once per cycle.
        if (this.attackAnim.isFinished()) {
            this.attackAnim.reset();
        }
        if (isReady() && (this.getTarget() != null)) {
            if (this.getTarget().isReady() && isReady()
                && (this.attackAnim.getCurrentFrame() == this.attackAnim.getFrameCount() - 3)) {
                if (isReady()) {
                    // Beam reads reloadTime as its travel step; the second argument is not read by
                    // Beam.
                    Beam b = new Beam(GameConfig.reloadTime, 2);
                    b.aimAt(getLeftX(), getTopY() + this.offsets[1],
                        this.getTarget().getLeft());
                    GameLevelScreen.getInstance().getPickups().addElement(b);
                }
            }
            // The target is dropped when either side is dead, so the next tick falls through to
            // walking or the bounds branch.
            if (!isReady() || !(this.getTarget().isReady())) {
                this.target = null;
            }
        } else if (this.position.isInBounds()) {
            if (this.attackAnim.getCurrentFrame() == this.attackAnim.getFrameCount() - 3) {
                GameLevelScreen.hitZombieBase(this.reward);
            }
        } else if (isReady() && (this.getTarget() == null)) {
            advance();
        }
    }

    /**
     * Draws this unit using the current graphics context.
     */
    public final void render(Graphics g)
    {
        if (GameLevelScreen.getState() == this.stage) {
            this.highlightAnim.draw(g, this.position.getPosition() - GameConfig.gameTimer.offsetX, this.position.getLimit() - GameConfig.gameTimer.offsetY, 0, true);
            return;
        }
        if ((isReady()) && (!(this.position.isInBounds())) && ((this.getTarget()) == null)) {
            this.walkAnim.draw(g, this.position.getPosition() - GameConfig.gameTimer.offsetX, this.position.getLimit() - GameConfig.gameTimer.offsetY, 0, true);
        } else if ((isReady()) && (((this.position.isInBounds()) || (((this.getTarget()) != null)))))
        {
            this.attackAnim.draw(g, this.position.getPosition() - GameConfig.gameTimer.offsetX, this.position.getLimit() 
            		- GameConfig.gameTimer.offsetY, 0, false);
        }
        if (!(isReady())) {
            this.deathAnim.draw(g, this.position.getPosition() - GameConfig.gameTimer.offsetX, this.position.getLimit() - GameConfig.gameTimer.offsetY, 0, false);
        }
    }

    /**
     * Returns the full width of the unit's relevant animation frame.
     */
    public final int getHitWidth()
    {
        return this.sheet.getFrameWidth(2);
    }

    /**
     * Returns the full height of the unit's relevant animation frame.
     */
    public final int getHitHeight()
    {
        return this.sheet.getFrameHeight(2);
    }

    /**
     * Marks this unit as spent; its state constant becomes 0.
     */
    public final void markSpent(boolean flag)
    {
        // The flag is not read; any call makes getCapacityCost return 0 from then on.
        this.spent = true;
    }

    /**
     * Returns false (and drops the target) once the death animation
     * has finished.
     */
    public final boolean isInPlay() {
        if (this.deathAnim.isFinished()) {
            this.target = null;
            return false;
        }
        return true;
    }

    /**
     * Returns true if the given bounding box overlaps this unit's
     * hit area, using a type-specific detection strategy.
     */
    public final boolean hitTest(int x, int y, int width, int height) {
        // The hit box is this frame's width widened by hitRadius.
        if ((GameUtils.rectsOverlap(getLeftX(), getTopY(), getHitWidth() + GameConfig.hitRadius, getHitHeight(), x, y, width, height))) {
            return true;
        }
        return false;
    }

    /**
     * Returns the full width of the unit's relevant animation frame.
     */
    public final int getWidth()
    {
        return this.sheet.getFrameWidth(2);
    }

    /**
     * Returns the full height of the unit's relevant animation frame.
     */
    public final int getHeight()
    {
        return this.sheet.getFrameHeight(2);
    }

    /**
     * Returns the capacity this unit takes up, given back when it is removed.
     */
    public final int getCapacityCost() {
        if (this.spent) {
            return 0;
        }
        return 2;
    }
}
