/*
 * An Effect launched from a Pitcher: start sends a Mover from the pitcher toward a point ahead of
 * and above it, and render draws frame 14 there while the Mover travels. On arrival, update spawns
 * falling MovingSprite particles from the spawner animation's frame and marks zombies inside an
 * area as busy. When the last particle has been removed, onItemRemoved clears every zombie's busy
 * flag and fires the start and then the end listener. start must run before update, because update
 * reads hitBox without checking it. The static boundary, where particles stop, is shared with
 * MovingSprite and SlotBoard.
 */
package widgets;

import app.entity.Effect;
import app.entity.Pitcher;
import animation.Animation;
import sprite.SpriteSheet;
import app.sprite.Unit;
import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;
import com.garlevel.zombivsbaseball.Utility.Mover;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SpawnZone extends Effect implements MovingSpriteListener {
    public static int boundary = 240;
    private Pitcher owner;
    private Mover hitBox;
    private int left, top, right, bottom;
    private Vector spawnedItems;
    private SpriteSheet imageSet;
    private Animation spawner;
    private SlotListener startListener;
    private SlotListener endListener;
    private boolean finished = false;

    public SpawnZone(Pitcher owner, SpriteSheet spriteSheet, int variant) {
        this.owner = owner;
        this.imageSet = spriteSheet;
        this.spawner = new Animation(spriteSheet, 3);
        // Resets the shared stop line to screenRight + lineSpacing; start does so again,
        // overriding any value SlotBoard set.
        boundary = GameConfig.screenRight + GameConfig.lineSpacing;
        this.finished = false;
    }

    public final void start() {
        this.hitBox = new Mover();
        // The target x is the pitcher's left plus three quarters of pitchSpeed, and the target y
        // is twice the hit height above its top.
        this.hitBox.start(this.owner.getLeftX() + this.owner.offsetX, this.owner.getTopY() + this.owner.offsetY, this.owner.getLeftX() + (GameConfig.pitchSpeed - (GameConfig.pitchSpeed >> 2)), this.owner.getTopY() - (this.owner.getHitHeight() << 1));
        this.spawner.reset();
        this.spawnedItems = new Vector();
        boundary = GameConfig.screenRight + GameConfig.lineSpacing;
    }

    public final void render(Graphics graphics) {
        if (this.hitBox != null && !this.hitBox.reached) {
            this.imageSet.drawFrame(graphics, 14, this.hitBox.getX() - GameConfig.gameTimer.offsetX, this.hitBox.getY() - GameConfig.gameTimer.offsetY, 0);
        }

        for (int i = 0; i < this.spawnedItems.size(); ++i) {
            MovingSprite item;
            (item = (MovingSprite) this.spawnedItems.elementAt(i)).draw(graphics);
        }

        if (this.hitBox != null && this.hitBox.reached && !this.spawner.isFinished()) {
            this.spawner.draw(graphics, this.hitBox.getX() - GameConfig.gameTimer.offsetX, this.hitBox.getY() - GameConfig.gameTimer.offsetY, 0, false);
        }

        // The Mover advances inside render, after drawing, so its speed follows the render rate.
        if (this.hitBox != null && !this.hitBox.reached) {
            this.hitBox.advance(GameConfig.jumpHeight);
        }

    }

    public final void update() {
        // Iterates backward because a particle's update can call onItemRemoved and remove itself,
        // which would shift later indices in a forward loop.
        for (int i = this.spawnedItems.size() - 1; i >= 0; --i) {
            MovingSprite item;
            (item = (MovingSprite) this.spawnedItems.elementAt(i)).update();
        }

        // For each update while the spawner animation runs after arrival, ten particles are
        // spawned at random points inside the current frame's rectangle, with random animation ids
        // from the 4 to 16 range.
        if (this.hitBox != null && this.hitBox.reached && !this.spawner.isFinished()) {
            int frame = this.spawner.getCurrentFrame();
            int[] frameRect = new int[4];
            this.imageSet.getFrameRect(frame, frameRect, 0);
            this.left = this.hitBox.getX() + frameRect[0];
            this.right = this.left + frameRect[2];
            this.top = this.hitBox.getY() + frameRect[1];
            this.bottom = this.top + frameRect[3];

            for (int i = 0; i < 10; ++i) {
                MovingSprite particle;
                (particle = new MovingSprite(GameUtils.randomInRange(this.left, this.right), GameUtils.randomInRange(this.top, this.bottom), this.imageSet, GameUtils.randomInRange(4, 16), this)).setListener(this);
                this.spawnedItems.addElement(particle);
            }
        }

        // Frame 23's rectangle, offset by the Mover position and made three times as tall, is the
        // area in which zombies are held.
        int[] areaRect = new int[4];
        this.imageSet.getFrameRect(23, areaRect, 0);
        int areaX = this.hitBox.getX() + areaRect[0];
        int areaY = this.hitBox.getY() + areaRect[1];
        int areaHeight = areaRect[3] * 3;
        int areaWidth = areaRect[2];
        if (!this.finished) {
            if (this.hitBox.reached) {
                for (int i = 0; i < GameLevelScreen.getInstance().getZombies().size(); ++i) {
                    Unit zombie;
                    (zombie = (Unit) GameLevelScreen.getInstance().getZombies().elementAt(i)).busy = false;
                    if (GameUtils.rectsOverlap(areaX, areaY, areaWidth, areaHeight, zombie.getLeftX(), zombie.getTopY(), zombie.getHitWidth(), zombie.getHitHeight())) {
                        zombie.busy = true;
                    }
                }
            }

        }
    }

    public final void onItemRemoved(MovingSprite item) {
        this.spawnedItems.removeElement(item);
        // Runs only once the list empties and an end listener is set; startListener is then called
        // without a null check, so it must be set too.
        if (this.spawnedItems.isEmpty() && this.endListener != null) {
            for (int i = 0; i < GameLevelScreen.getInstance().getZombies().size(); ++i) {
                Unit zombie;
                (zombie = (Unit) GameLevelScreen.getInstance().getZombies().elementAt(i)).busy = false;
            }

            this.startListener.onSlotEvent(this);
            this.finished = true;
            this.endListener.onSlotEvent(this);
        }
    }

    public final void setStartListener(SlotListener listener) {
        this.startListener = listener;
    }

    public final void setEndListener(SlotListener listener) {
        this.endListener = listener;
    }
}
