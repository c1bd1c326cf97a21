/*
 * Builds and drives the in-game pause menu as a lazily created singleton. layout picks the
 * five-item list in debugMode or the four-item list otherwise, then sizes a centred box from the
 * font. paint draws the box and rows, with the cursor row in palette 1. Pointer press moves the
 * cursor and release feeds a fixed key pair into handleAction, the same method key releases use.
 * For fire or the right soft key, handleAction runs the cursor row's action: switching MainMenu
 * and GameLevelScreen states, toggling sound or flipping the camera flag. The item lists, the
 * chosen list and the instance are static, so the list picked by the last layout is what every
 * method reads.
 */
package app.levelselect;

import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.baseballvszombi.MainMenu;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;
import font.BitmapFont;
import sound.SoundManager;

import javax.microedition.lcdui.Graphics;

public final class PauseMenu {
    private static PauseMenu instance = null;
    /**
     * This five-item list is used only in debugMode; its item 2 toggles
     * GameLevelScreen.cameraFollow.
     */
    private static String[] mainMenuItems = {"Resume", "Sound On", "Camera ON", "Restart", "Home"};
    private static String[] shortMenuItems = {"Resume", "Sound On", "Restart", "Home"};
    private String cameraOffLabel = "Camera Off";
    private String soundOffLabel = "Sound Off";
    private static String[] activeItems;
    /**
     * Index of the label whose width sets menuWidth. The constructor sets 2 and layout drops it to
     * 1 outside debugMode, so the width comes from "Camera ON" or "Sound On".
     */
    private int defaultIndex = 1;
    private int cursor;
    private BitmapFont font;
    private int menuHeight;
    private int menuWidth;
    private int menuX;
    private int menuY;
    private int[] itemY;

    private PauseMenu(BitmapFont font) {
        this.font = font;
        this.defaultIndex = 2;
        layout();
    }

    public static PauseMenu getInstance() {
        if (instance == null) {
            // Built once with GameConfig.gameFont; later calls return the same object and font.
            instance = new PauseMenu(GameConfig.gameFont);
        }
        return instance;
    }

    public final void layout() {
        activeItems = mainMenuItems;
        // debugMode is read on each layout, so a change to it shows only after layout runs again.
        if (!GameConfig.debugMode) {
            this.defaultIndex = 1;
            activeItems = shortMenuItems;
        }
        // Each row gets two font heights: four items with a 10-pixel font give 10 * (4 << 1) = 80.
        this.menuHeight = this.font.getHeight() * (activeItems.length << 1);
        // Width is the defaultIndex label plus three 'M' widths of padding; no other label is
        // measured.
        this.menuWidth = this.font.getStringWidth(activeItems[this.defaultIndex])
                + (this.font.getCharWidth('M') * 3);
        // Centred by halving both sizes: a 240-wide screen and a 100-wide box give |120 - 50| =
        // 70, and abs keeps the result non-negative when the box is wider.
        this.menuX = Math.abs((GameConfig.pointerX >> 1) - (this.menuWidth >> 1));
        this.menuY = Math.abs((GameConfig.pointerY >> 1) - (this.menuHeight >> 1));
        this.itemY = new int[activeItems.length];
        // Run from the constructor, the cursor is 0, so row 0 sits half a font height below menuY
        // and each later row two font heights below the previous one, one slot per row of
        // menuHeight.
        for (int i = 0; i < activeItems.length; i++) {
            if (i == this.cursor) {
                this.itemY[i] = this.menuY + (this.font.getHeight() >> 1);
            } else {
                this.itemY[i] = this.itemY[i - 1] + (this.font.getHeight() << 1);
            }
        }
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(2241553);
        graphics.fillRect(this.menuX, this.menuY, this.menuWidth, this.menuHeight);
        graphics.setColor(4940086);
        // The second fill is inset 2 pixels on every side, leaving a border in the first colour.
        graphics.fillRect(this.menuX + 2, this.menuY + 2, this.menuWidth - 4, this.menuHeight - 4);

        // Five active items means the debug list, the only one with the camera row.
        if (activeItems.length == 5) {
            for (int i = 0; i < activeItems.length; i++) {
                String item = activeItems[i];
                this.font.setPalette(0);
                if (i == this.cursor) {
                    this.font.setPalette(1);
                }
                // While sound is on, row 1 shows "Sound Off", the effect of selecting it. x is
                // still centred on the list's own label width, and anchor 20 is Graphics.TOP |
                // Graphics.LEFT, so itemY is the text's top edge.
                if (i == 1 && SoundManager.getInstance().isSoundOn()) {
                    this.font.drawString(graphics, this.soundOffLabel,
                            (GameConfig.pointerX >> 1) - (this.font.getStringWidth(activeItems[i]) >> 1), this.itemY[i],
                            20);
                } else if (i == 2 && !GameLevelScreen.cameraFollow) {
                    this.font.drawString(graphics, this.cameraOffLabel,
                            (GameConfig.pointerX >> 1) - (this.font.getStringWidth(activeItems[i]) >> 1), this.itemY[i],
                            20);
                } else {
                    this.font.drawString(graphics, item, (GameConfig.pointerX >> 1)
                            - (this.font.getStringWidth(activeItems[i]) >> 1), this.itemY[i], 20);
                }
            }
        } else {
            for (int i = 0; i < activeItems.length; i++) {
                String item = activeItems[i];
                this.font.setPalette(0);
                if (i == this.cursor) {
                    this.font.setPalette(1);
                }
                if (i == 1 && SoundManager.getInstance().isSoundOn()) {
                    this.font.drawString(graphics, this.soundOffLabel,
                            (GameConfig.pointerX >> 1) - (this.font.getStringWidth(activeItems[i]) >> 1), this.itemY[i],
                            20);
                } else {
                    this.font.drawString(graphics, item, (GameConfig.pointerX >> 1)
                            - (this.font.getStringWidth(activeItems[i]) >> 1), this.itemY[i], 20);
                }
            }
        }
    }

