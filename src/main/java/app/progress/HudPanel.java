/*
 * Draws a top bar of three counters and lays out, paints and routes input to three panels below
 * it: an ItemShelf, an UpgradePanel and a UnitBar. The counters show gold, used capacity over
 * capacity, and energy points, all read from GameLevelScreen. The constructor measures frame 21 of
 * the level's cost-box sprite sheet to size the bar. layoutSlots places each panel relative to the
 * one before it, using compactLayout as read at that call. render draws the counters, steps each
 * counter's blink countdown and then paints the panels. selectedIndex, from 0 to 2, picks which
 * panel receives keys and pressSelected.
 */
package app.progress;

import font.BitmapFont;
import sprite.SpriteSheet;
import app.time.GameClock;
import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;

import javax.microedition.lcdui.Graphics;

public final class HudPanel {
    /**
     * Static, so every HudPanel shares it; true puts the three panels side by side in one row,
     * false stacks them vertically with extra background and icon images drawn over them.
     */
    public static boolean compactLayout = false;
    private BitmapFont owner;
    private SpriteSheet spriteSheet;
    private int originX = 0;
    private int originY = 0;
    private int iconOffsetX;
    private int frameWidth;
    public static int rowHeight = 40;
    public ItemShelf firstSlot;
    public UpgradePanel secondSlot;
    public UnitBar thirdSlot;
    /**
     * Blink countdowns, one per counter: -1 means idle, and 0 to 3 are the steps of a flash,
     * advanced once per render call.
     */
    private int firstBlink = -1;
    private int secondBlink = -1;
    private int thirdBlink = -1;
    /**
     * Index of the focused panel, 0 for firstSlot, 1 for secondSlot and 2 for thirdSlot; handleKey
     * keeps it within 0..2.
     */
    public int selectedIndex = 0;
    /**
     * Height of the counter bar; the first panel is placed at this y.
     */
    private int totalHeight;
    private int areaWidth;

    public HudPanel(int x, int y, BitmapFont font) {
        originX = 0;
        originY = 0;
        owner = font;
        owner.setPalette(0);
        originX = 0;
        originY = 0;
        areaWidth = GameConfig.pointerX;
        final int[] bounds = new int[4];
        spriteSheet = GameLevelScreen.getInstance().getCostBox();
        // Fills bounds as x, y, width and height of frame 21; the x and width are kept to center
        // counter text inside that frame.
        spriteSheet.getFrameRect(21, bounds, 0);
        iconOffsetX = bounds[0];
        frameWidth = bounds[2];
        // Frame height plus two eighths of it, leaving margin above and below; for a 40-pixel
        // frame, 40 >> 3 << 1 is 10, so totalHeight is 50.
        totalHeight = spriteSheet.getFrameHeight(21) + (spriteSheet.getFrameHeight(21) >> 3 << 1);
        // These starting y values are replaced once layoutSlots runs.
        firstSlot = new ItemShelf(0, 20);
        secondSlot = new UpgradePanel(0, 50);
        thirdSlot = new UnitBar(0, 80);
    }

    public final void layoutSlots() {
        // Gap between panels, one eighth plus one sixteenth of the icon background width; for a
        // 64-pixel icon that is 8 + 4 = 12.
        final int spacing = (GameConfig.iconBgActiveImage.getImage().getWidth() >> 3)
                + (GameConfig.iconBgActiveImage.getImage().getWidth() >> 4);
        // firstSlot is first reset to the stacked position and rebuilt, so the stacked layout
        // keeps scrollX at 0 even after a compact layout ran before.
        firstSlot.scrollX = 0;
        firstSlot.setScrollOffset(0);
        firstSlot.setOriginY(totalHeight);
        firstSlot.baseY = firstSlot.getOriginY();
        firstSlot.rebuildItems();
        // In the compact row, each panel's x is read back from the one before, after that panel's
        // own rebuild, layout or reset has run, so this call order must be kept.
        if (compactLayout) {
            firstSlot.scrollX = spacing >> 1;
            firstSlot.setScrollOffset(spacing);
            firstSlot.setOriginY(totalHeight + spacing);
            firstSlot.baseY = firstSlot.getOriginY();
            firstSlot.rebuildItems();
            // Starts half a gap right of firstSlot's end, and its scroll x another half gap
            // further on.
            secondSlot
                    .setPosX(firstSlot.getScrollX() + firstSlot.getTotalWidth() + (spacing >> 1));
            secondSlot.setScrollX(secondSlot.getPosX() + (spacing >> 1));
            secondSlot.setRowY(firstSlot.getOriginY());
            secondSlot.posY = secondSlot.getRowY();
            secondSlot.layout();
            // thirdSlot follows the same pattern after secondSlot's panel width, and all three
            // share firstSlot's y.
            thirdSlot.setBarX(
                    secondSlot.getPosX() + secondSlot.getPanelWidth() + (spacing >> 1));
            thirdSlot.setScrollOffset(thirdSlot.getBarX() + (spacing >> 1));
            thirdSlot.setCardY(firstSlot.getOriginY());
            thirdSlot.barY = thirdSlot.getCardY();
            thirdSlot.reset();
        } else {
            // In the stacked layout each panel sits one icon-background height plus the height of
            // cost-box frame 0 below the previous panel.
            secondSlot.setRowY(firstSlot.getOriginY() + GameConfig.iconBgActiveImage.getImage().getHeight()
                    + GameLevelScreen.getInstance().getCostBox().getFrameHeight(0));
            secondSlot.posY = secondSlot.getRowY();
            secondSlot.layout();
            thirdSlot.setCardY(secondSlot.getRowY() + GameConfig.iconBgActiveImage.getImage().getHeight()
                    + GameLevelScreen.getInstance().getCostBox().getFrameHeight(0));
            thirdSlot.barY = thirdSlot.getCardY();
            thirdSlot.reset();
        }
    }

