/*
 * Draws the building placed for bonus 401, based on how far the wave manager's step is from the
 * sub-level's step target. At the target it draws still frame 15. Otherwise it plays sequence 3,
 * raised by stepSpacing for each missing step, and keeps that y in stackY. Once the animation
 * ends, updateState lifts stackY while the cost-box frame 16 is drawn there. The cursor restore in
 * state 16 or 14 runs once, with no sub-level check.
 */
package app.bonus;

import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import controller.CursorOverlay;
import sound.SoundManager;
import animation.Animation;
import sprite.SpriteSheet;

import javax.microedition.lcdui.Graphics;

public final class BonusStack extends BonusBase {
    public static boolean unlocked = false;
    private SpriteSheet frames;
    private Animation animation;
    private int currentStep = -1;
    private int targetStep;
    private int stackY;
    private int stepHeight;
    private int stepSpacing;

    public BonusStack(int x, int y) {
        posX = x;
        posY = y;
        // Both steps are read only here, so later changes on the wave manager do not move this
        // object.
        currentStep = GameLevelScreen.getInstance().getWaveManager().getCurrentStep();
        frames = GameLevelScreen.getInstance().getBuildings();
        stepHeight = frames.getFrameWidth(15);
        stepSpacing = frames.getFrameHeight(16);
        targetStep = GameLevelScreen.getInstance().getWaveManager().getStepTargets()[GameConfig.subLevel];
        animation = new Animation(frames, 3);
    }

    protected final void drawContent(Graphics g) {
        int baseScreenY = posY - frames.getFrameHeight(16);
        if (currentStep == targetStep) {
            frames.drawFrame(g, 15, posX - GameConfig.gameTimer.offsetX, posY - GameConfig.gameTimer.offsetY, 0);
        } else {
            // For example, target 5, current 3 and spacing 20 draw the animation 40 pixels above
            // baseScreenY.
            animation.draw(g, posX - GameConfig.gameTimer.offsetX, baseScreenY - ((targetStep - currentStep) * stepSpacing) - GameConfig.gameTimer.offsetY, 0, false);
            if (!animation.isFinished()) {
                stackY = baseScreenY - (targetStep - currentStep) * stepSpacing;
            }
        }
        if (animation.isFinished() && stackY + stepHeight > (posY - frames.getFrameHeight(16)) - (targetStep - currentStep) * stepSpacing) {
            GameLevelScreen.getInstance().getCostBox().drawFrame(g, 16, posX - GameConfig.gameTimer.offsetX, stackY - GameConfig.gameTimer.offsetY, 0);
        }
        if (!SoundManager.getInstance().isPlaying() && animation.getCurrentFrame() == (animation.getFrameCount() - 2)) {
            SoundManager.getInstance().play(1);
        }
        if (GameLevelScreen.getState() == 16 || GameLevelScreen.getState() == 14) {
            if (animation.isFinished() && !unlocked) {
                CursorOverlay.getInstance().restoreState();
                unlocked = true;
            }
        }
    }

    protected final void updateState() {
        // stackY climbs stepHeight/8 per update until it is a full stepHeight above its start.
        // With stepHeight 32 from y 100 it moves 4 at a time and stops at 68, after eight updates.
        if (animation.isFinished() && stackY + stepHeight > (posY - frames.getFrameHeight(16)) - (targetStep - currentStep) * stepSpacing) {
            stackY -= stepHeight >> 3;
        }
    }
}