    public final void onPointerPressed(int x, int y) {
        // Every row is tested and each row box spans exactly its two-font-height slot, so at most
        // one matches; pressing only moves the cursor.
        for (int i = 0; i < this.itemY.length; i++) {
            if (GameUtils.pointInRect(this.menuX, this.itemY[i], this.menuWidth, this.font.getHeight() << 1, x, y)) {
                this.cursor = i;
            }
        }
    }

    public final void onPointerReleased(int x, int y) {
        // Each row hit points the cursor at that row, then passes the same fixed key pair into
        // handleAction as every other tap branch.
        if (GameUtils.pointInRect(this.menuX, this.itemY[0], this.menuWidth, this.font.getHeight() << 1, x, y)) {
            this.cursor = 0;
            handleAction(Integer.MAX_VALUE, 8);
        } else if (GameUtils.pointInRect(this.menuX, this.itemY[1], this.menuWidth, this.font.getHeight() << 1, x, y)) {
            this.cursor = 1;
            handleAction(Integer.MAX_VALUE, 8);
        } else if (GameUtils.pointInRect(this.menuX, this.itemY[2], this.menuWidth, this.font.getHeight() << 1, x, y)) {
            this.cursor = 2;
            handleAction(Integer.MAX_VALUE, 8);
        } else if (GameUtils.pointInRect(this.menuX, this.itemY[3], this.menuWidth, this.font.getHeight() << 1, x, y)) {
            this.cursor = 3;
            handleAction(Integer.MAX_VALUE, 8);
        } else if (this.itemY.length > 4
                && GameUtils.pointInRect(this.menuX, this.itemY[4], this.menuWidth, this.font.getHeight() << 1, x, y)) {
            this.cursor = 4;
            handleAction(Integer.MAX_VALUE, 8);
        } else if (GameUtils.pointInRect(
                GameConfig.pointerX - (this.font.getStringWidth("Next") << 1),
                GameConfig.pointerY - (this.font.getHeight() << 1),
                this.font.getStringWidth("Select") << 1,
                this.font.getHeight() << 1,
                x, y)) {
            handleAction(Integer.MAX_VALUE, 8);
        } else if (!GameUtils.pointInRect(this.menuX, this.menuY, this.menuWidth, this.menuHeight, x, y)) {
            this.cursor = 0;
            handleAction(Integer.MAX_VALUE, 8);
        }
    }

    public final void onKeyReleased(int x, int y) {
        handleAction(x, y);
    }

    private void handleAction(int x, int y) {
        if (GameUtils.isDownKey(x, y)) {
            // Down stops at the last row and Up at row 0, with no wrap-around.
            if (activeItems.length - 1 > this.cursor) {
                this.cursor++;
            }
        } else if (GameUtils.isUpKey(x, y)) {
            if (this.cursor > 0) {
                this.cursor--;
            }
        } else if (GameUtils.isFireKey(x, y) || GameUtils.isRightSoftKey(x)) {
            // Row numbers differ per list: Restart and Home are rows 3 and 4 in the debug list but
            // rows 2 and 3 in the short list, which has no camera row.
            if (activeItems.length == 5) {
                if (this.cursor == 0) {
                    MainMenu.setState(9);
                    // Resume restores GameLevelScreen state 17 when that was its previous state,
                    // otherwise 13; the short list always uses 13.
                    if (GameLevelScreen.getPreviousState() == 17) {
                        GameLevelScreen.setState(17);
                    } else {
                        GameLevelScreen.setState(13);
                    }
                } else if (this.cursor == 1) {
                    SoundManager.getInstance().toggle();
                    // Switching sound off also sets volume 0, while switching it on leaves the
                    // volume unchanged.
                    if (!SoundManager.getInstance().isSoundOn()) {
                        SoundManager.getInstance().setVolume(0);
                    }
                } else if (this.cursor == 2) {
                    // The camera flag flips only in debugMode.
                    if (!GameConfig.debugMode) {
                    } else if (!GameLevelScreen.cameraFollow) {
                        GameLevelScreen.cameraFollow = true;
                    } else {
                        GameLevelScreen.cameraFollow = false;
                    }
                } else if (this.cursor == 3) {
                    // Restart and Home both reset levelIndex to 0 first.
                    GameConfig.levelIndex = 0;
                    MainMenu.setState(9);
                    GameLevelScreen.setState(20);
                } else if (this.cursor == 4) {
                    GameConfig.levelIndex = 0;
                    MainMenu.setState(4);
                }
            } else if (this.cursor == 0) {
                MainMenu.setState(9);
                GameLevelScreen.setState(13);
            } else if (this.cursor == 1) {
                SoundManager.getInstance().toggle();
                if (!SoundManager.getInstance().isSoundOn()) {
                    SoundManager.getInstance().setVolume(0);
                }
            } else if (this.cursor == 2) {
                GameConfig.levelIndex = 0;
                MainMenu.setState(9);
                GameLevelScreen.setState(20);
            } else if (this.cursor == 3) {
                GameConfig.levelIndex = 0;
                MainMenu.setState(4);
            }
        }
    }
}
