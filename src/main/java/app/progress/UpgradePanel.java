/*
 * Runs a row of up to five buyable slots for the level HUD. Each slot is a ProgressBar that, once
 * bought, fills over time and then calls the batter factory's create with a code fixed for that
 * slot. layout builds the slots and sizes the panel. paint draws them every frame and, in the
 * non-compact layout, also drives the open and close slide. updateItems advances the bars.
 * handleKey, and selectAt for pointer input (which routes through handleKey), move the selection
 * and buy. showHint decides whether a slot is available and raises its one-time help popup.
 * tryPurchase checks and spends gold and capacity on the level screen. Call layout before painting
 * or input, because it fills the slot list and the sizes that everything else reads.
 */
package app.progress;

import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;
import com.garlevel.zombivsbaseball.Utility.ImageResource;

import app.bonus.BonusSlot2;
import app.bonus.BonusSlot3;
import app.bonus.BonusSlot4;
import controller.ScreenFlow;
import app.stream.GameProgress;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class UpgradePanel {
    /**
     * Gold cost per slot, indexed by slot number minus one; the same values appear again inside
     * tryPurchase.
     */
    private final int[] prices = {50, 500, 200, 900, 1000};
    /**
     * Passed to each ProgressBar at construction, in the same slot order as prices and items.
     */
    private final int[] bonuses = {5, 20, 30, 100, 80};
    /**
     * Icon per slot; layout indexes these three arrays up to its slot count, so that count must
     * not exceed five.
     */
    private final ImageResource[] items = {
            GameConfig.ickBaterImage,
            GameConfig.ickCheerImage,
            GameConfig.ickPitcherImage,
            GameConfig.ickMachinImage,
            GameConfig.ickCoachImage
    };

    /**
     * posX is the panel's left edge. It is the target scrollX when the slide opens, and the anchor
     * of the compact background and of the toggle hit box.
     */
    public int posX = 0, posY = 50;
    /**
     * Y of the slot row, used for drawing, hit tests and hint anchors; posY is used only for the
     * compact background and the toggle hit box.
     */
    public int rowY = 50;

    /**
     * X where the slot row starts; the slide moves it between posX (open) and -(panelWidth -
     * itemWidth) (closed).
     */
    private int scrollX;
    private int panelHeight;
    private int panelWidth;
    private int itemHeight;
    private int itemWidth;
    /**
     * 0 means the toggle cell (or nothing, in the compact layout); a value k from 1 to
     * entries.size() selects slot k, stored at entries index k - 1.
     */
    private int selectedIndex = 0;
    /**
     * Static, so isExpanded can be asked without an instance; it is only changed by layout and by
     * slide when an animation finishes.
     */
    private static boolean expanded = false;
    /**
     * While opening or closing is set, activate, handleKey and selectAt return at once, and paint
     * advances the slide one step per frame.
     */
    private boolean opening = false;
    private boolean closing = false;
    private Vector entries = new Vector();

    // The arguments are not used; the panel starts at a fixed position.
    public UpgradePanel(int x, int y) {
    }

    /**
     * Rebuilds the slot list, measures the slot cells and resets the panel to its starting state,
     * so it is safe to call again for a new level.
     */
    public final void layout() {
        entries.removeAllElements();

        // The compact layout always shows all five slots; otherwise the wave manager's
        // per-sublevel count decides, indexed by GameConfig.subLevel.
        int count = HudPanel.compactLayout ? 5 : GameLevelScreen.getInstance().getWaveManager().getSlotCounts()[GameConfig.subLevel];

        for (int i = 0; i < count; i++) {
            // Every slot gets the active-background height as its size, so the icons line up with
            // the cell drawn behind them.
            ProgressBar slot = new ProgressBar(
                    items[i],
                    GameConfig.iconBaseImage,
                    bonuses[i],
                    GameConfig.iconBgActiveImage.getImage().getHeight(),
                    prices[i],
                    (byte) 0
            );
            entries.addElement(slot);
        }

        // Cell size is taken from the active background image; each slot then takes a stride of
        // itemWidth plus one eighth of it.
        itemWidth = GameConfig.iconBgActiveImage.getImage().getWidth();
        itemHeight = GameConfig.iconBgActiveImage.getImage().getHeight();

        closing = false;
        opening = false;

        // Compact: no toggle cell, so the width is just n strides and the panel starts and stays
        // expanded. Example with itemWidth 40 and 5 slots: stride 45, width 225.
        if (HudPanel.compactLayout) {
            panelWidth = entries.size() * (itemWidth + (itemWidth >> 3));
            panelHeight = itemHeight + (itemHeight >> 3);
            expanded = true;
        } else {
            // One extra stride is added for the toggle cell. With itemWidth 40 and 5 slots the
            // width is 270, and scrollX = -(270 - 40) = -230, which leaves the row slid off to the
            // left with only its last itemWidth reaching x = 0.
            panelWidth = (entries.size() + 1) * (itemWidth + (itemWidth >> 3));
            panelHeight = itemHeight + (itemHeight >> 3);
            scrollX = -(panelWidth - itemWidth);
            expanded = false;
        }

        // Selection returns to the toggle cell, so the first fire press opens the panel.
        selectedIndex = 0;
    }

    public final void setRowY(int y) {
        rowY = y;
    }

    public final void setPosX(int x) {
        posX = x;
    }

    public final void setScrollX(int x) {
        scrollX = x;
    }

    public final int getRowY() {
        return rowY;
    }

    /**
     * Call once per game tick; each slot's bar advances, and a slot that meets both finish checks
     * is reset so it can be bought again.
     */
    public final void updateItems() {
        for (int i = 0; i < entries.size(); i++) {
            ProgressBar slot = (ProgressBar) entries.elementAt(i);
            slot.advance();

            // Both conditions must hold; a slot that is only complete, or only passes
            // resetIfInactive, keeps its state for another tick.
            if (slot.resetIfInactive() && slot.isComplete()) {
                slot.setActive(false);
                slot.reset(0);

                // Slot position maps to a fixed create code: slots 1 to 5 pass 991, 996, 992, 994
                // and 995 to the batter factory.
                int id = i + 1;
                if (id == 1) {
                    GameLevelScreen.getInstance().getBatterFactory().create(991);
                } else if (id == 2) {
                    GameLevelScreen.getInstance().getBatterFactory().create(996);
                } else if (id == 3) {
                    GameLevelScreen.getInstance().getBatterFactory().create(992);
                } else if (id == 4) {
                    GameLevelScreen.getInstance().getBatterFactory().create(994);
                } else if (id == 5) {
                    GameLevelScreen.getInstance().getBatterFactory().create(995);
                }
            }
        }
    }

    public final int getPosX() {
        return posX;
    }

    /**
     * Paint also advances the slide animation, so the panel only opens or closes while paint is
     * being called.
     */
    public final void paint(Graphics g) {
        if (!HudPanel.compactLayout) {
            if (opening) {
                slide(true);
            } else if (closing) {
                slide(false);
            }
        } else {
            // The compact background is a filled rounded box plus an outline. It starts a quarter
            // of the base icon's height above posY, is taller than panelHeight by one base-icon
            // height, and uses that height for its corner arcs.
            g.setColor(2626319);
            g.fillRoundRect(
                    posX, posY - (GameConfig.iconBaseImage.getImage().getHeight() >> 2),
                    panelWidth,
                    panelHeight + GameConfig.iconBaseImage.getImage().getHeight(),
                    GameConfig.iconBaseImage.getImage().getHeight(),
                    GameConfig.iconBaseImage.getImage().getHeight()
            );
            g.setColor(0);
            g.drawRoundRect(
                    posX, posY - (GameConfig.iconBaseImage.getImage().getHeight() >> 2),
                    panelWidth,
                    panelHeight + GameConfig.iconBaseImage.getImage().getHeight(),
                    GameConfig.iconBaseImage.getImage().getHeight(),
                    GameConfig.iconBaseImage.getImage().getHeight()
            );
        }

        // Slots are laid left to right from scrollX. In the non-compact layout the first slot is
        // pushed right by itemWidth plus a quarter, which clears the toggle cell.
        int drawX = scrollX;
        int drawY = rowY;
        if (!HudPanel.compactLayout) {
            drawX += itemWidth + (itemWidth >> 2);
        }

        for (int index = 0; index < entries.size(); index++) {
            ProgressBar slot = (ProgressBar) entries.elementAt(index);
            // Called for every slot before the visibility test, so a due help popup fires even for
            // a slot that is scrolled out of view.
            showHint(index + 1);

            // While sliding, slots left of the visible area are skipped.
            if (!HudPanel.compactLayout && drawX < (GameConfig.unitBgSelectImage.getImage().getWidth() >> 1)) {
                // A skipped slot still advances drawX, so the later slots keep their places.
                drawX += itemWidth + (itemWidth >> 3);
                continue;
            }

            // The three drawing states are: affordable, available and not yet bought uses
            // drawBackground; bought and still filling uses draw; anything else uses
            // drawForeground.
            if (tryPurchase(index + 1, false) && showHint(index + 1) && !slot.isActive()) {
                slot.drawBackground(g, drawX, drawY);
            } else if (slot.isActive() && !slot.isComplete()) {
                slot.draw(g, drawX, drawY);
            } else {
                slot.drawForeground(g, drawX, drawY);
            }

            // The highlight is drawn only while the HUD gives this panel focus (HUD selectedIndex
            // 1). Once focus moves, the panel's own selection is cleared to 0.
            if (selectedIndex - 1 == index) {
                if (GameLevelScreen.getInstance().getHud().selectedIndex == 1) {
                    g.drawImage(GameConfig.iconBgSelectImage.getImage(), drawX, drawY, 0);
                } else {
                    selectedIndex = 0;
                }
            }
            drawX += itemWidth + (itemWidth >> 3);
        }
    }

    public final int getPanelWidth() {
        return panelWidth;
    }

    /**
     * Checks slot 1's capacity and gold cost without spending either.
     */
    public final boolean isFirstAffordable() {
        return tryPurchase(1, false);
    }

    // Shows the one-time help for a slot when due; returns whether the slot is available.
    private boolean showHint(int idx) {
        // Slot 1 is always available and its help comes from showFirstHint, not from here.
        if (idx == 1) {
            return true;
        }
        // Slot 2 is always available; the wave manager is not consulted. Only the popup depends on
        // its help having been unlocked.
        if (idx == 2) {
            // A popup is raised only if this slot's help has not been shown, it is unlocked, and
            // the game state is not 14, 15 or 16. Setting state 15 afterwards blocks any further
            // popup until something changes the state.
            if (!GameProgress.helpShown[idx - 1]
                    && GameProgress.helpUnlocked[idx - 1]
                    && GameLevelScreen.getState() != 15
                    && GameLevelScreen.getState() != 14
                    && GameLevelScreen.getState() != 16) {

                // The two calls differ only in the popup's x anchor. Compact uses scrollX + half
                // the active icon + (idx - 1) strides. Non-compact ignores scrollX and counts idx
                // strides to step over the toggle cell. Example with itemWidth 40 and idx 2:
                // compact gives scrollX + 20 + 45, non-compact gives 20 + 90 = 110.
                if (HudPanel.compactLayout) {
                    ScreenFlow.getInstance().showUnitGenerated(
                            idx - 1,
                            3,
                            13,
                            GameLevelScreen.getInstance().getGirl(),
                            0,
                            GameProgress.helpTitles[idx - 1],
                            "-" + prices[idx - 1],
                            "+4X",
                            GameProgress.helpTexts[idx - 1],
                            posX + GameConfig.unitBuildingImage.getImage().getWidth(),
                            rowY + (GameConfig.unitBuildingImage.getImage().getHeight() >> 1),
                            scrollX + (GameConfig.iconBgActiveImage.getImage().getWidth() >> 1) + ((idx - 1) * (itemWidth + (itemWidth >> 3))),
                            rowY + GameConfig.unitBuildingImage.getImage().getHeight()
                    );
                } else {
                    ScreenFlow.getInstance().showUnitGenerated(
                            idx - 1,
                            3,
                            13,
                            GameLevelScreen.getInstance().getGirl(),
                            0,
                            GameProgress.helpTitles[idx - 1],
                            "-" + prices[idx - 1],
                            "+4X",
                            GameProgress.helpTexts[idx - 1],
                            posX + GameConfig.unitBuildingImage.getImage().getWidth(),
                            rowY + (GameConfig.unitBuildingImage.getImage().getHeight() >> 1),
                            (GameConfig.iconBgActiveImage.getImage().getWidth() >> 1) + (idx * (itemWidth + (itemWidth >> 3))),
                            rowY + GameConfig.unitBuildingImage.getImage().getHeight()
                    );
                }
                System.out.println("setting help for cHEER GIRL");
                GameLevelScreen.setState(15);
            }
            return true;
        }
        // Slots 3 to 5 are available only when the wave manager both has the slot and allows it;
        // if either check fails, the method falls through and returns false.
        if (idx == 3
                && GameLevelScreen.getInstance().getWaveManager().hasSlot3()
                && GameLevelScreen.getInstance().getWaveManager().canUseSlot3(false)) {
            // This slot's help needs BonusSlot2.unlocked; slot 4 uses BonusSlot3 and slot 5 uses
            // BonusSlot4.
            if (!GameProgress.helpShown[idx - 1]
                    && BonusSlot2.unlocked
                    && GameLevelScreen.getState() != 15
                    && GameLevelScreen.getState() != 14
                    && GameLevelScreen.getState() != 16) {

                if (HudPanel.compactLayout) {
                    ScreenFlow.getInstance().showUnitGenerated(
                            idx - 1,
                            3,
                            13,
                            GameLevelScreen.getInstance().getPitcher(),
                            2,
                            GameProgress.helpTitles[idx - 1],
                            "-" + prices[idx - 1],
                            "+2X",
                            GameProgress.helpTexts[idx - 1],
                            posX + GameConfig.unitBuildingImage.getImage().getWidth(),
                            rowY + (GameConfig.unitBuildingImage.getImage().getHeight() >> 1),
                            scrollX + (GameConfig.iconBgActiveImage.getImage().getWidth() >> 1) + ((idx - 1) * (itemWidth + (itemWidth >> 3))),
                            rowY + GameConfig.unitBuildingImage.getImage().getHeight()
                    );
                } else {
                    ScreenFlow.getInstance().showUnitGenerated(
                            idx - 1,
                            3,
                            13,
                            GameLevelScreen.getInstance().getPitcher(),
                            2,
                            GameProgress.helpTitles[idx - 1],
                            "-" + prices[idx - 1],
                            "+2X",
                            GameProgress.helpTexts[idx - 1],
                            posX + GameConfig.unitBuildingImage.getImage().getWidth(),
                            rowY + (GameConfig.unitBuildingImage.getImage().getHeight() >> 1),
                            (GameConfig.iconBgActiveImage.getImage().getWidth() >> 1) + (idx * (itemWidth + (itemWidth >> 3))),
                            rowY + GameConfig.unitBuildingImage.getImage().getHeight()
                    );
                }

                GameLevelScreen.setState(15);
            }
            return true;
        }
        if (idx == 4
                && GameLevelScreen.getInstance().getWaveManager().hasSlot4()
                && GameLevelScreen.getInstance().getWaveManager().canUseSlot4(false)) {
            if (!GameProgress.helpShown[idx - 1]
                    && BonusSlot3.unlocked
                    && GameLevelScreen.getState() != 15
                    && GameLevelScreen.getState() != 14
                    && GameLevelScreen.getState() != 16) {

                if (HudPanel.compactLayout) {
                    ScreenFlow.getInstance().showUnitGenerated(
                            idx - 1,
                            3,
                            13,
                            GameLevelScreen.getInstance().getPitcher(),
                            21,
                            GameProgress.helpTitles[idx - 1],
                            "-" + prices[idx - 1],
                            "+5X",
                            GameProgress.helpTexts[idx - 1],
                            posX + GameConfig.unitBuildingImage.getImage().getWidth(),
                            rowY + (GameConfig.unitBuildingImage.getImage().getHeight() >> 1),
                            scrollX + (GameConfig.iconBgActiveImage.getImage().getWidth() >> 1) + ((idx - 1) * (itemWidth + (itemWidth >> 3))),
                            rowY + GameConfig.unitBuildingImage.getImage().getHeight()
                    );
                } else {
                    ScreenFlow.getInstance().showUnitGenerated(
                            idx - 1,
                            3,
                            13,
                            GameLevelScreen.getInstance().getPitcher(),
                            21,
                            GameProgress.helpTitles[idx - 1],
                            "-" + prices[idx - 1],
                            "+5X",
                            GameProgress.helpTexts[idx - 1],
                            posX + GameConfig.unitBuildingImage.getImage().getWidth(),
                            rowY + (GameConfig.unitBuildingImage.getImage().getHeight() >> 1),
                            (GameConfig.iconBgActiveImage.getImage().getWidth() >> 1) + (idx * (itemWidth + (itemWidth >> 3))),
                            rowY + GameConfig.unitBuildingImage.getImage().getHeight()
                    );
                }

                GameLevelScreen.setState(15);
            }
            return true;
        }
        if (idx == 5
                && GameLevelScreen.getInstance().getWaveManager().hasSlot5()
                && GameLevelScreen.getInstance().getWaveManager().canUseSlot5(false)) {
            if (!GameProgress.helpShown[idx - 1]
                    && BonusSlot4.unlocked
                    && GameLevelScreen.getState() != 15
                    && GameLevelScreen.getState() != 14
                    && GameLevelScreen.getState() != 16) {

                if (HudPanel.compactLayout) {
                    ScreenFlow.getInstance().showUnitGenerated(
                            idx - 1,
                            3,
                            13,
                            GameLevelScreen.getInstance().getCoach(),
                            0,
                            GameProgress.helpTitles[idx - 1],
                            "-" + prices[idx - 1],
                            "+9X",
                            GameProgress.helpTexts[idx - 1],
                            posX + GameConfig.unitBuildingImage.getImage().getWidth(),
                            rowY + (GameConfig.unitBuildingImage.getImage().getHeight() >> 1),
                            scrollX + (GameConfig.iconBgActiveImage.getImage().getWidth() >> 1) + ((idx - 1) * (itemWidth + (itemWidth >> 3))),
                            rowY + GameConfig.unitBuildingImage.getImage().getHeight()
                    );
                } else {
                    ScreenFlow.getInstance().showUnitGenerated(
                            idx - 1,
                            3,
                            13,
                            GameLevelScreen.getInstance().getCoach(),
                            0,
                            GameProgress.helpTitles[idx - 1],
                            "-" + prices[idx - 1],
                            "+9X",
                            GameProgress.helpTexts[idx - 1],
                            posX + GameConfig.unitBuildingImage.getImage().getWidth(),
                            rowY + (GameConfig.unitBuildingImage.getImage().getHeight() >> 1),
                            (GameConfig.iconBgActiveImage.getImage().getWidth() >> 1) + (idx * (itemWidth + (itemWidth >> 3))),
                            rowY + GameConfig.unitBuildingImage.getImage().getHeight()
                    );
                }

                GameLevelScreen.setState(15);
            }
            return true;
        }
        // Reached for idx 0, for idx above 5, and for slots 3 to 5 that the wave manager does not
        // allow.
        return false;
    }

    /**
     * Gives this panel focus in the HUD, unless a slide is running.
     */
    public final void activate() {
        if (closing || opening) {
            return;
        }
        GameLevelScreen.getInstance().getHud().selectedIndex = 1;
    }

    /**
     * Moves the selection, opens or closes the panel, and buys the selected slot. Every accepted
     * key also takes HUD focus for the panel.
     */
    public final void handleKey(int keyCode, int gameAction) {
        if (closing || opening) {
            return;
        }
        GameLevelScreen.getInstance().getHud().selectedIndex = 1;

        if (GameUtils.isLeftKey(keyCode, gameAction)) {
            // Left and right work only while expanded, and keep selectedIndex within 0 to
            // entries.size().
            if (expanded && selectedIndex > 0) {
                selectedIndex--;
            }
        } else if (GameUtils.isRightKey(keyCode, gameAction)) {
            if (expanded && selectedIndex < entries.size()) {
                selectedIndex++;
            }
        } else if (GameUtils.isLeftSoftKey(keyCode) && !HudPanel.compactLayout) {
            // The left soft key always starts a close. If the panel is already closed,
            // slide(false) finds scrollX at its closed value and only clears the flag.
            closing = true;
        }

        // This is a separate if, not part of the chain above, so a key can match both a direction
        // test and the fire test.
        if (GameUtils.isFireKey(keyCode, gameAction)) {
            // The toggle cell flips between opening and closing; the compact layout has no toggle
            // and is always expanded. Buying a slot needs the panel already expanded.
            if (selectedIndex == 0 && !HudPanel.compactLayout) {
                if (!expanded) {
                    opening = true;
                } else if (expanded) {
                    closing = true;
                }
            }

            // Right after a fire press that starts opening, expanded is still false, so the same
            // press cannot also buy.
            if (!expanded) return;

            // The conditions short-circuit in order. selectedIndex <= entries.size() is checked
            // before elementAt, so a selection past the built slots cannot index out of range. A
            // slot whose resetIfInactive check passes is not bought again.
            if (selectedIndex > 0
                    && showHint(selectedIndex)
                    && tryPurchase(selectedIndex, false)
                    && selectedIndex <= entries.size()
                    && !((ProgressBar) entries.elementAt(selectedIndex - 1)).resetIfInactive()) {

                ((ProgressBar) entries.elementAt(selectedIndex - 1)).setActive(true);
                // The slot is marked active first, then the gold and capacity are actually spent;
                // tryPurchase has just confirmed that both are enough.
                tryPurchase(selectedIndex, true);
            } else {
                // For an unavailable slot (or selection 0 in the compact layout), the HUD's
                // firstSlot is pointed at this index, and scrolled open unless ItemShelf.atStart
                // is set.
                if (!showHint(selectedIndex)) {
                    if (!ItemShelf.atStart) {
                        GameLevelScreen.getInstance().getHud().firstSlot.scrollingOpen = true;
                    }
                    GameLevelScreen.getInstance().getHud().firstSlot.setHoverIndex(selectedIndex);
                    return;
                }

                // The purchase failed, so each cost is rechecked without spending, only to choose
                // which HUD indicator should blink.
                boolean insufficientGold = false;
                switch (selectedIndex) {
                    case 1: insufficientGold = !GameLevelScreen.getInstance().trySpendGold(prices[0], false); break;
                    case 2: insufficientGold = !GameLevelScreen.getInstance().trySpendGold(prices[1], false); break;
                    case 3: insufficientGold = !GameLevelScreen.getInstance().trySpendGold(prices[2], false); break;
                    case 4: insufficientGold = !GameLevelScreen.getInstance().trySpendGold(prices[3], false); break;
                    case 5: insufficientGold = !GameLevelScreen.getInstance().trySpendGold(prices[4], false); break;
                }

                // The blink starts only while that indicator is idle, so repeated presses do not
                // restart it.
                if (insufficientGold && GameLevelScreen.getInstance().getHud().isFirstIdle()) {
                    GameLevelScreen.getInstance().getHud().startFirstBlink();
                }

                // These capacity amounts must match the ones used in tryPurchase.
                boolean insufficientBuilding = false;
                switch (selectedIndex) {
                    case 1: insufficientBuilding = !GameLevelScreen.getInstance().reserveCapacity(1, false); break;
                    case 2: insufficientBuilding = !GameLevelScreen.getInstance().reserveCapacity(4, false); break;
                    case 3: insufficientBuilding = !GameLevelScreen.getInstance().reserveCapacity(2, false); break;
                    case 4: insufficientBuilding = !GameLevelScreen.getInstance().reserveCapacity(5, false); break;
                    case 5: insufficientBuilding = !GameLevelScreen.getInstance().reserveCapacity(9, false); break;
                }

                if (insufficientBuilding && GameLevelScreen.getInstance().getHud().isSecondIdle()) {
                    GameLevelScreen.getInstance().getHud().startSecondBlink();
                }
            }
        }
    }

    /**
     * Turns a pointer position into a selection and then reuses handleKey. It passes 8 as both key
     * code and game action, which is the MIDP Canvas.FIRE value.
     */
    public final void selectAt(int x, int y) {
        if (closing || opening) {
            return;
        }

        int drawX = scrollX;
        int drawY = rowY;

        if (!HudPanel.compactLayout) {
            // The toggle hit box sits at posX, posY and is one stride wide, so it does not move
            // with scrollX.
            if (GameUtils.pointInRect(
                    posX, posY,
                    itemWidth + (itemWidth >> 3), itemHeight,
                    x, y)) {
                selectedIndex = 0;
                handleKey(8, 8);
                return;
            }
            // Slot hit boxes start one stride after scrollX. Each box is one stride wide and
            // itemHeight plus the base icon's height tall, so it covers the icon and the base
            // under it.
            drawX += itemWidth + (itemWidth >> 3);
        }

        for (int i = 0; i < entries.size(); i++) {
            if (GameUtils.pointInRect(
                    drawX, drawY,
                    itemWidth + (itemWidth >> 3), itemHeight + GameConfig.iconBaseImage.getImage().getHeight(),
                    x, y)) {

                selectedIndex = i + 1;
                handleKey(8, 8);
                return;
            }
            drawX += itemWidth + (itemWidth >> 3);
        }
    }

    /**
     * Reads the static flag, so it gives the state of the panel most recently laid out or slid.
     */
    public static boolean isExpanded() {
        return expanded;
    }

    /**
     * The parameter hides the field of the same name, so the field is reached through
     * UpgradePanel.this. Returns true while the slide is still moving.
     */
    private boolean slide(boolean opening) {
        if (opening) {
            // Opening moves right by HudPanel.rowHeight per frame and keeps the selection on the
            // toggle cell. It snaps to posX once less than one step remains, so it never
            // overshoots.
            if (scrollX < posX - HudPanel.rowHeight) {
                scrollX += HudPanel.rowHeight;
                selectedIndex = 0;
                return true;
            }
            scrollX = posX;
            expanded = true;
            UpgradePanel.this.opening = false;
        } else {
            // Closing moves left until scrollX is within two item widths of the full width, then
            // snaps to the closed value. Example with width 270 and itemWidth 40: it steps while
            // scrollX > -190, then sets scrollX to -230.
            if (scrollX > -(panelWidth - (itemWidth << 1))) {
                scrollX -= HudPanel.rowHeight;
                return true;
            }
            scrollX = -(panelWidth - itemWidth);
            closing = false;
            expanded = false;
        }
        return false;
    }

    /**
     * Capacity and gold are both checked with commit false before either is spent, so a purchase
     * spends both or neither. The costs here (capacity 1, 4, 2, 5, 9; gold 50, 500, 200, 900,
     * 1000) repeat prices[] and the capacities in handleKey, so all three must change
     * together. An idx outside 1..5 returns false.
     */
    private static boolean tryPurchase(int idx, boolean commit) {
        if (idx == 1) {
            if (GameLevelScreen.getInstance().reserveCapacity(1, false)
                    && GameLevelScreen.getInstance().trySpendGold(50, false)) {
                // With commit false this is only a check that both costs can be met, as used by
                // paint and by handleKey's first test.
                if (commit) {
                    GameLevelScreen.getInstance().reserveCapacity(1, true);
                    GameLevelScreen.getInstance().trySpendGold(50, true);
                }
                return true;
            }
        } else if (idx == 2) {
            if (GameLevelScreen.getInstance().reserveCapacity(4, false)
                    && GameLevelScreen.getInstance().trySpendGold(500, false)) {
                if (commit) {
                    GameLevelScreen.getInstance().reserveCapacity(4, true);
                    GameLevelScreen.getInstance().trySpendGold(500, true);
                }
                return true;
            }
        } else if (idx == 3) {
            if (GameLevelScreen.getInstance().reserveCapacity(2, false)
                    && GameLevelScreen.getInstance().trySpendGold(200, false)) {
                if (commit) {
                    GameLevelScreen.getInstance().reserveCapacity(2, true);
                    GameLevelScreen.getInstance().trySpendGold(200, true);
                }
                return true;
            }
        } else if (idx == 4) {
            if (GameLevelScreen.getInstance().reserveCapacity(5, false)
                    && GameLevelScreen.getInstance().trySpendGold(900, false)) {
                if (commit) {
                    GameLevelScreen.getInstance().reserveCapacity(5, true);
                    GameLevelScreen.getInstance().trySpendGold(900, true);
                }
                return true;
            }
        } else if (idx == 5) {
            if (GameLevelScreen.getInstance().reserveCapacity(9, false)
                    && GameLevelScreen.getInstance().trySpendGold(1000, false)) {
                if (commit) {
                    GameLevelScreen.getInstance().reserveCapacity(9, true);
                    GameLevelScreen.getInstance().trySpendGold(1000, true);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Raises slot 1's help popup. It checks only that the help has not been shown and that the
     * state is not 15; unlike showHint, it has no unlock flag and no test for states 14 or 16.
     */
    public final void showFirstHint() {
        if (!GameProgress.helpShown[0] && GameLevelScreen.getState() != 15) {
            // As in showHint, only the x anchor differs. Compact uses scrollX + half the icon + an
            // eighth of itemWidth. Non-compact uses half the icon + one stride, which clears the
            // toggle cell.
            if (HudPanel.compactLayout) {
                ScreenFlow.getInstance().showUnitGenerated(
                        0,
                        3,
                        13,
                        GameLevelScreen.getInstance().getBatter(),
                        2,
                        GameProgress.helpTitles[0],
                        "-" + prices[0],
                        "+1X",
                        GameProgress.helpTexts[0],
                        posX + GameConfig.unitBuildingImage.getImage().getWidth(),
                        rowY + (GameConfig.unitBuildingImage.getImage().getHeight() >> 1),
                        scrollX + (GameConfig.iconBgActiveImage.getImage().getWidth() >> 1) + (itemWidth >> 3),
                        rowY + GameConfig.unitBuildingImage.getImage().getHeight()
                );
            } else {
                ScreenFlow.getInstance().showUnitGenerated(
                        0,
                        3,
                        13,
                        GameLevelScreen.getInstance().getBatter(),
                        2,
                        GameProgress.helpTitles[0],
                        "-" + prices[0],
                        "+1X",
                        GameProgress.helpTexts[0],
                        posX + GameConfig.unitBuildingImage.getImage().getWidth(),
                        rowY + (GameConfig.unitBuildingImage.getImage().getHeight() >> 1),
                        (GameConfig.iconBgActiveImage.getImage().getWidth() >> 1) + (1 * (itemWidth + (itemWidth >> 3))),
                        rowY + GameConfig.unitBuildingImage.getImage().getHeight()
                );
            }
            // Setting state 15 stops this popup and showHint's popups from being raised again
            // until the state changes.
            GameLevelScreen.setState(15);
        }
    }

    /**
     * No range check is made. handleKey guards its slot lookup with selectedIndex <=
     * entries.size(), and a value that matches no slot only leads to the unavailable-slot path or
     * to no highlight.
     */
    public final void setSelectedIndex(int idx) {
        selectedIndex = idx;
    }
}
