package weapons;

import animation.Animation;
import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import widgets.DepthSortable;

/**
 * Power of the chopper card: the helicopter flies over the lane from just off the left edge to
 * past the right one, and each live zombie it reaches takes the damage once. The level is in
 * state 17 while it flies; GameLevelScreen's sweep drops it and returns to 13 when its timer is
 * done. getX is its left edge.
 */
public final class Pickup implements DepthSortable {
    private Animation animation;
    private FrameTimer timer;
    private Vector hit = new Vector();
    private int x;
    private int width;
    private int speed;
    private int damage;

    /**
     * damage is in the zombies' life units (<< 14), speed in pixels per update.
     */
    public Pickup(int damage, int speed) {
        this.animation = new Animation(GameLevelScreen.getInstance().getHelicopter(), 0);
        this.width = GameLevelScreen.getInstance().getHelicopter().getFrameWidth(0);
        this.x = -this.width;
        this.damage = damage;
        this.speed = speed;
        this.timer = new FrameTimer((GameConfig.viewWidth + this.width) / speed + 1);
    }

    public final void update() {
        this.x += this.speed;
        this.timer.tick();
        Projectile.hitZombies(this.x + this.width, this.damage, this.hit);
    }

    /**
     * Flies two unit heights above the lane.
     */
    public final void render(Graphics g) {
        this.animation.draw(g, this.x + (this.width >> 1) - GameConfig.gameTimer.offsetX, GameConfig.screenRight - (GameConfig.unitHalfHeight << 2) - GameConfig.gameTimer.offsetY, 0, true);
    }

    public final int getX() {
        return this.x;
    }

    public final int getWidth() {
        return this.width;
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
