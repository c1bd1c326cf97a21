/*
 * A unit that walks along its slider until it has a target, then launches a SpawnZone effect at
 * its target and waits to reload before launching again. The SpawnZone goes into the level's
 * pickups list with this unit as its start listener. onSlotEvent sets pendingHit, and updateLogic
 * then counts cooldown ticks and re-arms ready once more than 25 have passed. render picks a still
 * frame, walk, attack or death drawing from health, slider bounds, target and ready.
 */
package app.entity;

import javax.microedition.lcdui.Graphics;

import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;

import widgets.Slider;
import widgets.SlotListener;
import widgets.SpawnZone;
import animation.Animation;

public final class Pitcher extends Unit
	implements SlotListener
{
    /**
     * While pendingHit is true, cooldown grows by one each tick; ready says whether a new
     * SpawnZone may be launched.
     */
    private boolean pendingHit = false;
    private boolean ready = true;
    public int offsetX;
    public int offsetY;
    private int cooldown = 0;

    public Pitcher(int state)
    {
        super(996);
        this.sheet = GameLevelScreen.getInstance().getGirl();
        this.walkAnim = new Animation(GameLevelScreen.getInstance().getGirl(), 0);
        this.attackAnim = new Animation(GameLevelScreen.getInstance().getGirl(), 1);
        this.deathAnim = new Animation(GameLevelScreen.getInstance().getGirl(), 2);
        this.highlightAnim = new Animation(GameLevelScreen.getInstance().getGirl(), 17);
        this.damage = GameConfig.cooldown;
        this.maxHealth = 49152;
        this.health = this.maxHealth;
        this.reward = 16384;
        this.position = new Slider(0, this.damage, true, GameConfig.pitchSpeed);
        int[] offsets = new int[4];
        this.sheet.getCollisionRect(12, offsets, 0);
        this.offsetX = offsets[0];
        this.offsetY = offsets[1];
        this.cooldown = 0;
        this.pendingHit = false;
        this.ready = true;
    }

    /**
     * Updates this unit's game logic (movement, targeting, etc.).
     */
    protected final void updateLogic()
    {
        // The check runs before the increment, so from cooldown 0 re-arming happens on the 27th
        // tick: ticks 1 to 26 raise it to 26, and tick 27 sees 26 > 25. pendingHit is not cleared
        // here, so counting carries on until the next launch resets it.
        if ((this.pendingHit) && (this.cooldown) > 25) {
            this.ready = true;
            this.cooldown = 0;
        }
        if ((this.pendingHit)) {
            this.cooldown++;
        }
        // Dead units skip targeting and movement, but the reload count above still runs.
        if (!isReady()) {
            return;
        }
        if ((this.getTarget() != null)) {
            if (this.getTarget().isReady() && (this.ready)) {
                // The launch happens when the attack animation sits on its second-to-last frame.
                // Setting ready to false stops a repeat launch on later ticks that land on the
                // same frame.
                if (this.attackAnim.getCurrentFrame() == this.attackAnim.getFrameCount() - 2) {                    
                    SpawnZone p = new SpawnZone(this, this.sheet, 3);
                    p.start();
                    p.setEndListener(GameLevelScreen.getInstance());
                    p.setStartListener(this);
                    GameLevelScreen.getInstance().getPickups().addElement(p);
                    // Clearing pendingHit and cooldown means the reload count only starts once the
                    // effect calls onSlotEvent.
                    this.ready = false;
                    this.pendingHit = false;
                    this.cooldown = 0;
                }
            }
            if (!this.getTarget().isReady()) {
                this.target = null;
            }
        } else if (!this.position.isInBounds()) {
            if (isReady() && this.getTarget() == null) {
                advance();
            }
        }
        // The attack animation loops only while ready. After a launch it stays finished, and
        // render uses that state to show the still frame.
        if ((this.ready) && (isReady()) && (this.attackAnim.isFinished())) {
            this.attackAnim.reset();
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
        // Frame 0 is drawn still when the unit is in bounds, or when it has a target and is
        // waiting to reload with its attack animation finished.
        if ((isReady()) && (((this.position.isInBounds()) || (((this.getTarget()) != null) && (!this.ready) && (this.attackAnim.isFinished()))))) {
            this.sheet.drawFrame(g, 0, this.position.getPosition() - GameConfig.gameTimer.offsetX, this.position.getLimit() - GameConfig.gameTimer.offsetY, 0);
        } else if ((isReady()) && (!this.position.isInBounds()) && (((this.getTarget()) == null || !(this.getTarget().isReady())))) {
            this.walkAnim.draw(g, this.position.getPosition() - GameConfig.gameTimer.offsetX, this.position.getLimit() - GameConfig.gameTimer.offsetY, 0, true);
        } else if ((isReady()) && (((this.position.isInBounds()) || (((this.getTarget())) != null)))) {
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
        return this.sheet.getFrameWidth(1);
    }

    /**
     * Returns the full height of the unit's relevant animation frame.
     */
    public final int getHitHeight()
    {
        return this.sheet.getFrameHeight(1);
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
        if (GameUtils.rectsOverlap(getLeftX(), getTopY(), getHitWidth() + GameConfig.pitchSpeed, getHitHeight(), x, y, width, height)) {
            // A box that overlaps but whose x lies less than minDistance to the right of the left
            // edge is rejected.
            if (x < GameConfig.minDistance + getLeftX()) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the full width of the unit's relevant animation frame.
     */
    public final int getWidth()
    {
        return this.sheet.getFrameWidth(1);
    }

    /**
     * Returns the full height of the unit's relevant animation frame.
     */
    public final int getHeight()
    {
        return this.sheet.getFrameHeight(1);
    }

    /**
     * Called when a spawned effect reports back; starts the reload countdown.
     */
    public final void onSlotEvent(Effect effect)
    {
        // The effect argument is not read; any call starts the reload count.
        this.pendingHit = true;
    }

    /**
     * Returns the capacity this unit takes up, given back when it is removed.
     */
    public final int getCapacityCost() {
        return 4;
    }
}
