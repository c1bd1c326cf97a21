package weapons;

import animation.Animation;
import app.sprite.Unit;
import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import widgets.DepthSortable;

/**
 * Power of the fan and cutter cards: the grass killer rolls along the lane from the left edge to
 * the right one, and each live zombie its front reaches takes the damage once. Its timer runs out
 * when it has crossed the field. getX is its centre.
 */
public final class Projectile implements DepthSortable {
    private Animation animation;
    private FrameTimer timer;
    private Vector hit = new Vector();
    private int x = 0;
    private int width;
    private int speed;
    private int damage;

    /**
     * damage is in the zombies' life units (<< 14), speed in pixels per update.
     */
    public Projectile(int damage, int speed) {
        this.animation = new Animation(GameLevelScreen.getInstance().getGrassKiller(), 0);
        this.width = GameLevelScreen.getInstance().getGrassKiller().getFrameWidth(0);
        this.damage = damage;
        this.speed = speed;
        this.timer = new FrameTimer(GameConfig.viewWidth / speed + 1);
    }

    public final void update() {
        this.x += this.speed;
        this.timer.tick();
        hitZombies(this.x + (this.width >> 1), this.damage, this.hit);
    }

    /**
     * Damages each live zombie not in hit whose left edge is at or behind front, and adds it to hit.
     */
    static void hitZombies(int front, int damage, Vector hit) {
        Vector zombies = GameLevelScreen.getInstance().getZombies();
        for (int i = 0; i < zombies.size(); i++) {
            Unit zombie = (Unit) zombies.elementAt(i);
            if (zombie.isReady() && !hit.contains(zombie) && zombie.getLeftX() - (zombie.getHitWidth() >> 1) <= front) {
                zombie.takeDamage(damage);
                hit.addElement(zombie);
            }
        }
    }

    public final void render(Graphics g) {
        this.animation.draw(g, this.x - GameConfig.gameTimer.offsetX, GameConfig.screenRight + GameConfig.lineSpacing - GameConfig.gameTimer.offsetY, 0, true);
    }

    public final int getX() {
        return this.x;
    }

    public final FrameTimer getTimer() {
        return this.timer;
    }

    /**
     * Drawn in front of the lane. Not a unit, so it is never counted in the camera's lanes.
     */
    public final int getDepth() {
        return GameConfig.screenRight + GameConfig.lineSpacing;
    }

    public final boolean isActive() {
        return false;
    }

    public final int getLane() {
        return 0;
    }
}
