/*
 * Heavy lane unit drawn from the sheet returned by getGirlZombi, worth 100 energy. update checks
 * the in-bounds base attack first. Otherwise it trades blows with a live target, applying damage
 * while the attack animation shows its second-to-last frame, or lets the body advance. draw and
 * tickDeath follow the same state rules as Brawler, with power and life shifted left 14 bits.
 */
package app.sprite;

import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;
import animation.Animation;
import javax.microedition.lcdui.Graphics;
import widgets.Slider;

public final class Tank extends Unit
{
    private int points;
    
    public Tank(final int n) {
        super(793);
        this.points = 100;
        this.spriteData = GameLevelScreen.getInstance().getGirlZombi();
        this.idleAnim = new Animation(GameLevelScreen.getInstance().getGirlZombi(), 0);
        this.attackAnim = new Animation(GameLevelScreen.getInstance().getGirlZombi(), 1);
        this.deathAnim = new Animation(GameLevelScreen.getInstance().getGirlZombi(), 2);
        new Animation(GameLevelScreen.getInstance().getGirlZombi(), 3);
        this.hitAnim = new Animation(GameLevelScreen.getInstance().getGirlZombi(), 4);
        // type also feeds the Slider constructor below, and Unit.getSpeed returns it shifted left
        // 14 bits.
        this.type = 12;
        this.power = GameConfig.tankPower << 14;
        this.maxLife = GameConfig.tankMaxLife << 14;
        this.life = this.maxLife;
        this.body = new Slider(GameConfig.viewWidth, this.type, false, 0);
    }
    
    @Override
    protected final void update() {
        // Checked before the target, so a tank whose body is in bounds hits the base on each
        // finished attack cycle even while it holds a target.
        if (this.body.isInBounds()) {
            if (this.attackAnim.isFinished()) {
                GameLevelScreen.hitPlayerBase(this.power);
                this.attackAnim.reset();
            }
        }
        else if (this.isReady() && !this.busy && this.getTarget() != null) {
            // Damage applies on every update where the current frame is frameCount minus 2; with 8
            // frames that is frame 6, before the animation finishes.
            if (this.isReady() && this.attackAnim.getCurrentFrame() == this.attackAnim.getFrameCount() - 2) {
                this.getTarget().takeDamage(this.power);
            }
            // The animation restarts only while the target is still alive; the in-bounds test is
            // always true here because this branch runs only when the body is out of bounds.
            if (!this.body.isInBounds() && this.isReady() && this.getTarget().isReady() && this.attackAnim.isFinished()) {
                this.attackAnim.reset();
            }
            // A dead target is released here, and the next tick falls through to movement.
            if (!this.getTarget().isReady()) {
                this.target = null;
            }
        }
        else if (this.isReady()) {
            this.playIdle();
        }
    }
    
    @Override
    protected final void draw(final Graphics g) {
        // When stage equals the screen state, only the hit animation draws; a busy tank shows the
        // still frame 20.
        if (this.stage == GameLevelScreen.getState()) {
            this.hitAnim.draw(g, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0, true);
            return;
        }
        if (this.isReady() && this.busy) {
            this.spriteData.drawFrame(g, 20, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0);
        }
        else if (this.isReady() && !this.body.isInBounds() && this.getTarget() == null) {
            this.idleAnim.draw(g, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0, true);
        }
        else if (this.isReady() && (this.getTarget() != null || this.body.isInBounds())) {
            this.attackAnim.draw(g, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0, false);
        }
        // Every earlier branch needs isReady, so a dead tank draws only its death animation.
        if (!this.isReady()) {
            this.deathAnim.draw(g, this.body.getPosition() - GameConfig.gameTimer.offsetX, this.body.getLimit() - GameConfig.gameTimer.offsetY, 0, false);
        }
    }
    
    @Override
    public final int getHitWidth() {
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
    public final int getWidth() {
        return this.spriteData.getFrameWidth(1);
    }
    
    @Override
    public final int getHeight() {
        return this.spriteData.getFrameHeight(1);
    }
    
    @Override
    public final boolean tickDeath() {
        // Same countdown as Brawler: energy is paid on the second call after the death animation
        // ends, and the 121st such call resets frame and returns false.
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
}
