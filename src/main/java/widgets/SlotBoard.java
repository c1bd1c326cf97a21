/*
 * Lays out a board of three columns, each a Tween started from the bottom center of the pointer
 * area toward a quarter, a half and three quarters of its width. It also acts as a
 * MovingSpriteListener that drops sprites from its own list when they are removed.
 */
package widgets;

import animation.Animation;
import sprite.SpriteSheet;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.Tween;

import java.util.Vector;

public final class SlotBoard implements MovingSpriteListener {
    private int columnCount;
    private int padding;
    private Tween leftColumn;
    private Tween middleColumn;
    private Tween rightColumn;
    private Animation leftCursor;
    private Animation middleCursor;
    private Animation rightCursor;
    private SpriteSheet spriteBank;
    private Vector items;

    public SlotBoard(SpriteSheet spriteSheet, int cols, int pad) {
        leftColumn = new Tween();
        middleColumn = new Tween();
        rightColumn = new Tween();
        leftCursor = new Animation(spriteSheet, 3);
        middleCursor = new Animation(spriteSheet, 3);
        rightCursor = new Animation(spriteSheet, 3);
        spriteBank = spriteSheet;
        // The column count and padding are fixed at 3 and 7, and the column count is passed to
        // each Tween.
        columnCount = 3;
        padding = 7;
        items = new Vector();
    }

    public final void layoutBoard() {
        // Writes the static boundary shared with SpawnZone and MovingSprite, at seven eighths of
        // pointerY; for 320 that is 320 - 40 = 280. Whichever of this or SpawnZone's start ran
        // last decides where sprites stop.
        SpawnZone.boundary = (GameConfig.pointerY - (GameConfig.pointerY >> 3));
        items.removeAllElements();
        // The y target is pointerY / 2 - pointerY / 8; for 320 that is 160 - 40 = 120. With
        // pointerX 240 the columns aim at x 60, 120 and 180.
        leftColumn.start(GameConfig.pointerX >> 1, GameConfig.pointerY,
                GameConfig.pointerX >> 2, (GameConfig.pointerY >> 1)
                - (GameConfig.pointerY >> 3), 0, spriteBank, columnCount);
        middleColumn.start(GameConfig.pointerX >> 1, GameConfig.pointerY,
                GameConfig.pointerX >> 1, (GameConfig.pointerY >> 1)
                - (GameConfig.pointerY >> 3), 0, spriteBank, columnCount);
        rightColumn.start(GameConfig.pointerX >> 1, GameConfig.pointerY,
                GameConfig.pointerX - (GameConfig.pointerX >> 2), (GameConfig.pointerY >> 1)
                - (GameConfig.pointerY >> 3), 0, spriteBank, columnCount);
    }

    public final void onItemRemoved(MovingSprite item) {
        items.removeElement(item);
        items.isEmpty();
    }
}
