package app.entity;

import javax.microedition.lcdui.Graphics;

import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;

import widgets.Slider;
import animation.Animation;

public final class Blaster extends Unit
{
    private int burstX;
    private int burstY;
    private Animation burstAnim;

    public Blaster(int state)
    {
        super(994);
        this.sheet = GameLevelScreen.getInstance().getPitcher();
        this.walkAnim = new Animation(GameLevelScreen.getInstance().getPitcher(), 3);
        this.attackAnim = new Animation(GameLevelScreen.getInstance().getPitcher(), 4);
        this.deathAnim = new Animation(GameLevelScreen.getInstance().getPitcher(), 2);
        this.burstAnim = new Animation(GameLevelScreen.getInstance().getPitcher(), 5);
        this.highlightAnim = new Animation(GameLevelScreen.getInstance().getPitcher(), 6);
        this.damage = GameConfig.enemyCount;
        // 163840 is 10 << 14; the reward 32768 is 2 << 14.
        this.maxHealth = 163840;
        this.health = this.maxHealth;
        this.reward = 32768;
        // getHitWidth reads this.sheet, so the sheet must be assigned before this line. The vertical
        // argument is half of lineSpacing.
        this.position = new Slider(0, this.damage, true, getHitWidth(),
        		GameConfig.lineSpacing >> 1,
        		GameConfig.spawnDelay);
        int[] offsets = new int[4];
        // Collision rect 27 gives the muzzle offset that Beam shots start from.
        this.sheet.getCollisionRect(27, offsets, 0);
        this.burstX = offsets[0];
        this.burstY = offsets[1];
    }

    /**
     * Updates this unit's game logic (movement, targeting, etc.).
     */
    protected final void updateLogic()
    {
        if (isReady() && (this.getTarget() != null)) {
            if (this.getTarget().isReady()) {
                // Fires one Beam per completed attack cycle, traveling at the healthMax step, from
                // the muzzle toward the target's left edge.
                if (isReady() && this.attackAnim.isFinished()) {
                    if (isReady()) {
                        Beam b = new Beam(GameConfig.healthMax, 2);
                        b.aimAt(getLeftX() + this.burstX,
                            getTopY() + this.burstY, this.getTarget().getLeft());
                        GameLevelScreen.getInstance().getPickups().addElement(b);
                        this.attackAnim.reset();
                    }
                }
            }
            // The target is dropped when either side is dead, so the next tick walks or uses the
            // bounds branch.
            if (!isReady() || !(this.getTarget().isReady())) {
                this.target = null;
            }
        } else if (this.position.isInBounds()) {
            // At the slider end, the reward reaches hitZombieBase once per completed attack
            // cycle.
            if (this.attackAnim.isFinished()) {
                GameLevelScreen.hitZombieBase(this.reward);
                this.attackAnim.reset();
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
            // Frame 34 is drawn beneath the highlight animation while the stage matches.
            this.sheet.drawFrame(g, 34, this.position.getPosition()
            		- GameConfig.gameTimer.offsetX, this.position.getLimit() 
            		- GameConfig.gameTimer.offsetY, 0);
            this.highlightAnim.draw(g, this.position.getPosition() - GameConfig.gameTimer.offsetX, this.position.getLimit() - GameConfig.gameTimer.offsetY, 0, true);
            return;
        }
        if ((isReady()) && (!(this.position.isInBounds())) && ((this.getTarget()) == null)) {
            this.walkAnim.draw(g, this.position.getPosition() - GameConfig.gameTimer.offsetX, this.position.getLimit() - GameConfig.gameTimer.offsetY, 0, true);
        } else if ((isReady()) && (((this.position.isInBounds()) || (((this.getTarget()) != null))))) {
            this.attackAnim.draw(g, this.position.getPosition() - GameConfig.gameTimer.offsetX, this.position.getLimit()
            		- GameConfig.gameTimer.offsetY, 0, false);
        }
        if (!(isReady())) {
            this.deathAnim.draw(g, this.position.getPosition() - GameConfig.gameTimer.offsetX, this.position.getLimit() - GameConfig.gameTimer.offsetY, 0, false);
            // The burst animation plays over the death animation at the same spot.
            this.burstAnim.draw(g, this.position.getPosition() - GameConfig.gameTimer.offsetX, this.position.getLimit() - GameConfig.gameTimer.offsetY, 0, false);
        }
    }

    /**
     * Returns the full width of the unit's relevant animation frame.
     */
    public final int getHitWidth()
    {
        // Size comes from frame 21; hitTest and the slider built in the constructor both depend on
        // it.
        return this.sheet.getFrameWidth(21);
    }

    /**
     * Returns the full height of the unit's relevant animation frame.
     */
    public final int getHitHeight()
    {
        return this.sheet.getFrameHeight(21);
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
        // The hit box is widened by spawnDelay.
        if ((GameUtils.rectsOverlap(getLeftX(), getTopY(), getHitWidth() + GameConfig.spawnDelay, getHitHeight(), x, y, width, height))) {
            return true;
        }
        return false;
    }

    /**
     * Returns the full width of the unit's relevant animation frame.
     */
    public final int getWidth()
    {
        return this.sheet.getFrameWidth(21);
    }

    /**
     * Returns the full height of the unit's relevant animation frame.
     */
    public final int getHeight()
    {
        return this.sheet.getFrameHeight(21);
    }

    /**
     * Returns the capacity this unit takes up, given back when it is removed.
     */
    public final int getCapacityCost() {
        return 5;
    }
}
