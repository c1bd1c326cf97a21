/*
 * Runs the whole game on one full-screen canvas that is built once and kept as a singleton. Its
 * own thread repeats a fixed cycle: advance the current state, repaint, wait for the paint to
 * finish, then sleep. The static state picks what update, paint and every key and pointer handler
 * do: the home menu, level select, the level screen, or the like screen. Menu data lives in
 * statics that other classes read and set directly. The level screen and the help and score panels
 * are handed in through setters.
 */
package com.garlevel.baseballvszombi;

import app.levelselect.GameView;
import app.promo.FacebookLikeActions;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;
import com.garlevel.zombivsbaseball.Utility.ImageCache;
import com.garlevel.zombivsbaseball.Utility.PlatformKeys;
import gameobjects.GroupNode;
import sound.SoundManager;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's full-screen canvas and loop. States: 4 home, 5 level select, 6 unloading a level,
 * 7 loading a level, 9 in game, 24 the Facebook like screen.
 */
public final class MainMenu extends Canvas implements Runnable {

    private static MainMenu instance;
    static int state = 4;
    public static int selectedIndex = 0;
    public static boolean soundEnabled = true;
    public static int bestScore = 0;
    private static int item = 0;
    private static GameView view;

    private GameLevelScreen screen;
    private GroupNode playerHelp;
    private GroupNode buildingHelp;
    private GroupNode zombieHelp;
    private GroupNode winScore;
    private GroupNode lostScore;
    private GroupNode simpleHelp;

    /**
     * Full-screen mode is set before the width and height are read, so the stored size is the
     * full-screen one. The loop thread starts last, after every image is scaled, so the first
     * update and paint see a finished setup.
     */
    private MainMenu() {
        setFullScreenMode(true);
        GameConfig.pointerX = getWidth();
        GameConfig.pointerY = getHeight();
        ImageCache.setDisplay(this);
        PlatformKeys.init(this, BaseballVsZombi.getInstance());
        GameConfig.rescaleLayout();
        GameConfig.bitmapFont = GameConfig.gameFont;
        GameConfig.menuImage.applyScale();
        GameConfig.levelBoxImage.applyScale();
        GameConfig.lockImage.applyScale();
        GameConfig.unlockImage.applyScale();
        GameConfig.selectionImage.applyScale();
        GameConfig.medalGoldImage.applyScale();
        GameConfig.medalSilverImage.applyScale();
        GameConfig.medalBronzeImage.applyScale();
        GameConfig.selectedDotImage.applyScale();
        GameConfig.unselectedDotImage.applyScale();
        SoundManager.getInstance().play(0);
        new Thread(this).start();
    }

    /**
     * Not synchronized. The first call builds the canvas and with it starts the loop thread.
     */
    public static MainMenu getInstance() {
        if (instance == null) {
            instance = new MainMenu();
        }
        return instance;
    }

    /**
     * Asking for home (4) while in a game (9) goes to 6 instead, so update first unwinds the level
     * phase by phase. Asking for 7 also puts the level screen into its setup state 20 before load
     * runs.
     */
    public static void setState(int s) {
        if (s == 4 && state == 9) {
            s = 6;
        } else if (s == 7) {
            GameLevelScreen.setState(20);
        }
        state = s;
    }

    /**
     * Sets the highlight back to Play and drops the level select view; the current state is left
     * as it is.
     */
    public static void resetMenu() {
        item = 0;
        view = null;
    }

    public static void onLevelChosen() {
    }

