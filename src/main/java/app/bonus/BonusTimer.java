/*
 * Draws one column of the slot-1 bonus and, while it is the active column, pays out gold on a
 * schedule. Each constructor takes the next index by counting down the shared static remaining.
 * Only the column whose index equals the sub-level's timer target starts active. drawContent shows
 * the animation for the active column and a still frame otherwise, plus a rising effect once the
 * animation ends. updateState compares the shared timer with shownFrame to restart that effect and
 * call addTicketGold.
 */
package app.bonus;

import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import controller.CursorOverlay;
import sound.SoundManager;
import animation.Animation;
import sprite.SpriteSheet;

import javax.microedition.lcdui.Graphics;

public final class BonusTimer extends BonusBase {
    private Animation animation;
    private SpriteSheet frames;
    private int baseY = 0;
    private int requiredCount;
    /**
     * Shared by all columns and decremented per construction. While it is 0 or below, a new column
     * keeps index -1.
     */
    public static int remaining;
    private int index = -1;
    private boolean active = false;
    public static int timer = 1;
    private Animation effectAnimation;
    private int shownFrame = 0;
    private GameLevelScreen gameScreen;

    public BonusTimer(int x, int y) {
        posX = x;
        posY = y;
        gameScreen = GameLevelScreen.getInstance();
        requiredCount = GameLevelScreen.getInstance().getWaveManager().getTimerTargets()[GameConfig.subLevel];
        // For example, target 3 with remaining 3 gives index 3, active, and leaves remaining at 2.
        // The next two columns get indices 2 and 1 and start inactive.
        if (requiredCount == remaining) {
            active = true;
            shownFrame = timer % 10;
            index = remaining;
            remaining--;
        } else if (remaining > 0) {
            index = remaining;
            remaining--;
        }
        effectAnimation = new Animation(GameLevelScreen.getInstance().getCostBox(), 0);
        baseY = posY;
        frames = GameLevelScreen.getInstance().getBuildings();
        animation = new Animation(frames, 5);
    }

    public final void drawContent(Graphics g) {
        int columnWidth = frames.getFrameWidth(22);
        if (active) {
            // Columns step right by w + w/4. With a frame-22 width of 40 that is 50, so index 1
            // under target 3 sits 100 right of posX.
            animation.draw(g, posX + (requiredCount - index) * (columnWidth + (columnWidth >> 2)) - GameConfig.gameTimer.offsetX, posY - GameConfig.gameTimer.offsetY, 0, false);
        } else {
            frames.drawFrame(g, 22, posX + (requiredCount - index) * (columnWidth + (columnWidth >> 2)) - GameConfig.gameTimer.offsetX, posY - GameConfig.gameTimer.offsetY, 0);
        }
        if (animation.isFinished() && active && !effectAnimation.isFinished()) {
            effectAnimation.draw(g, posX + (requiredCount - index) * (columnWidth + (columnWidth >> 2)) - GameConfig.gameTimer.offsetX, baseY - GameConfig.gameTimer.offsetY, 0, false);
        }
        // On sub-level 0 the tutorial cursor (states 14 and 16) ends once the booth the Ticket
        // Counter opened has finished rising.
        if ((GameLevelScreen.getState() == 16 || GameLevelScreen.getState() == 14) && GameConfig.subLevel == 0
                && gameScreen.getWaveManager().tier1Unlocked(false) && index == gameScreen.getWaveManager().getCurrentIndex() && animation.isFinished()) {
            // Only the column whose index matches the wave manager's current index restores the
            // cursor.
            CursorOverlay.getInstance().restoreState();
        }
    }

    public final void updateState() {
        // Once the effect finishes, index 4 blinks the gold counter on every update.
        if (index == 4) {
            if (effectAnimation.isFinished()) {
                GameLevelScreen.getInstance().getHud().startFirstBlink();
            }
        }
        int fallStep = frames.getFrameWidth(22);
        // Fires when the shared timer is 5 or more past shownFrame. From timer 23 and shownFrame 3
        // it fires on the first update, then next at timer 28.
        if (active && timer - shownFrame >= 5) {
            shownFrame = timer;
            GameLevelScreen.getInstance();
            effectAnimation.reset();
            baseY = posY;
            gameScreen.addTicketGold();
        }
        if (animation.isFinished()) {
            if (active && !effectAnimation.isFinished()) {
                // While it runs, the effect rises by half the frame-22 width per update. A payout
                // moves it back to posY.
                baseY -= fallStep >> 1;
            }
        }
        if (!SoundManager.getInstance().isPlaying() && animation.getCurrentFrame() == (animation.getFrameCount() - 2)) {
            SoundManager.getInstance().play(1);
        }
    }

    public final void resetFrame() {
        // With timer at 10 or more, the next update pays out at once, because timer minus timer %
        // 10 is then a multiple of ten and at least 10.
        shownFrame = timer % 10;
    }

    public final void activate(boolean collect) {
        // The next update's payout check then runs against whatever shownFrame holds.
        active = true;
    }

    public final int getIndex() {
        return index;
    }

    public final boolean isRunning() {
        return active;
    }
}
