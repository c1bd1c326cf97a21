/*
 * Projectile that flies along a Tween and then plays a blast animation. While flying it kills any
 * batter under sheet frame 40. During the middle frames of the blast it kills batters under a
 * wider box, and on blast frame 3 it spawns a Brawler at the impact x. update moves and collides,
 * render draws and spawns, and the level screen, acting as SlotListener, is handed the effect once
 * the blast is done.
 */
package app.sprite;

import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;
import com.garlevel.zombivsbaseball.Utility.Tween;
import app.entity.Effect;
import animation.Animation;
import sprite.SpriteSheet;
import javax.microedition.lcdui.Graphics;
import widgets.SlotListener;
import widgets.ZOrderSorter;

public final class Explosion extends Effect {
    private Tween motion;
    private Animation animation;
    private SpriteSheet spriteData;
    /**
     * Passed to Tween.advance on each update; the constructor argument replaces the initial 5.
     */
    private int spriteId;
    private SlotListener listener;

    public Explosion(final int spriteId, final SpriteSheet spriteData, final int n) {
        this.spriteId = 5;
        this.motion = new Tween();
        this.spriteId = spriteId;
        this.listener = GameLevelScreen.getInstance();
        this.spriteData = spriteData;
        this.animation = new Animation(spriteData, 7);
    }

    /**
     * Starts the flight; Turret passes its launch point as the first two values.
     */
    public final void setBounds(final int n, final int n2, final int n3, final int n4, final int n5) {
        this.motion.start(n, n2, n3, n4, n5, null, 0);
    }

    @Override
    public final void render(final Graphics g) {
        g.setColor(16711680);
        // In flight the projectile is sheet frame 40, drawn at the tween's current point.
        if (!this.motion.isComplete()) {
            this.spriteData.drawFrame(g, 40, this.motion.getX() - GameConfig.gameTimer.offsetX, this.motion.getY() - GameConfig.gameTimer.offsetY, 0);
        }
        if (this.motion.isComplete() && !this.animation.isFinished()) {
            this.animation.draw(g, this.motion.getX() - GameConfig.gameTimer.offsetX, this.motion.getY() - GameConfig.gameTimer.offsetY, 0, false);
            // On the fourth frame of the blast a brawler is spawned at the impact point.
            if (this.animation.getCurrentFrame() == 3) {
                final Brawler brawler = new Brawler(791);
                brawler.getBody().setPosition(this.motion.getX());
                // The new brawler's limit is picked at random from a range that starts at
                // screenRight and spans lineSpacing. It is added both to the zombie list and to
                // the depth sorter.
                brawler.getBody().setLimit(GameUtils.randomInRange(GameConfig.screenRight, GameConfig.screenRight + GameConfig.lineSpacing));
                GameLevelScreen.getInstance().getZombies().addElement(brawler);
                ZOrderSorter.insertSorted(brawler);
            }
        }
        // Once the blast animation has finished, every render call hands this effect to the
        // listener.
        if (this.listener != null && this.animation.isFinished()) {
            this.listener.onSlotEvent(this);
        }
    }

    @Override
    public final void update() {
        if (!this.motion.isComplete()) {
            this.motion.advance(this.spriteId);
        }
        // Frames strictly between the first and the last use the blast box. It is as wide as frame
        // 42, as tall as the current blast frame, ends at the tween x and stands on the tween y.
        // With 6 frames that is frames 1 to 4; the first and last frames, and the flight, fall to
        // the else branch.
        if (this.animation.getCurrentFrame() > 0 && this.animation.getCurrentFrame() < this.animation.getFrameCount() - 1) {
            for (int i = 0; i < GameLevelScreen.getInstance().getBatters().size(); ++i) {
                // Batter boxes treat the body position as the bottom centre: the left edge is x
                // minus half the hit width, and the top is y minus the hit height.
                final app.entity.Unit unit = (app.entity.Unit) GameLevelScreen.getInstance().getBatters().elementAt(i);
                if (GameUtils.rectsOverlap(this.motion.getX() - this.spriteData.getFrameWidth(42), this.motion.getY() - this.animation.getCurrentHeight(), this.spriteData.getFrameWidth(42), this.animation.getCurrentHeight(), unit.getLeftX() - (unit.getHitWidth() >> 1), unit.getTopY() - unit.getHitHeight(), unit.getHitWidth(), unit.getHitHeight())) {
                    unit.kill(0);
                }
            }
        }
        else {
            // Outside those frames the box is frame 40, centred on the tween x and standing on the
            // tween y.
            for (int j = 0; j < GameLevelScreen.getInstance().getBatters().size(); ++j) {
                final app.entity.Unit unit2 = (app.entity.Unit) GameLevelScreen.getInstance().getBatters().elementAt(j);
                if (GameUtils.rectsOverlap(this.motion.getX() - (this.spriteData.getFrameWidth(40) >> 1), this.motion.getY() - this.spriteData.getFrameHeight(40), this.spriteData.getFrameWidth(40), this.spriteData.getFrameHeight(40), unit2.getLeftX() - (unit2.getHitWidth() >> 1), unit2.getTopY() - unit2.getHitHeight(), unit2.getHitWidth(), unit2.getHitHeight())) {
                    unit2.kill(0);
                }
            }
        }
    }
}
