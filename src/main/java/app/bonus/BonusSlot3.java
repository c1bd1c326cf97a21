/*
 * Draws the building placed for bonus 403 using sequence 1 of the shared buildings sheet, offset
 * by the game timer's scroll. Sound 1 plays at the second-to-last frame when nothing else is
 * playing. On sub-level 3, in state 16 or 14, the cursor overlay is restored once the animation
 * has finished.
 */
package app.bonus;

import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import controller.CursorOverlay;
import sound.SoundManager;
import animation.Animation;
import sprite.SpriteSheet;

import javax.microedition.lcdui.Graphics;

public final class BonusSlot3 extends BonusBase {
    private SpriteSheet frames;
    private Animation animation;
    /**
     * Shared by every BonusSlot3 and never cleared in this class, so the restore runs at most once
     * from here.
     */
    public static boolean unlocked = false;

    public BonusSlot3(int x, int y) {
        posX = x;
        posY = y;
        frames = GameLevelScreen.getInstance().getBuildings();
        animation = new Animation(frames, 1);
    }

    protected final void drawContent(Graphics g) {
        animation.draw(g, posX - GameConfig.gameTimer.offsetX, posY - GameConfig.gameTimer.offsetY, 0, false);
        if (!SoundManager.getInstance().isPlaying() && animation.getCurrentFrame() == (animation.getFrameCount() - 2)) {
            SoundManager.getInstance().play(1);
        }
        if (GameLevelScreen.getState() == 16 || GameLevelScreen.getState() == 14) {
            if (GameConfig.subLevel == 3) {
                if (animation.isFinished() && !unlocked) {
                    CursorOverlay.getInstance().restoreState();
                    unlocked = true;
                }
            }
        }
    }

    protected final void updateState() {
    }
}
