/*
 * Runs the base unit that walks the field, strikes its target or the zombie base, and reacts when
 * a batter comes near. hitTest doubles as a proximity scan: a nearby batter clears the ready field
 * and raises the alert. updateLogic then pauses the walk while the spare animation plays, drops
 * the alert, and later boosts every non-Base batter once enough time has passed. render draws one
 * pose chosen from the same flags plus target and bounds state. Every draw position subtracts the
 * camera offset that Camera.clampCamera writes into GameConfig.gameTimer.
 */
package app.entity;

import animation.Animation;
import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;
import com.garlevel.zombivsbaseball.Utility.Proximity;
import widgets.Slider;

import javax.microedition.lcdui.Graphics;

public final class Base
extends Unit {
    /**
     * Set in hitTest when a batter comes near and cleared by updateLogic once the alert time has
     * passed; while set, the unit holds still until the spare animation finishes.
     */
    private boolean alerted;
    /**
     * Separate from isReady(): false means a boost is pending. Only hitTest clears it, and only
     * updateLogic or isInPlay set it back.
     */
    private boolean ready;
    private long lastBoostTime;

    public Base(int kind) {
        super(995);
        this.alerted = false;
        this.ready = true;
        this.lastBoostTime = System.currentTimeMillis();
        // All five animations come from rows 0 to 4 of the same coach sheet, which also gives the
        // hit box size.
        this.sheet = GameLevelScreen.getInstance().getCoach();
        this.walkAnim = new Animation(GameLevelScreen.getInstance().getCoach(), 0);
        this.spareAnim = new Animation(GameLevelScreen.getInstance().getCoach(), 1);
        this.attackAnim = new Animation(GameLevelScreen.getInstance().getCoach(), 2);
        this.deathAnim = new Animation(GameLevelScreen.getInstance().getCoach(), 3);
        this.highlightAnim = new Animation(GameLevelScreen.getInstance().getCoach(), 4);
        this.damage = GameConfig.fireRate;
        this.maxHealth = 163840;
        this.health = this.maxHealth;
        this.reward = 81920;
        this.position = new Slider(0, this.damage, true, GameConfig.bonusOffset);
        this.lastBoostTime = System.currentTimeMillis();
    }

    /**
     * The boost and alert timers both measure from lastBoostTime. It is set at construction and at
     * each boost, not when the alert is raised.
     */
    protected final void updateLogic() {
        // Reaching the bounds means the unit has arrived at the zombie base, so each finished
        // attack cycle there hits the base instead of a unit.
        if (this.position.isInBounds()) {
            if (this.attackAnim.isFinished()) {
                GameLevelScreen.hitZombieBase(this.reward);
                this.attackAnim.reset();
            }
        }
        // A target that is no longer ready takes no damage, but the cycle still resets so the
        // attack loop keeps running.
        if (this.attackAnim.isFinished()) {
            if (this.getTarget() != null && this.getTarget().isReady()) {
                this.getTarget().takeDamage(this.reward);
            }
            this.attackAnim.reset();
        }
        // Walking stops while there is a target, and while alerted until the spare animation has
        // played through.
        if (this.getTarget() == null && (this.spareAnim.isFinished() || !this.alerted)) {
            this.advance();
        }
        if (this.getTarget() == null) {
            // The boost fires only for a living unit with a pending boost. If timeLimit is
            // positive it waits longer than the alert, so the alert normally clears first.
            if (this.isReady() && !this.ready && System.currentTimeMillis() - this.lastBoostTime > GameConfig.timeLimit + GameConfig.scoreGoal) {
                this.ready = true;
                this.lastBoostTime = System.currentTimeMillis();
                // boost every other batter on the field
                int index = 0;
                while (index < GameLevelScreen.getInstance().getBatters().size()) {
                    Unit unit;
                    if (!((unit = (Unit)GameLevelScreen.getInstance().getBatters().elementAt(index)) instanceof Base)) {
                        unit.setTimestamp(System.currentTimeMillis());
                        unit.setBoosted(true);
                    }
                    ++index;
                }
                // Returning here skips the alert check for this tick; the fresh timestamp restarts
                // both timers.
                this.lastBoostTime = System.currentTimeMillis();
                return;
            }
            if (this.alerted && System.currentTimeMillis() - this.lastBoostTime > GameConfig.scoreGoal) {
                this.alerted = false;
                this.spareAnim.reset();
            }
        }
    }

    public final void render(Graphics g) {
        // While the level is in the matching stage, only the highlight pose is drawn.
        if (this.stage == GameLevelScreen.getState()) {
            this.highlightAnim.draw(g, this.position.getPosition() - GameConfig.gameTimer.offsetX, this.position.getLimit() - GameConfig.gameTimer.offsetY, 0, true);
            return;
        }
        // Walk, spare and attack all require isReady(), so at most one of them is drawn. Walking
        // is chosen when there is no live target, the spare pose is not holding, and the bounds
        // are not yet reached.
        if (this.isReady() && (this.getTarget() == null || this.getTarget() != null && !this.getTarget().isReady()) && (this.spareAnim.isFinished() || !this.alerted) && !this.position.isInBounds()) {
            this.walkAnim.draw(g, this.position.getPosition() - GameConfig.gameTimer.offsetX, this.position.getLimit() - GameConfig.gameTimer.offsetY, 0, true);
        } else if (this.isReady() && this.alerted && this.getTarget() == null) {
            this.spareAnim.draw(g, this.position.getPosition() - GameConfig.gameTimer.offsetX, this.position.getLimit() - GameConfig.gameTimer.offsetY, 0, false);
        } else if (this.isReady() && (this.getTarget() != null || this.position.isInBounds())) {
            this.attackAnim.draw(g, this.position.getPosition() - GameConfig.gameTimer.offsetX, this.position.getLimit() - GameConfig.gameTimer.offsetY, 0, false);
        }
        // A unit that is not ready gets the death animation instead of any of the poses above.
        if (!this.isReady()) {
            this.deathAnim.draw(g, this.position.getPosition() - GameConfig.gameTimer.offsetX, this.position.getLimit() - GameConfig.gameTimer.offsetY, 0, false);
        }
    }

    @Override
    public final int getHitWidth() {
        return this.sheet.getFrameWidth(0);
    }

    @Override
    public final int getHitHeight() {
        return this.sheet.getFrameHeight(0);
    }

    @Override
    public final boolean isInPlay() {
        // The unit stays in play until its death animation ends or it reaches the bounds. Leaving
        // sets ready back to true, which cancels any pending boost.
        if (!this.deathAnim.isFinished() && !this.position.isInBounds()) {
            return true;
        }
        this.ready = true;
        return false;
    }

    @Override
    public final boolean hitTest(int x, int y, int width, int height) {
        // Overlap with the given rectangle is the only case that returns true.
        if (GameUtils.rectsOverlap(this.getLeftX(), this.getTopY(), this.getHitWidth(), this.getHitHeight(), x, y, width, height)) {
            return true;
        }
        // a batter close to the base raises the alert
        if (this.isReady() && this.ready) {
            int index = 0;
            while (index < GameLevelScreen.getInstance().getBatters().size()) {
                Unit unit;
                // Base instances are skipped, so bases never alert each other. The first batter
                // within 50 of the top-left corner stops the scan, and the call still returns
                // false.
                if (!((unit = (Unit)GameLevelScreen.getInstance().getBatters().elementAt(index)) instanceof Base) && Proximity.withinRange(this.getLeftX(), this.getTopY(), 50, unit.getLeftX(), unit.getTopY())) {
                    this.ready = false;
                    this.alerted = true;
                    return false;
                }
                ++index;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int getWidth() {
        return this.sheet.getFrameWidth(0);
    }

    @Override
    public final int getHeight() {
        return this.sheet.getFrameHeight(0);
    }

    @Override
    public final int getCapacityCost() {
        return 9;
    }
}