    public final void updateSlots() {
        firstSlot.updateItems();
        secondSlot.updateItems();
        thirdSlot.updateItems();
    }

    public final void render(final Graphics graphics) {
        owner.setPalette(0);
        final int iconWidth = spriteSheet.getFrameWidth(21);
        // The bar is split into three equal columns and each counter icon is centered in one; with
        // areaWidth 240 and a 60-pixel icon, layoutWidth is 80 and x is 40 - 30 = 10.
        final int layoutWidth = areaWidth / 3;
        final int x = originX + ((layoutWidth >> 1) - (iconWidth >> 1));
        // Centers frame 21 vertically within totalHeight.
        final int y = originY + ((totalHeight >> 1) - (spriteSheet.getFrameHeight(21) >> 1));

        String levelLabel;
        int textX;
        int textY;
        // At -1 the normal frame and value are drawn. During a blink, even steps draw the
        // alternate frame and odd steps draw nothing, so the counter flashes.
        if (firstBlink == -1) {
            spriteSheet.drawFrame(graphics, 21, x, y, 0);
            levelLabel = new StringBuffer().append("").append(GameLevelScreen.getInstance().getGold()).toString();

            BitmapFont bitmapFont = owner;
            // Centers the text on the frame's inner rectangle by offsetting from its left edge by
            // iconOffsetX and half the leftover width.
            textX = x + iconOffsetX + ((frameWidth >> 1) - (owner.getStringWidth(levelLabel) >> 1));
            textY = y + ((spriteSheet.getFrameHeight(21) >> 1) - (owner.getHeight() >> 1));
            bitmapFont.drawString(graphics, levelLabel, textX, textY, 0);
        } else if (firstBlink % 2 == 0) {
            spriteSheet.drawFrame(graphics, 23, x, y, 0);
            levelLabel = new StringBuffer().append("").append(GameLevelScreen.getInstance().getGold()).toString();

            BitmapFont bitmapFont = owner;
            textX = x + iconOffsetX + ((frameWidth >> 1) - (owner.getStringWidth(levelLabel) >> 1));
            textY = y + ((spriteSheet.getFrameHeight(21) >> 1) - (owner.getHeight() >> 1));
            bitmapFont.drawString(graphics, levelLabel, textX, textY, 0);
        }

        // Steps 0, 1 and 2 advance; step 3, or idle, sets -1. A blink therefore lasts four render
        // calls: drawn, hidden, drawn, hidden.
        if (firstBlink >= 0 && firstBlink < 3) {
            firstBlink++;
        } else {
            firstBlink = -1;
        }

        // Jumps one icon width plus twice the side margin, which lands the icon centered in the
        // next column; continuing the example, x2 is 10 + 60 + 20 = 90, that is 80 + 10.
        final int x2 = x + (iconWidth + ((layoutWidth >> 1) - (iconWidth >> 1) << 1));
        if (secondBlink == -1) {
            spriteSheet.drawFrame(graphics, 20, x2, y, 0);
            // The "\\" literal is a single backslash placed between used and total capacity.
            levelLabel = new StringBuffer().append("").append(GameLevelScreen.getInstance().getUsedCapacity()).append("\\")
                    .append(GameLevelScreen.getInstance().getCapacity()).toString();

            BitmapFont bitmapFont = owner;
            textX = x2 + iconOffsetX + ((frameWidth >> 1) - (owner.getStringWidth(levelLabel) >> 1));
            textY = y + ((spriteSheet.getFrameHeight(21) >> 1) - (owner.getHeight() >> 1));
            bitmapFont.drawString(graphics, levelLabel, textX, textY, 0);
        } else if (secondBlink % 2 == 0) {
            spriteSheet.drawFrame(graphics, 22, x2, y, 0);
            levelLabel = new StringBuffer().append("").append(GameLevelScreen.getInstance().getUsedCapacity()).append("\\")
                    .append(GameLevelScreen.getInstance().getCapacity()).toString();

            BitmapFont bitmapFont = owner;
            textX = x2 + iconOffsetX + ((frameWidth >> 1) - (owner.getStringWidth(levelLabel) >> 1));
            textY = y + ((spriteSheet.getFrameHeight(21) >> 1) - (owner.getHeight() >> 1));
            bitmapFont.drawString(graphics, levelLabel, textX, textY, 0);
        }

        if (secondBlink >= 0 && secondBlink < 3) {
            secondBlink++;
        } else {
            secondBlink = -1;
        }

        final int x3 = x2 + (iconWidth + ((layoutWidth >> 1) - (iconWidth >> 1) << 1));
        if (thirdBlink == -1) {
            spriteSheet.drawFrame(graphics, 19, x3, y, 0);
            levelLabel = new StringBuffer().append("").append(GameLevelScreen.getInstance().getEnergyPoints()).toString();

            BitmapFont bitmapFont = owner;
            textX = x3 + iconOffsetX + ((frameWidth >> 1) - (owner.getStringWidth(levelLabel) >> 1));
            textY = y + ((spriteSheet.getFrameHeight(21) >> 1) - (owner.getHeight() >> 1));
            bitmapFont.drawString(graphics, levelLabel, textX, textY, 0);
        } else if (thirdBlink % 2 == 0) {
            spriteSheet.drawFrame(graphics, 24, x3, y, 0);
            levelLabel = new StringBuffer().append("").append(GameLevelScreen.getInstance().getEnergyPoints()).toString();

            BitmapFont bitmapFont = owner;
            textX = x3 + iconOffsetX + ((frameWidth >> 1) - (owner.getStringWidth(levelLabel) >> 1));
            textY = y + ((spriteSheet.getFrameHeight(21) >> 1) - (owner.getHeight() >> 1));
            bitmapFont.drawString(graphics, levelLabel, textX, textY, 0);
        }

        if (thirdBlink >= 0 && thirdBlink < 3) {
            thirdBlink++;
        } else {
            thirdBlink = -1;
        }

        // The time text is built but not drawn here.
        if (GameLevelScreen.getState() == 13) {
            new StringBuffer().append(GameClock.getInstance().updateAndGetTime()).append(" ")
                    .toString();
        } else {
            new StringBuffer().append(GameClock.getInstance().getDisplayTime()).append(" ")
                    .toString();
        }

        // The compact layout lets each panel paint itself alone. The stacked layout then draws, at
        // each panel's origin, a background, a selection overlay when that panel is selected, and
        // an icon on top, in that order.
        if (compactLayout) {
            firstSlot.drawPanel(graphics);
            secondSlot.paint(graphics);
            thirdSlot.paint(graphics);
        } else {
            firstSlot.drawPanel(graphics);
            // Anchor 0 in MIDP means top-left, so the images are placed at the panel's own x and
            // y.
            graphics.drawImage(GameConfig.unitBgImage.getImage(), firstSlot.scrollX,
                    firstSlot.originY, 0);
            if (selectedIndex == 0) {
                graphics.drawImage(GameConfig.unitBgSelectImage.getImage(),
                        firstSlot.scrollX, firstSlot.originY, 0);
            }
            graphics.drawImage(GameConfig.unitBuildingImage.getImage(),
                    firstSlot.scrollX, firstSlot.originY, 0);

            secondSlot.paint(graphics);
            // secondSlot's background switches to the inactive image when isFirstAffordable is
            // false; thirdSlot does the same through the static UnitBar.canUnlockFirst.
            if (secondSlot.isFirstAffordable()) {
                graphics.drawImage(GameConfig.unitBgImage.getImage(), secondSlot.posX,
                        secondSlot.rowY, 0);
            } else {
                graphics.drawImage(GameConfig.unitBgInactiveImage.getImage(),
                        secondSlot.posX, secondSlot.rowY, 0);
            }
            if (selectedIndex == 1) {
                graphics.drawImage(GameConfig.unitBgSelectImage.getImage(),
                        secondSlot.posX, secondSlot.rowY, 0);
            }
            graphics.drawImage(GameConfig.unitPlayerImage.getImage(), secondSlot.posX,
                    secondSlot.rowY, 0);

            thirdSlot.paint(graphics);
            if (UnitBar.canUnlockFirst()) {
                graphics.drawImage(GameConfig.unitBgImage.getImage(), thirdSlot.barX,
                        thirdSlot.cardY, 0);
            } else {
                graphics.drawImage(GameConfig.unitBgInactiveImage.getImage(),
                        thirdSlot.barX, thirdSlot.cardY, 0);
            }
            if (selectedIndex == 2) {
                graphics.drawImage(GameConfig.unitBgSelectImage.getImage(),
                        thirdSlot.barX, thirdSlot.cardY, 0);
            }
            graphics.drawImage(GameConfig.unitPowerImage.getImage(), thirdSlot.barX,
                    thirdSlot.cardY, 0);
        }
    }

