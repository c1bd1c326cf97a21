/*
 * Melee lane unit drawn from the level screen's zombie sheet. Each tick, update does one of three
 * things: it trades blows with a live target, hitting it by power each time the attack animation
 * finishes; it hits the player base while its body is in bounds; or it lets the body advance. draw
 * picks one sprite state from the same flags, and tickDeath counts out the corpse and pays energy
 * once. Power and life are kept shifted left 14 bits, matching Unit.takeDamage.
 */
package app.sprite;

import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;
import animation.Animation;
import javax.microedition.lcdui.Graphics;
import widgets.Slider;

public final class Brawler extends Unit
{
    /**
     * Energy paid out by tickDeath; starts at 25 and resetPoints drops it to 0.
     */
    private int points;
    
    public Brawler(final int n) {
        super(791);
        this.points = 25;
        this.spriteData = GameLevelScreen.getInstance().getZombie();
        this.idleAnim = new Animation(GameLevelScreen.getInstance().getZombie(), 0);
        this.attackAnim = new Animation(GameLevelScreen.getInstance().getZombie(), 1);
        this.deathAnim = new Animation(GameLevelScreen.getInstance().getZombie(), 2);
        new Animation(GameLevelScreen.getInstance().getZombie(), 6);
        this.hitAnim = new Animation(GameLevelScreen.getInstance().getZombie(), 8);
        this.type = 3;
        // Shifted left 14 bits like all Unit stats, so a config power of 2 becomes 32768 and is
        // subtracted directly from the target's equally scaled life.
        this.power = GameConfig.brawlerPower << 14;
        this.maxLife = GameConfig.brawlerMaxLife << 14;
        this.life = this.maxLife;
        this.body = new Slider(GameConfig.viewWidth, this.type, false, 0);
    }
    
    @Override
    protected final void update() {
        if (this.isReady() && this.getTarget() != null) {
            if (this.isReady() && this.getTarget().isReady() && this.attackAnim.isFinished()) {
                // Damage lands before the reset below. In the other order isFinished would already
                // be false and the hit would never apply, so exactly one hit lands per finished
                // attack cycle.
                this.getTarget().takeDamage(this.power);
            }
            if (this.isReady() && this.attackAnim.isFinished()) {
                this.attackAnim.reset();
            }
            // The target is dropped as soon as either side is dead, so the next tick falls through
            // to the base or movement branches.
            if (!this.isReady() || !this.getTarget().isReady()) {
                this.target = null;
            }
        }
        else if (this.body.isInBounds()) {
            if (this.attackAnim.isFinished()) {
                GameLevelScreen.hitPlayerBase(this.power);
                this.attackAnim.reset();
            }
        } else if (this.isReady()) {
            // Advances the body only when not busy; see Unit.playIdle.
            this.playIdle();
        }
    }
    
    @Override
    protected final void draw(final Graphics g) {
        // Screen positions subtract the camera offsets in GameConfig.gameTimer from the body's
        // world position and limit. When stage equals the screen state, only the hit animation is
        // drawn.
        if (this.stage == GameLevelScreen.getState()) {
            this.hitAnim.draw(g, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0, true);
            return;
        }
        if (this.isReady() && this.busy) {
            this.spriteData.drawFrame(g, 39, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0);
        }
        else if (this.isReady() && !this.body.isInBounds() && this.getTarget() == null) {
            this.idleAnim.draw(g, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0, true);
        }
        else if (this.isReady() && (this.getTarget() != null || this.body.isInBounds())) {
            this.attackAnim.draw(g, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0, false);
        }
        // This is not an else branch, but every earlier branch needs isReady, so a dead unit draws
        // only its death animation.
        if (!this.isReady()) {
            this.deathAnim.draw(g, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0, false);
        }
    }
    
    @Override
    public final int getHitWidth() {
        // The hit box and the drawn size both use the size of sheet frame 1.
        return this.spriteData.getFrameWidth(1);
    }
    
    @Override
    public final int getHitHeight() {
        return this.spriteData.getFrameHeight(1);
    }
    
    @Override
    public final boolean intersectsRect(final int n, final int n2, final int n3, final int n4) {
        return GameUtils.rectsOverlap(this.getLeftX(), this.getTopY(), this.getHitWidth(), this.getHitHeight(), n, n2, n3, n4);
    }
    
    @Override
    public final Slider getBody() {
        return this.body;
    }
    
    @Override
    public final int getWidth() {
        return this.spriteData.getFrameWidth(1);
    }
    
    @Override
    public final int getHeight() {
        return this.spriteData.getFrameHeight(1);
    }
    
    @Override
    public final boolean tickDeath() {
        // Once the death animation has finished, each call advances frame. The payout happens on
        // the second such call, when frame has just become 1. The call that lifts frame past
        // Unit.maxFrames (120) resets it to 0 and returns false; with frame starting at 0 that is
        // the 121st call after the animation ends.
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
        // Zeroes the payout, so a later tickDeath award adds 0 energy.
        this.points = 0;
    }
}
