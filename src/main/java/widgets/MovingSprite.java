/*
 * Moves a single falling animated sprite and draws it. Each update call moves it down by
 * GameConfig.gravity until it reaches the shared SpawnZone.boundary. From then on it tells its
 * listener on every update, and SpawnZone and SlotBoard respond by removing it from their lists.
 */
package widgets;

import animation.Animation;
import sprite.SpriteSheet;
import com.garlevel.zombivsbaseball.Utility.GameConfig;

import javax.microedition.lcdui.Graphics;

public final class MovingSprite {
    public boolean visible = true;
    private int posX;
    private int posY;
    private Animation sprite;
    private MovingSpriteListener listener;

    public MovingSprite(int x, int y, SpriteSheet spriteSheet, int animationId, MovingSpriteListener listener) {
        this.posX = x;
        this.posY = y;
        this.sprite = new Animation(spriteSheet, animationId);
        this.listener = listener;
    }

    /**
     * visible really chooses coordinates here: when true the camera offset from gameTimer is
     * subtracted, and when false posX and posY are drawn as screen coordinates.
     */
    public final void draw(Graphics graphics) {
        if (this.visible) {
            this.sprite.draw(graphics, this.posX - GameConfig.gameTimer.offsetX, this.posY - GameConfig.gameTimer.offsetY, 0, true);
        } else {
            this.sprite.draw(graphics, this.posX, this.posY, 0, true);
        }

    }

    public final void update() {
        // Motion stops once posY reaches the boundary, and the listener is then called on each
        // update for as long as the sprite is still being updated.
        if (this.posY < SpawnZone.boundary) {
            this.posY += GameConfig.gravity;
        } else {
            if (this.listener != null) {
                this.listener.onItemRemoved(this);
            }

        }
    }

    public final void setListener(MovingSpriteListener listener) {
        this.listener = listener;
    }
}