    /**
     * Only the selected panel is activated; any selectedIndex outside 0..2 does nothing.
     */
    public final void pressSelected(int touchX, int touchY) {
        if (selectedIndex == 0) {
            firstSlot.activate();
        } else if (selectedIndex == 1) {
            secondSlot.activate();
        } else if (selectedIndex == 2) {
            thirdSlot.activate();
        }
    }

    /**
     * At most one selection step per call, kept within 0..2. The selected panel then gets the
     * key. When isLeftSoftKey(keyCode) holds, all three panels get it.
     */
    public final void handleKey(int keyCode, int gameAction) {
        // The selection moves before dispatch, so the key that moved it is also delivered to the
        // newly selected panel. For example, at index 0 a down key makes the index 1, and
        // secondSlot receives that down key.
        if (selectedIndex < 2 && GameUtils.isDownKey(keyCode, gameAction)) {
            selectedIndex++;
        } else if (selectedIndex > 0 && GameUtils.isUpKey(keyCode, gameAction)) {
            selectedIndex--;
        }
        if (selectedIndex == 0 || GameUtils.isLeftSoftKey(keyCode)) {
            firstSlot.handleKey(keyCode, gameAction);
        }
        if (selectedIndex == 1 || GameUtils.isLeftSoftKey(keyCode)) {
            secondSlot.handleKey(keyCode, gameAction);
        }
        if (selectedIndex == 2 || GameUtils.isLeftSoftKey(keyCode)) {
            thirdSlot.handleKey(keyCode, gameAction);
        }
    }

