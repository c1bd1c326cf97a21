/*
 * Runs the level-select screen. update lays out the LevelSelector each frame, and paint draws a
 * white fill, the menu image, a "Home" label and then the board. Keys and taps either go to the
 * board or through handleCommand. Home (left soft key or a tap on the label) sets MainMenu state
 * 4, while the right soft key or fire passes the board's selectedLevel to setLevel.
 */
package app.levelselect;

import com.garlevel.baseballvszombi.BaseballVsZombi;
import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.baseballvszombi.MainMenu;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;
import com.garlevel.zombivsbaseball.Utility.PlatformKeys;
import font.BitmapFont;

import javax.microedition.lcdui.Graphics;

public final class GameView {
    private int rowHeight;
    private LevelSelector board;
    private BitmapFont font = GameConfig.bitmapFont;
    /**
     * setLevel accepts only levels below this, so at its initial 1 no level of 1 or more starts.
     */
    public static int levelLimit = 1;
    public static int[] slotCounts = {3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
            3, 3, 3, 3, 3, 3, 3, 3, 3, 3};

    public GameView(String stateName) {
        this.font.setPalette(0);
        // Row height is four and a half level-box heights: a 20-pixel box gives (20 << 2) + (20 >>
        // 1) = 80 + 10 = 90.
        this.rowHeight = (GameConfig.levelBoxImage.getImage().getHeight() << 2)
                + (GameConfig.levelBoxImage.getImage().getHeight() >> 1);
        this.board = new LevelSelector(GameConfig.pointerX, GameConfig.pointerY);
    }

    public final void update() {
        this.board.layout();
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, GameConfig.pointerX, GameConfig.pointerY);
        graphics.drawImage(GameConfig.menuImage.getImage(), 0, 0, 0);
        GameConfig.bitmapFont.setPalette(0);
        GameConfig.bitmapFont.drawString(graphics, "Home", 0, GameConfig.pointerY - GameConfig.bitmapFont.getHeight(), 0);
        // Palette 1 is left set while board.paint runs, so the board's text draws with it.
        GameConfig.bitmapFont.setPalette(1);
        this.board.paint(graphics);
    }

    public final void onKeyPressed(int x, int y) {
        if (GameUtils.isLeftSoftKey(x)) {
            handleCommand(PlatformKeys.leftSoftKey);
        } else if (GameUtils.isRightSoftKey(x) || GameUtils.isFireKey(x, y)) {
            handleCommand(PlatformKeys.rightSoftKey);
        } else {
            this.board.handleDirection(x, y);
        }
    }

    public final void onPointerPressed(int x, int y) {
        this.board.beginDrag(x);
    }

    public final void onPointerDragged(int x, int y) {
        this.board.updateDrag(x);
    }

    public final void onPointerReleased(int x, int y) {
        // The Home hit box starts at x 0 and a font height and a quarter above the bottom. It is
        // as wide as "HOME " and two font heights tall, so a 16-pixel font gives a box starting 20
        // pixels up and 32 tall. endDrag still runs after a Home tap.
        if (GameUtils.pointInRect(0,
                GameConfig.pointerY - (GameConfig.bitmapFont.getHeight() + (GameConfig.bitmapFont.getHeight() >> 2)),
                GameConfig.bitmapFont.getStringWidth("HOME "), GameConfig.bitmapFont.getHeight() << 1, x, y)) {
            handleCommand(PlatformKeys.leftSoftKey);
        }
        this.board.endDrag(x, y);
    }

    private void handleCommand(int command) {
        if (command == PlatformKeys.leftSoftKey) {
            MainMenu.setState(4);
        } else if (command == PlatformKeys.rightSoftKey) {
            setLevel(this.board.selectedLevel);
        }
    }

    public static void setLevel(int level) {
        if (level < levelLimit) {
            GameConfig.subLevel = level;
            GameLevelScreen.getInstance().resetSubState(0);
            GameLevelScreen.getInstance().resetLoadStep(0);
            // selectedIndex is set one below the chosen level (level 3 stores 2) before saveState
            // runs.
            MainMenu.selectedIndex = GameConfig.subLevel - 1;
            BaseballVsZombi.saveState();
            MainMenu.resetMenu();
            MainMenu.setState(7);
        }
    }
}
