/*
 * Runs the row of upgrade items on the game screen as a panel that slides open and shut.
 * rebuildItems makes one ProgressBar per unlockable slot. drawPanel advances the slide, draws each
 * bar in a state picked from WaveManager unlock flags and the player's gold, and draws the focus
 * frame. handleKey and handleTap move focus and confirm; a confirmed purchase starts a bar.
 * updateItems applies the slot's effect once that bar completes. The static atStart flag, shared
 * by every instance, records whether the panel is open, and HudPanel.compactLayout picks a fixed
 * five-slot row with no slide handle.
 */
package app.progress;

import com.garlevel.baseballvszombi.GameLevelScreen;
import app.bonus.BonusBase;
import app.bonus.BonusLayout;
import app.bonus.BonusTimer;
import app.stream.GameProgress;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;
import com.garlevel.zombivsbaseball.Utility.ImageResource;
import controller.ScreenFlow;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemShelf {
    /**
     * Indexed by slot minus one and handed to each ProgressBar in rebuildItems. With only five
     * entries, no more than five items can be built.
     */
    private final int[] unlockPrices;
    /**
     * Per-slot cost, also passed into each ProgressBar.
     */
    private final int[] upgradeCosts;
    /**
     * One icon per slot, in the same order as the price arrays.
     */
    private final ImageResource[] itemTypes;

    /**
     * Left edge of the panel. When open, scrollOffset rests here.
     */
    public int scrollX;
    public int baseY;
    /**
     * X of the first drawn cell. It moves between the closed rest -(totalWidth - itemWidth) and
     * the open rest scrollX.
     */
    private int scrollOffset;
    public int originY;
    private int barHeight;
    private int totalWidth;
    private int itemHeight;
    private int itemWidth;

    private int focusIndex;
    /**
     * True while the shelf is open. It is static, so every instance reads the same value, and the
     * compact layout sets it true at once.
     */
    public static boolean atStart;
    /**
     * While either slide flag is set, handleKey, handleTap and activate do nothing.
     */
    public boolean scrollingOpen;
    private boolean scrollingClose;

    /**
     * Holds ProgressBar objects. Element i is slot i + 1, because focusIndex 0 is reserved for the
     * handle.
     */
    private Vector items;

    /**
     * Blink frame counter for hoverIndex, where -1 means idle.
     */
    private int hoverFrames;
    private int hoverIndex;

    public ItemShelf(int x, int y) {
        // Indexed by slot minus one. These prices equal the amounts that tryUnlock and the
        // affordability check in handleKey pass to trySpendGold, so a change here must be
        // made in all three places.
        this.unlockPrices = new int[]{500, 250, 1000, 1500, 1500};
        this.upgradeCosts = new int[]{50, 30, 60, 100, 200};
        this.itemTypes = new ImageResource[]{GameConfig.ickTckImage, GameConfig.ickLckImage, GameConfig.ickBallFactoryImage,
                GameConfig.ickWorkshopImage, GameConfig.ickCoachRoomImage};
        this.scrollX = 0;
        this.baseY = 20;
        this.focusIndex = 0;
        // -1 matches no slot, so shouldRedraw draws every item normally.
        this.hoverIndex = -1;
        this.scrollingOpen = false;
        this.originY = this.baseY;
        this.items = new Vector();
    }

    public final void rebuildItems() {
        this.items.removeAllElements();
        // The compact layout always shows five slots. Otherwise the count comes from the level
        // table, and it must stay at or below five to fit the arrays.
        final int count = HudPanel.compactLayout ? 5 : GameLevelScreen.getInstance().getWaveManager().getLevelCounts()[GameConfig.subLevel];
        for (int i = 0; i < count; ++i) {
            this.items.addElement(new ProgressBar(this.itemTypes[i], GameConfig.iconBaseImage,
                    this.upgradeCosts[i], GameConfig.iconBgActiveImage.getImage().getHeight(), this.unlockPrices[i], (byte) 0));
        }
        this.itemWidth = GameConfig.iconBgActiveImage.getImage().getWidth();
        this.itemHeight = GameConfig.iconBgActiveImage.getImage().getHeight();
        this.scrollingClose = false;
        this.scrollingOpen = false;
        if (HudPanel.compactLayout) {
            // Each cell is itemWidth plus an eighth. For a 40-pixel icon that is 45, so five items
            // make totalWidth 225.
            this.totalWidth = this.items.size() * (this.itemWidth + (this.itemWidth >> 3));
            this.barHeight = this.itemHeight + (this.itemHeight >> 3);
            atStart = true;
        } else {
            // One extra cell for the slide handle. With three items and a 40-pixel icon,
            // totalWidth is 4 * 45 = 180.
            this.totalWidth = (this.items.size() + 1) * (this.itemWidth + (this.itemWidth >> 3));
            this.barHeight = this.itemHeight + (this.itemHeight >> 3);
            // The shelf starts closed with only the handle showing. In the example above, the
            // offset is -(180 - 40) = -140.
            this.scrollOffset = -(this.totalWidth - this.itemWidth);
            atStart = false;
        }
        // Resetting focus to 0 puts focus back on the handle, since the item count may have
        // changed.
        this.focusIndex = 0;
    }

    public final int getOriginY() {
        return this.originY;
    }

    public final void setOriginY(int origin) {
        this.originY = origin;
    }

    public final void setScrollOffset(int offset) {
        this.scrollOffset = offset;
    }

    public final int getScrollX() {
        return this.scrollX;
    }

    /**
     * Called each frame. It ticks every bar, and when an active bar has finished, it stops and
     * clears that bar before applying its slot's effect exactly once.
     */
    final void updateItems() {
        for (int i = 0; i < this.items.size(); ++i) {
            final ProgressBar item = (ProgressBar) this.items.elementAt(i);
            item.advance();
            // The bar is stopped and reset before the effect runs, so the next frame does not see
            // it complete again.
            if (item.resetIfInactive() && item.isComplete()) {
                item.setActive(false);
                item.reset(0);
                int tier = i + 1;
                if (tier == 1) {
                    GameLevelScreen.getInstance().getWaveManager().tier1Unlocked(true);
                    for (int e = 0; e < GameLevelScreen.getInstance().getEffects().size(); ++e) {
                        BonusBase effect = (BonusBase) GameLevelScreen.getInstance().getEffects().elementAt(e);
                        // Slot 1 also restarts every idle BonusTimer whose index matches the
                        // current wave.
                        if (effect instanceof BonusTimer && !((BonusTimer) effect).isRunning() &&
                                ((BonusTimer) effect).getIndex() == GameLevelScreen.getInstance().getWaveManager().getCurrentIndex()) {
                            ((BonusTimer) effect).activate(true);
                            ((BonusTimer) effect).resetFrame();
                        }
                    }
                } else if (tier == 2) {
                    // Slots 2 to 5 each spawn a different bonus id, from 401 to 404.
                    BonusLayout.getInstance().spawnBonus(401);
                } else if (tier == 3) {
                    BonusLayout.getInstance().spawnBonus(402);
                } else if (tier == 4) {
                    BonusLayout.getInstance().spawnBonus(403);
                } else if (tier == 5) {
                    BonusLayout.getInstance().spawnBonus(404);
                }
            }
        }
    }

    public final void drawPanel(final Graphics g) {
        if (!HudPanel.compactLayout) {
            if (this.scrollingOpen) {
                // The slide advances from inside the draw call, so its speed is rowHeight pixels
                // per drawn frame.
                this.scrollPanel(true);
            } else if (this.scrollingClose) {
                this.scrollPanel(false);
            }
        } else {
            // The compact layout has no slide and draws a fixed rounded background behind the row
            // instead.
            g.setColor(2626319);
            g.fillRoundRect(this.scrollX,
                    this.baseY - (GameConfig.iconBaseImage.getImage().getHeight() >> 2),
                    this.totalWidth,
                    this.barHeight + GameConfig.iconBaseImage.getImage().getHeight(),
                    GameConfig.iconBaseImage.getImage().getHeight(),
                    GameConfig.iconBaseImage.getImage().getHeight());
            g.setColor(251658240);
            g.drawRoundRect(this.scrollX,
                    this.baseY - (GameConfig.iconBaseImage.getImage().getHeight() >> 2),
                    this.totalWidth,
                    this.barHeight + GameConfig.iconBaseImage.getImage().getHeight(),
                    GameConfig.iconBaseImage.getImage().getHeight(),
                    GameConfig.iconBaseImage.getImage().getHeight());
        }
        int xPos = this.scrollOffset;
        int yPos = this.originY;
        if (!HudPanel.compactLayout) {
            // Skips the handle. For a 40-pixel icon the first item starts 50 pixels right of
            // scrollOffset.
            xPos += this.itemWidth + (this.itemWidth >> 2);
        }
        for (int i = 0; i < this.items.size(); ++i) {
            final ProgressBar item = (ProgressBar) this.items.elementAt(i);
            // The result is discarded. The call matters for its side effect of showing the unlock
            // hint whenever the slot is affordable.
            this.tryUnlock(i + 1, false);
            // When the shelf is not compact, cells still hidden left of this threshold are not
            // drawn, but xPos still advances.
            if (HudPanel.compactLayout || xPos >= GameConfig.unitBgSelectImage.getImage().getWidth() >> 1) {
                // An item is drawn as one of four states: ready and idle (cap), building (full
                // bar), neither, or locked and unaffordable (background). The blink from
                // shouldRedraw can hide the last two.
                if (this.isTierReady(i + 1) || !this.tryUnlock(i + 1, false) || item.resetIfInactive()) {
                    if (this.isTierReady(i + 1) && !item.isActive()) {
                        item.drawCap(g, xPos, yPos);
                    } else if (item.resetIfInactive() && !item.isComplete()) {
                        item.draw(g, xPos, yPos);
                    } else if (this.shouldRedraw(i + 1)) {
                        item.drawForeground(g, xPos, yPos);
                    }
                } else if (this.shouldRedraw(i + 1)) {
                    item.drawBackground(g, xPos, yPos);
                }
                // In states 14 and 16 the focus frame is not drawn.
                if (GameLevelScreen.getState() != 16 && GameLevelScreen.getState() != 14) {
                    // Focus counts items from 1, so item i is focused when focusIndex is i + 1.
                    if (this.focusIndex - 1 == i) {
                        if (GameLevelScreen.getInstance().getHud().selectedIndex == 0) {
                            g.drawImage(GameConfig.iconBgSelectImage.getImage(), xPos, yPos, 0);
                        } else {
                            // When the HUD selection has moved off this shelf, focus falls back to
                            // the handle.
                            this.focusIndex = 0;
                        }
                    }
                }
            }
            // Items are spaced an eighth wider than the icon, while the handle offset above uses a
            // quarter.
            xPos += this.itemWidth + (this.itemWidth >> 3);
        }
    }

    public final int getTotalWidth() {
        return this.totalWidth;
    }

    /**
     * Each slot has its own unlock condition and price. Affordability is first probed with
     * trySpendGold(false), and gold is spent only when activate is true. On success it shows the
     * hint and returns true. For slot 2 the spend is skipped when tier2Unlocked already reports
     * true.
     */
    private boolean tryUnlock(final int slot, final boolean activate) {
        if (slot == 1 && GameLevelScreen.getInstance().getWaveManager().getLevelCounts()[GameConfig.subLevel] >= slot &&
                GameLevelScreen.getInstance().trySpendGold(500, false)) {
            if (activate) {
                GameLevelScreen.getInstance().trySpendGold(500, true);
            }
            this.showUnlockHint(slot);
            return true;
        }
        if (slot == 2 && GameLevelScreen.getInstance().getWaveManager().hasTier2() &&
                GameLevelScreen.getInstance().trySpendGold(250, false)) {
            if (activate && !GameLevelScreen.getInstance().getWaveManager().tier2Unlocked(false)) {
                GameLevelScreen.getInstance().trySpendGold(250, true);
            }
            this.showUnlockHint(slot);
            return true;
        }
        if (slot == 3 && GameLevelScreen.getInstance().getWaveManager().hasTier3() &&
                GameLevelScreen.getInstance().trySpendGold(1000, false)) {
            if (activate) {
                GameLevelScreen.getInstance().trySpendGold(1000, true);
            }
            this.showUnlockHint(slot);
            return true;
        }
        // Slot 4 also requires slot 3 to be unlocked first.
        if (slot == 4 && GameLevelScreen.getInstance().getWaveManager().tier3Unlocked(false) &&
                GameLevelScreen.getInstance().getWaveManager().hasTier4() &&
                GameLevelScreen.getInstance().trySpendGold(1500, false)) {
            if (activate) {
                GameLevelScreen.getInstance().trySpendGold(1500, true);
            }
            this.showUnlockHint(slot);
            return true;
        }
        if (slot == 5 && GameLevelScreen.getInstance().getWaveManager().hasTier5() &&
                GameLevelScreen.getInstance().trySpendGold(1500, false)) {
            if (activate) {
                GameLevelScreen.getInstance().trySpendGold(1500, true);
            }
            this.showUnlockHint(slot);
            return true;
        }
        return false;
    }

    /**
     * Reports whether the WaveManager already marks the slot unlocked, and for slots 3 to 5 also
     * present. Any slot outside 1 to 5 returns false.
     */
    private static boolean isTierReady(final int slot) {
        if (slot == 1) {
            if (GameLevelScreen.getInstance().getWaveManager().tier1Unlocked(false)) {
                return true;
            }
        } else if (slot == 2) {
            if (GameLevelScreen.getInstance().getWaveManager().tier2Unlocked(false)) {
                return true;
            }
        } else if (slot == 3) {
            if (GameLevelScreen.getInstance().getWaveManager().hasTier3() &&
                    GameLevelScreen.getInstance().getWaveManager().tier3Unlocked(false)) {
                return true;
            }
        } else if (slot == 4) {
            if (GameLevelScreen.getInstance().getWaveManager().hasTier4() &&
                    GameLevelScreen.getInstance().getWaveManager().tier4Unlocked(false)) {
                return true;
            }
        } else if (slot == 5 && GameLevelScreen.getInstance().getWaveManager().hasTier5() &&
                GameLevelScreen.getInstance().getWaveManager().tier5Unlocked(false)) {
            return true;
        }
        return false;
    }

    /**
     * Focus 0 is the handle and 1 to items.size() are the items. No range check is made here.
     */
    public final void setFocusIndex(final int index) {
        this.focusIndex = index;
    }

    /**
     * Claims HUD selection for the shelf, but only while no slide is running.
     */
    public final void activate() {
        if (!this.scrollingClose && !this.scrollingOpen) {
            GameLevelScreen.getInstance().getHud().selectedIndex = 0;
        }
    }

    /**
     * Keys apply only while the shelf is at rest. Left and right move focus within 0 to
     * items.size(), and only while the shelf is open; fire confirms.
     */
    public final void handleKey(final int keyCode, final int gameAction) {
        if (!this.scrollingClose && !this.scrollingOpen) {
            // Any key while at rest gives this shelf the HUD selection, which keeps the focus
            // frame in drawPanel visible.
            GameLevelScreen.getInstance().getHud().selectedIndex = 0;
            if (GameUtils.isLeftKey(keyCode, gameAction)) {
                if (ItemShelf.atStart && this.focusIndex > 0) {
                    --this.focusIndex;
                }
            } else if (GameUtils.isRightKey(keyCode, gameAction)) {
                if (ItemShelf.atStart && this.focusIndex < this.items.size()) {
                    ++this.focusIndex;
                }
            } else if (GameUtils.isLeftSoftKey(keyCode) && !HudPanel.compactLayout) {
                this.scrollingClose = true;
            }
            if (GameUtils.isFireKey(keyCode, gameAction)) {
                // Confirm on the handle (focus 0) toggles the shelf; the compact layout has no
                // handle and is always open. While the shelf is collapsed nothing else is done.
                if (this.focusIndex == 0 && !HudPanel.compactLayout) {
                    if (!ItemShelf.atStart) {
                        this.scrollingOpen = true;
                    } else if (ItemShelf.atStart) {
                        this.scrollingClose = true;
                    }
                }
                if (!ItemShelf.atStart) {
                    return;
                }
                // Purchase path. The size check must stay ahead of elementAt, and the
                // affordability check ahead of starting the bar. Only the second tryUnlock, with
                // activate true, passes true to trySpendGold.
                if (this.focusIndex > 0 &&
                        this.tryUnlock(this.focusIndex, false) &&
                        !this.isTierReady(this.focusIndex) &&
                        this.focusIndex <= this.items.size() &&
                        !((ProgressBar) this.items.elementAt(this.focusIndex - 1)).resetIfInactive()) {
                    ((ProgressBar) this.items.elementAt(this.focusIndex - 1)).setActive(true);
                    this.tryUnlock(this.focusIndex, true);
                    return;
                }
                // Slot 4 is locked behind slot 3. Setting hover to 3 makes drawPanel, which passes
                // i + 1 to shouldRedraw, blink the third item as a prompt.
                if (this.focusIndex == 4 &&
                        !GameLevelScreen.getInstance().getWaveManager().tier3Unlocked(false) &&
                        GameLevelScreen.getInstance().getWaveManager().hasTier4()) {
                    this.setHoverIndex(this.focusIndex - 1);
                    return;
                }
                // same conditions as tryUnlock, but without showing the hint
                final int slot = this.focusIndex;
                final boolean affordable =
                        slot == 1 && GameLevelScreen.getInstance().getWaveManager().getLevelCounts()[GameConfig.subLevel] >= slot
                                && GameLevelScreen.getInstance().trySpendGold(500, false)
                        || slot == 2 && GameLevelScreen.getInstance().getWaveManager().hasTier2()
                                && GameLevelScreen.getInstance().trySpendGold(250, false)
                        || slot == 3 && GameLevelScreen.getInstance().getWaveManager().hasTier3()
                                && GameLevelScreen.getInstance().trySpendGold(1000, false)
                        || slot == 4 && GameLevelScreen.getInstance().getWaveManager().tier3Unlocked(false)
                                && GameLevelScreen.getInstance().getWaveManager().hasTier4()
                                && GameLevelScreen.getInstance().trySpendGold(1500, false)
                        || slot == 5 && GameLevelScreen.getInstance().getWaveManager().hasTier5()
                                && GameLevelScreen.getInstance().trySpendGold(1500, false);
                // A confirm on something that cannot be bought starts the HUD's first-time blink,
                // but only while the HUD reports its first idle state.
                if (!affordable && GameLevelScreen.getInstance().getHud().isFirstIdle()) {
                    GameLevelScreen.getInstance().getHud().startFirstBlink();
                }
            }
        }
    }

    public final void handleTap(final int type, final int subtype) {
        if (!this.scrollingClose && !this.scrollingOpen) {
            // In states 14, 15 and 16 any touch acts as fire on the current focus.
            if (GameLevelScreen.getState() == 15 || GameLevelScreen.getState() == 14 ||
                    GameLevelScreen.getState() == 16) {
                this.handleKey(8, 8);
                return;
            }
            // Hit testing walks the cells in the same order as drawing, starting from the current
            // scroll position.
            int itemX = this.scrollOffset;
            final int itemY = this.originY;
            if (!HudPanel.compactLayout) {
                // The handle's hit box sits at the fixed panel origin, not at scrollOffset, so it
                // can be hit even while the shelf is closed.
                if (GameUtils.pointInRect(this.scrollX, this.baseY, this.itemWidth + (this.itemWidth >> 3),
                        this.itemHeight, type, subtype)) {
                    this.focusIndex = 0;
                    this.handleKey(8, 8);
                    return;
                }
                itemX += this.itemWidth + (this.itemWidth >> 3);
            }
            for (int i = 0; i < this.items.size(); ++i) {
                // Each item's hit box includes the base strip drawn under the icon.
                if (GameUtils.pointInRect(itemX, itemY, this.itemWidth + (this.itemWidth >> 3),
                        this.itemHeight + GameConfig.iconBaseImage.getImage().getHeight(), type, subtype)) {
                    this.focusIndex = i + 1;
                    this.handleKey(8, 8);
                    return;
                }
                itemX += this.itemWidth + (this.itemWidth >> 3);
            }
        }
    }

    public static boolean isAtStart() {
        return ItemShelf.atStart;
    }

    /**
     * Moves one step of rowHeight per call and returns true while still moving. On arrival it
     * snaps to the rest position, flips atStart and clears the running flag.
     */
    private boolean scrollPanel(final boolean direction) {
        if (direction) {
            // Example with scrollX 0, rowHeight 20 and a start of -140: the offset steps to -120,
            // then on down to -20. At -20 the test fails, and it snaps to 0.
            if (this.scrollOffset < this.scrollX - HudPanel.rowHeight) {
                this.scrollOffset += HudPanel.rowHeight;
                return true;
            }
            this.scrollOffset = this.scrollX;
            ItemShelf.atStart = true;
            this.scrollingOpen = false;
        } else {
            // Closing stops stepping once the offset reaches -(totalWidth - 2 * itemWidth), which
            // is -100 for the example, and then snaps to -140. While closing, focus is held on the
            // handle.
            if (this.scrollOffset > -(this.totalWidth - (this.itemWidth << 1))) {
                this.scrollOffset -= HudPanel.rowHeight;
                this.focusIndex = 0;
                return true;
            }
            this.scrollOffset = -(this.totalWidth - this.itemWidth);
            this.scrollingClose = false;
            ItemShelf.atStart = false;
        }
        return false;
    }

    /**
     * Shows one of two ScreenFlow popups anchored near the slot, then switches to state 15. In
     * state 15, handleTap treats every touch as a confirm, and this method returns early on later
     * calls.
     */
    private void showUnlockHint(final int tier) {
        // On sublevel 3, before the second intro, slot 3 gets the workshop-locked popup instead.
        if (GameConfig.subLevel == 3 && !GameLevelScreen.secondIntroShown && tier == 3 &&
                GameLevelScreen.getState() != 15) {
            ScreenFlow.getInstance().showWorkshopLocked(
                    3, 8, 13,
                    this.scrollX + GameConfig.unitBuildingImage.getImage().getWidth(),
                    this.originY + (GameConfig.unitBuildingImage.getImage().getHeight() >> 1),
                    (GameConfig.iconBgActiveImage.getImage().getWidth() >> 1) + tier * (this.itemWidth + (this.itemWidth >> 3)),
                    this.originY + GameConfig.unitBuildingImage.getImage().getHeight()
            );
        } else {
            if (GameLevelScreen.getState() == 15) {
                return;
            }
            GameLevelScreen.getInstance();
            // A building already recorded as built gets no popup and leaves the state unchanged.
            if (GameProgress.buildingBuilt[tier - 1]) {
                return;
            }
            // The two calls differ only in the arrow's x. The full layout adds one extra cell for
            // the handle, so it uses tier rather than tier - 1.
            if (HudPanel.compactLayout) {
                ScreenFlow.getInstance().showBuildingUnlocked(
                        tier - 1,
                        (ProgressBar) this.items.elementAt(tier - 1), 2, 13,
                        GameProgress.itemTitles[tier - 1],
                        GameProgress.itemTexts[tier - 1],
                        this.scrollX + GameConfig.unitBuildingImage.getImage().getWidth(),
                        this.originY + (GameConfig.unitBuildingImage.getImage().getHeight() >> 1),
                        (GameConfig.iconBgActiveImage.getImage().getWidth() >> 1) + (tier - 1) * (this.itemWidth + (this.itemWidth >> 3)),
                        this.originY + GameConfig.unitBuildingImage.getImage().getHeight()
                );
            } else {
                ScreenFlow.getInstance().showBuildingUnlocked(
                        tier - 1,
                        (ProgressBar) this.items.elementAt(tier - 1), 2, 13,
                        GameProgress.itemTitles[tier - 1],
                        GameProgress.itemTexts[tier - 1],
                        this.scrollX + GameConfig.unitBuildingImage.getImage().getWidth(),
                        this.originY + (GameConfig.unitBuildingImage.getImage().getHeight() >> 1),
                        (GameConfig.iconBgActiveImage.getImage().getWidth() >> 1) + tier * (this.itemWidth + (this.itemWidth >> 3)),
                        this.originY + GameConfig.unitBuildingImage.getImage().getHeight()
                );
            }
        }
        // Both popup paths end here. The early returns above skip the state change.
        GameLevelScreen.setState(15);
    }

    /**
     * Returns false on the blink's off frames for the hover slot, so that item is skipped. While
     * the shelf is opening, it stays drawn and the blink does not advance. Every other slot
     * returns true.
     */
    private boolean shouldRedraw(final int index) {
        if (index == this.hoverIndex) {
            if (this.hoverFrames == -1 || this.hoverFrames % 2 == 0) {
                if (this.scrollingOpen) {
                    return true;
                }
                this.advanceHover();
                return false;
            }
            this.advanceHover();
        } else if (index == this.hoverIndex) {
            if (this.hoverFrames == -1 || this.hoverFrames % 2 == 0) {
                this.advanceHover();
                return false;
            }
            this.advanceHover();
        }
        return true;
    }

    public final void setHoverIndex(final int slot) {
        this.hoverIndex = slot;
        this.hoverFrames = 0;
    }

    /**
     * Counts the blink from 0 up to 3. Once it reaches 3 or more, or is idle at -1, it clears both
     * the index and the counter.
     */
    private void advanceHover() {
        boolean keep;
        // the hover blink runs for three frames
        if (this.hoverFrames >= 0 && this.hoverFrames < 3) {
            keep = true;
        } else {
            this.hoverIndex = -1;
            keep = false;
        }
        if (keep) {
            ++this.hoverFrames;
        } else {
            this.hoverFrames = -1;
            this.hoverIndex = -1;
        }
    }

    static {
        // The shelf starts closed until rebuildItems or scrollPanel sets the flag.
        ItemShelf.atStart = false;
    }
}