    /**
     * Taps go to all three panels regardless of selectedIndex.
     */
    public final void handleTap(int touchX, int touchY) {
        firstSlot.handleTap(touchX, touchY);
        secondSlot.selectAt(touchX, touchY);
        thirdSlot.onPointerReleased(touchX, touchY);
    }

    /**
     * True at -1 and also at step 3, the last step of a flash, so a blink can be restarted on its
     * final frame.
     */
    public final boolean isFirstIdle() {
        if (firstBlink >= 0 && firstBlink < 3) {
            return false;
        }
        return true;
    }

    /**
     * A flash already in steps 0 to 2 is not restarted, so repeated calls do not extend it.
     */
    public final void startFirstBlink() {
        if (isFirstIdle()) {
            firstBlink = 0;
        }
    }

    public final boolean isSecondIdle() {
        if (secondBlink >= 0 && secondBlink < 3) {
            return false;
        }
        return true;
    }

    public final void startSecondBlink() {
        if (isSecondIdle()) {
            secondBlink = 0;
        }
    }

    public final boolean isThirdIdle() {
        if (thirdBlink >= 0 && thirdBlink < 3) {
            return false;
        }
        return true;
    }

    public final void startThirdBlink() {
        if (isThirdIdle()) {
            thirdBlink = 0;
        }
    }

    public final int getTotalHeight() {
        return totalHeight;
    }

    /**
     * The same frame 21 width that render uses to space the counters.
     */
    public final int getIconWidth() {
        return spriteSheet.getFrameWidth(21);
    }

    public final SpriteSheet getSpriteSheet() {
        return spriteSheet;
    }
}
