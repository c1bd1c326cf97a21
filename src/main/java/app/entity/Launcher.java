package app.entity;

import javax.microedition.lcdui.Graphics;

import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;

import widgets.Slider;
import animation.Animation;

public final class Launcher extends Unit
{
    private boolean fired = false;

    public Launcher(int state)
    {
        super(991);
        this.sheet = GameLevelScreen.getInstance().getBatter();
        this.walkAnim = new Animation(GameLevelScreen.getInstance().getBatter(), 0);
        this.attackAnim = new Animation(GameLevelScreen.getInstance().getBatter(), 1);
        this.deathAnim = new Animation(GameLevelScreen.getInstance().getBatter(), 2);
        this.highlightAnim = new Animation(GameLevelScreen.getInstance().getBatter(), 3);
        this.damage = GameConfig.playerSpeed;
        // 49152 is 3 << 14; the reward 16384 is 1 << 14.
        this.maxHealth = 49152;
        this.health = this.maxHealth;
        this.reward = 16384;
        this.position = new Slider(0, this.damage, true, GameConfig.bonusCount);
    }

    /**
     * Updates this unit's game logic (movement, targeting, etc.).
     */
    protected final void updateLogic()
    {
        // Melee unit: it damages the target directly instead of spawning an effect.
        if (isReady() && (this.getTarget() != null)) {
            if (this.getTarget().isReady()) {
                // Hits once per cycle on the second-to-last frame with reward as damage. Boosted
                // hits double it, e.g. 16384 becomes 32768.
                if (isReady() && this.attackAnim.getCurrentFrame() == this.attackAnim.getFrameCount() - 2) {
                    if (this.boosted) {
                        this.getTarget().takeDamage(this.reward << 1);
                    } else {
                        this.getTarget().takeDamage(this.reward);
                    }
                }
                // The loop is restarted only while the target lives. After the target is dropped
                // the animation stays complete until the bounds branch resets it.
                if (isReady() && this.attackAnim.isFinished()) {
                    this.attackAnim.reset();
                }
            }
            if (!(this.getTarget().isReady())) {
                this.target = null;
            }
        } else if (this.position.isInBounds()) {
            // At the slider end, the reward reaches hitZombieBase once per completed attack
            // cycle.
            if (this.attackAnim.isFinished()) {
                GameLevelScreen.hitZombieBase(this.reward);
                this.attackAnim.reset();
            }
        } else if (isReady() && this.getTarget() == null) {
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
        if ((isReady()) && (!(this.position.isInBounds())) && (((this.getTarget()) == null || !(this.getTarget().isReady())))) {
            this.walkAnim.draw(g, this.position.getPosition()- GameConfig.gameTimer.offsetX, this.position.getLimit()
            		- GameConfig.gameTimer.offsetY, 0, true);
        } else if ((isReady()) && (((this.position.isInBounds()) || ((this.getTarget())) != null))) {
            this.attackAnim.draw(g, this.position.getPosition() - GameConfig.gameTimer.offsetX, this.position.getLimit() - GameConfig.gameTimer.offsetY, 0, false);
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
     * Marks this unit as fired; its state constant becomes 0.
     */
    public final void markFired(boolean flag)
    {
        // The flag is not read; any call makes getCapacityCost return 0 from then on.
        this.fired = true;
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
        // The hit box is frame 2's width widened by bonusCount.
        if ((GameUtils.rectsOverlap(getLeftX(), getTopY(), getHitWidth()
            + GameConfig.bonusCount, getHitHeight(), x, y, width, height))) {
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
        if (this.fired) {
            return 0;
        }
        return 1;
    }
}
