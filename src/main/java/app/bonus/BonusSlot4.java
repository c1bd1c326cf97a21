/*
 * Draws the building placed for bonus 404 using sequence 2 of the buildings sheet. Sound 1 plays
 * at the second-to-last frame, and on sub-level 4, in state 16 or 14, the cursor overlay is
 * restored once after the animation finishes.
 */
package app.bonus;

import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import controller.CursorOverlay;
import sound.SoundManager;
import animation.Animation;
import sprite.SpriteSheet;

import javax.microedition.lcdui.Graphics;

public final class BonusSlot4 extends BonusBase {
    private SpriteSheet frames;
    private Animation animation;
    public static boolean unlocked = false;

    public BonusSlot4(int x, int y) {
        posX = x;
        posY = y;
        frames = GameLevelScreen.getInstance().getBuildings();
        animation = new Animation(frames, 2);
    }

    protected final void drawContent(Graphics g) {
        // The anchor is moved right by half the width of frame 14 and down by its full height. For
        // example, a 40 by 30 frame draws at posX + 20 and posY + 30 before the scroll is
        // subtracted.
        animation.draw(g, posX + (frames.getFrameWidth(14) >> 1) - GameConfig.gameTimer.offsetX, posY + frames.getFrameHeight(14) - GameConfig.gameTimer.offsetY, 0, false);
        if (!SoundManager.getInstance().isPlaying() && animation.getCurrentFrame() == (animation.getFrameCount() - 2)) {
            SoundManager.getInstance().play(1);
        }
        if (GameLevelScreen.getState() == 16 || GameLevelScreen.getState() == 14) {
            if (GameConfig.subLevel == 4) {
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