    /**
     * The loop never ends. Update runs under the canvas lock that paint and the input handlers
     * also take, so input is never handled halfway through an update. serviceRepaints blocks until
     * the paint is done, so each frame is updated, drawn and then slept for frameDelayMs.
     */
    public void run() {
        while (true) {
            synchronized (this) {
                update();
            }
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(GameConfig.frameDelayMs);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * State 6 calls advancePhase once per frame while the phase is below 12, then returns home.
     * State 7 calls load on every frame that it stays in 7. State 9 runs the screen's update,
     * refreshWave and increment, in that order. Other states have no per-frame work.
     */
    private void update() {
        switch (state) {
            case 6:
                // The screen must have been given through setScreen before state 6 or 9 is
                // reached.
                if (screen.getPhase() < 12) {
                    screen.advancePhase();
                } else {
                    state = 4;
                }
                break;
            case 7:
                GameLevelScreen.getInstance().load();
                break;
            case 9:
                screen.update();
                screen.refreshWave();
                screen.increment();
                break;
        }
    }

    /**
     * States 4 and 6 both draw the home menu, so it stays on show while a level unwinds. The item
     * labels are rebuilt on each paint, so the sound label always follows soundEnabled.
     */
    protected synchronized void paint(Graphics g) {
        switch (state) {
            case 4:
            case 6:
                g.setColor(0);
                g.fillRect(0, 0, GameConfig.pointerX, GameConfig.pointerY);
                g.drawImage(GameConfig.menuImage.getImage(), 0, 0, 0);
                String[] items = {"Play", soundEnabled ? "Sound On" : "Sound Off", "Exit"};
                for (int i = 0; i < items.length; i++) {
                    GameConfig.gameFont.setPalette(i == item ? 1 : 0);
                    // The highlighted item uses palette 1. Each label is centred as (width - text
                    // width) >> 1. Palette 0 is set again afterwards so later text draws normally.
                    GameConfig.gameFont.drawString(g, items[i], (GameConfig.pointerX - GameConfig.gameFont.getStringWidth(items[i])) >> 1, itemY(i), 0);
                }
                GameConfig.gameFont.setPalette(0);
                break;
            case 5:
                view.paint(g);
                break;
            case 7:
            case 9:
                GameLevelScreen.getInstance().paint(g);
                break;
            case 24:
                g.setColor(0);
                g.fillRect(0, 0, GameConfig.pointerX, GameConfig.pointerY);
                FacebookLikeActions.mainScreen.draw(g);
                break;
        }
    }

    /**
     * Each row is twice the font height, and the three rows are centred as a block. With a font
     * height of 10 on a 320-pixel screen: row = 20, top = (320 - 60) >> 1 = 130, so the rows start
     * at 130, 150 and 170.
     */
    private static int itemY(int i) {
        int row = GameConfig.gameFont.getHeight() << 1;
        return ((GameConfig.pointerY - 3 * row) >> 1) + i * row;
    }

    /**
     * Play builds the level select view, updates it once and moves to state 5. Sound toggles
     * through SoundManager. Item 2 runs initGame of the like-screen actions.
     */
    private static void choose() {
        switch (item) {
            case 0:
                view = new GameView("levelselect");
                view.update();
                state = 5;
                break;
            case 1:
                SoundManager.getInstance().toggle();
                break;
            case 2:
                FacebookLikeActions.initGame();
                break;
        }
    }

    /**
     * Handlers get both the raw key code and its game action, so either one can match.
     */
    protected synchronized void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        switch (state) {
            case 4:
                if (GameUtils.isUpKey(keyCode, action)) {
                    // Adding 2 mod 3 steps back one item with wrap-around (0 goes to 2, 2 goes to
                    // 1). Down wraps from 2 to 0.
                    item = (item + 2) % 3;
                } else if (GameUtils.isDownKey(keyCode, action)) {
                    item = (item + 1) % 3;
                } else if (GameUtils.isFireKey(keyCode, action)) {
                    choose();
                }
                break;
            case 5:
                view.onKeyPressed(keyCode, action);
                break;
            case 9:
                screen.onKeyDown(keyCode, action);
                break;
            case 24:
                FacebookLikeActions.mainScreen.onKeyDown(keyCode, action);
                break;
        }
    }

    protected synchronized void keyReleased(int keyCode) {
        if (state == 9) {
            screen.onKeyReleased(keyCode, getGameAction(keyCode));
        }
    }

    protected synchronized void pointerPressed(int x, int y) {
        switch (state) {
            case 5:
                view.onPointerPressed(x, y);
                break;
            case 9:
                screen.onPointerPressed(x, y);
                break;
            case 24:
                FacebookLikeActions.mainScreen.onPointerPressed(x, y);
                break;
        }
    }

    protected synchronized void pointerDragged(int x, int y) {
        switch (state) {
            case 5:
                view.onPointerDragged(x, y);
                break;
            case 9:
                screen.onPointerDragged(x, y);
                break;
            case 24:
                FacebookLikeActions.mainScreen.pointerDragged(x, y);
                break;
        }
    }

    /**
     * Home menu taps act on release only. The hit box spans the full width and one row of twice
     * the font height from itemY, the same rows that paint uses. The first row hit is chosen, and
     * a tap outside every row does nothing.
     */
    protected synchronized void pointerReleased(int x, int y) {
        switch (state) {
            case 4:
                for (int i = 0; i < 3; i++) {
                    if (GameUtils.pointInRect(0, itemY(i), GameConfig.pointerX, GameConfig.gameFont.getHeight() << 1, x, y)) {
                        item = i;
                        choose();
                        break;
                    }
                }
                break;
            case 5:
                view.onPointerReleased(x, y);
                break;
            case 9:
                screen.onPointerReleased(x, y);
                break;
            case 24:
                FacebookLikeActions.mainScreen.onPointerReleased(x, y);
                break;
        }
    }

    public void setScreen(GameLevelScreen screen) {
        this.screen = screen;
    }

    public void setPlayerHelp(GroupNode menu) {
        playerHelp = menu;
    }

    public GroupNode getPlayerHelp() {
        return playerHelp;
    }

    public void setBuildingHelp(GroupNode menu) {
        buildingHelp = menu;
    }

    public GroupNode getBuildingHelp() {
        return buildingHelp;
    }

    public void setZombieHelp(GroupNode menu) {
        zombieHelp = menu;
    }

    public GroupNode getZombieHelp() {
        return zombieHelp;
    }

    public void setWinScore(GroupNode menu) {
        winScore = menu;
    }

    public GroupNode getWinScore() {
        return winScore;
    }

    public void setLostScore(GroupNode menu) {
        lostScore = menu;
    }

    public GroupNode getLostScore() {
        return lostScore;
    }

    public void setSimpleHelp(GroupNode menu) {
        simpleHelp = menu;
    }

    public GroupNode getSimpleHelp() {
        return simpleHelp;
    }

    /**
     * These four getters are second names for fields above: the dialog panel is the simple help,
     * the power panel the zombie help, the building panel the building help and the unit panel the
     * player help.
     */
    public GroupNode getDialogPanel() {
        return simpleHelp;
    }

    public GroupNode getPowerPanel() {
        return zombieHelp;
    }

    public GroupNode getBuildingPanel() {
        return buildingHelp;
    }

    public GroupNode getUnitPanel() {
        return playerHelp;
    }
}
