/*
 * Draws the building placed for bonus 402 using sequence 0 of the shared buildings sheet, offset
 * by the game timer's scroll. Sound 1 plays when the animation is on its second-to-last frame and
 * nothing else is playing. On sub-level 2, in state 16 or 14, the cursor overlay is restored once
 * the animation has finished.
 */
package app.bonus;

import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import controller.CursorOverlay;
import sound.SoundManager;
import animation.Animation;
import sprite.SpriteSheet;

import javax.microedition.lcdui.Graphics;

public final class BonusSlot2 extends BonusBase {
    private Animation animation;
    private SpriteSheet frames;
    /**
     * Shared by every BonusSlot2 and never cleared in this class, so the restore runs at most once
     * from here.
     */
    public static boolean unlocked = false;

    public BonusSlot2(int x, int y) {
        posX = x;
        posY = y;
        frames = GameLevelScreen.getInstance().getBuildings();
        animation = new Animation(frames, 0);
    }

    protected final void drawContent(Graphics g) {
        if (!SoundManager.getInstance().isPlaying() && animation.getCurrentFrame() == (animation.getFrameCount() - 2)) {
            SoundManager.getInstance().play(1);
        }
        animation.draw(g, posX - GameConfig.gameTimer.offsetX, posY - GameConfig.gameTimer.offsetY, 0, false);
        if (GameLevelScreen.getState() == 16 || GameLevelScreen.getState() == 14) {
            if (GameConfig.subLevel == 2) {
                if (animation.isFinished() && !unlocked) {
                    CursorOverlay.getInstance().restoreState();
                    unlocked = true;
                }
            }
        }
    }

    /**
     * Nothing advances per update; all behaviour is in drawContent.
     */
    protected final void updateState() {
    }
}
