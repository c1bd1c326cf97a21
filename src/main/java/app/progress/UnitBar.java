/*
 * Runs the HUD bar of three power cards that the player buys with energy points. reset builds the
 * cards and sizes the bar, and must run before paint or input, which rely on the card size it
 * stores. In the non-compact layout the bar slides open and closed: handleKey and taps set the
 * opening or closing flag, and each paint call moves it one step through animateScroll. Buying
 * needs the bar fully shown. It spends the card's energy, starts the card and adds a projectile or
 * pickup to GameLevelScreen's lists. The static scrollable flag is shared by every instance and
 * read by other classes through isScrollable.
 */
package app.progress;

import app.progress.sound.SoundPlayer;
import app.stream.GameProgress;
import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;
import com.garlevel.zombivsbaseball.Utility.ImageResource;
import controller.ScreenFlow;
import weapons.Pickup;
import weapons.Projectile;
import widgets.DepthSortable;
import widgets.ZOrderSorter;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class UnitBar {

    /**
     * Energy needed to buy cards 1..3. tryUnlock, canUnlockFirst and handleKey repeat these
     * numbers, so a change here must be made there too.
     */
    private final int[] unlockCosts = new int[]{3000, 4000, 5000};

    /**
     * reset passes entries 0..2 to the three cards as their price argument, in the same order as
     * unlockCosts.
     */
    private final int[] cardPrices = new int[]{450, 900, 1350, 20, 25};


    /**
     * One image per card, indexed like unlockCosts.
     */
    private final ImageResource[] cardImages = new ImageResource[]{
            GameConfig.ickFanImage, GameConfig.ickCuterImage, GameConfig.ickChoperImage
    };

    public int barX;
    public int barY;
    /**
     * X at which the card row starts. It is negative while the non-compact bar is closed, so only
     * its leftmost slot is on screen.
     */
    private int scrollOffset;
    public int cardY;
    private int barBodyHeight;
    private int barWidth;
    private int cardHeight;
    private int cardWidth;

    // Selected card index: 0 = none, 1..3 map to the cards
    private int selectedIndex = 0;

    // true while the card bar is fully shown (compact layout or slide-open finished)
    private static boolean scrollable = false;

    // states
    private boolean opening = false;
    private boolean closing = false;

    private Vector cards;

    public int getCardY() {
        return this.cardY;
    }


    /**
     * Places the bar at (0, 80). The card list stays empty until reset fills it.
     */
    public UnitBar(int x, int y) {

        this.barX = 0;
        this.barY = 80;
        this.cardY = 80;
        this.cards = new Vector();
    }

    /**
     * Slot spacing is cardWidth plus an eighth. For a 40-pixel card that is 45, so the compact bar
     * is 3*45=135 wide. The non-compact bar adds a toggle slot, making it 4*45=180 wide, and
     * starts closed at scrollOffset -(180-40)=-140.
     */
    public void reset() {
        this.cards.removeAllElements();

        for (int i = 0; i < 3; ++i) {
            this.cards.addElement(new ProgressBar(this.cardImages[i], GameConfig.iconBaseImage, this.cardPrices[i], GameConfig.iconBgActiveImage.getImage().getHeight(), unlockCosts[i]));
        }

        ImageResource bg = GameConfig.iconBgActiveImage;
        this.cardWidth = bg.getImage().getWidth();
        this.cardHeight = bg.getImage().getHeight();

        // init state
        this.opening = false;
        this.closing = false;

        if (HudPanel.compactLayout) {
            this.barWidth = this.cards.size() * (this.cardWidth + (this.cardWidth >> 3));
            this.barBodyHeight = (this.cardHeight + (this.cardHeight >> 3));
            scrollable = true;
        } else {
            this.barWidth = (this.cards.size() + 1) * (this.cardWidth + (this.cardWidth >> 3));
            this.barBodyHeight = (this.cardHeight + (this.cardHeight >> 3));
            this.scrollOffset = -(barWidth - cardWidth);
            scrollable = false;
        }

        this.selectedIndex = 0;
    }

    /**
     * Steps every card. handleKey refuses a card while resetIfInactive() is true, and a card for
     * which resetIfInactive() and isComplete() both return true is switched off and reset to 0
     * here.
     */
    final void updateItems() {
        int i;
        for (i = 0; i < this.cards.size(); ++i) {
            ProgressBar bar;
            (bar = (ProgressBar) this.cards.elementAt(i)).advance();
            if (bar.resetIfInactive() && bar.isComplete()) {
                bar.setActive(false);
                bar.reset(0);
            }
        }

    }

    public int getBarX(){
        return barX;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Paint also drives the slide: each frame moves an opening or closing bar one step before the
     * cards are drawn.
     */
    public void paint(Graphics g) {
        // Non-compact layout slides the bar; compact layout draws a fixed rounded background
        if (!HudPanel.compactLayout) {
            if (opening) {
                animateScroll(true);
            } else if (closing) {
                animateScroll(false);
            }

        } else {
            g.setColor( 2626319);
            ImageResource base = GameConfig.iconBaseImage;

            // The background begins a quarter of the base icon's height above barY and is one icon
            // height taller than the bar body.
            g.fillRoundRect(barX, barY - (base.getImage().getHeight() >> 2), barWidth, barBodyHeight+base.getImage().getHeight(), base.getImage().getHeight(), base.getImage().getHeight() );
            g.setColor(0x00000000);
            g.drawRoundRect(barX, barY - (base.getImage().getHeight() >> 2), barWidth, barBodyHeight+base.getImage().getHeight(), base.getImage().getHeight(), base.getImage().getHeight() );
        }
        int drawX = scrollOffset;
        int drawY = cardY;


        if (!HudPanel.compactLayout) {

            // Skips the toggle slot (a card plus a quarter) so the cards start to its right.
            drawX += (this.cardWidth + (this.cardWidth >> 2));
        }

        for (int i = 0; i < this.cards.size(); ++i) {

            // tryUnlock is called here for its side effect: once a card's cost is reached it may
            // open the unlock popup through showCardInfo.
            tryUnlock(i + 1);
            ProgressBar card;
            // While sliding, cards still left of half the select image's width are not drawn, but
            // drawX keeps advancing so the later cards stay in their slots.
            if (!(HudPanel.compactLayout) && drawX < GameConfig.unitBgSelectImage.getImage().getWidth() >> 1) {
                drawX += this.cardWidth + (this.cardWidth >> 3);
            } else {
                card = (ProgressBar) cards.elementAt(i);
                // Three looks: affordable and not running uses the background, running and not
                // complete uses the animated draw, and every other case uses the foreground.
                if (tryUnlock(i + 1) && !card.resetIfInactive()) {
                    card.drawBackground(g, drawX, drawY);
                } else if (card.resetIfInactive() && !card.isComplete()) {
                    card.draw(g, drawX, drawY);
                } else {
                    card.drawForeground(g, drawX, drawY);
                }

                // The highlight shows only while the HUD focus is on item 2. Once focus moves
                // elsewhere the card selection is cleared.
                if (this.selectedIndex - 1 == i) {
                    if (GameLevelScreen.getInstance().getHud().selectedIndex == 2) {
                        g.drawImage(GameConfig.iconBgSelectImage.getImage(), drawX, drawY, 0);
                    } else {

                        selectedIndex = 0;
                    }
                }

                drawX += this.cardWidth + (this.cardWidth >> 3);
            }
        }


    }

    public static boolean canUnlockFirst() {

        if (GameLevelScreen.getInstance().getEnergyPoints() >= 3000) {

            return true;
        }
        return false;
    }

    /**
     * Returns true when energy reaches the card's cost (3000, 4000 or 5000 for cards 1..3) and
     * then also calls showCardInfo. Any other index, including 0, returns false.
     */
    private boolean tryUnlock(int aliasIndex) {
        if (aliasIndex == 1) {
            if (GameLevelScreen.getInstance().getEnergyPoints() >= 3000) {
                showCardInfo(aliasIndex);
                return true;
            }
        } else if (aliasIndex == 2) {
            if (GameLevelScreen.getInstance().getEnergyPoints() >= 4000) {
                showCardInfo(aliasIndex);
                return true;
            }
        } else if (aliasIndex == 3) {
            if (GameLevelScreen.getInstance().getEnergyPoints() >= 5000) {
                showCardInfo(aliasIndex);
                return true;
            }
        }
        return false;
    }

    /**
     * Focus is not taken while the bar is sliding.
     */
    public void activate() {
        if (!this.closing && !this.opening) {
            GameLevelScreen.getInstance().getHud().selectedIndex = 2;
        }
    }

    /**
     * Keys are ignored while the bar slides. Any accepted key moves the HUD focus to item 2.
     */
    public void handleKey(int keyCode, int gameAction) {
        if (!this.closing && !this.opening) {
            GameLevelScreen.getInstance().getHud().selectedIndex = 2;
            // The left and right keys move the selection within 0..3, and only while the bar is fully
            // shown.
            if (GameUtils.isLeftKey(keyCode, gameAction)) {
                if (scrollable) {
                    if (selectedIndex > 0) {
                        selectedIndex = selectedIndex - 1;
                    }
                }
            } else if (GameUtils.isRightKey(keyCode, gameAction)) {
                if (scrollable) {
                    if (selectedIndex < 3) {
                        selectedIndex = selectedIndex + 1;
                    }
                }
            } else if (GameUtils.isLeftSoftKey(keyCode) && !HudPanel.compactLayout) {

                closing = true;
            }
            // With nothing selected, the select key toggles the bar between open and closed. The
            // compact layout is always open.
            if (GameUtils.isFireKey(keyCode, gameAction)) {
                if (selectedIndex == 0 && !HudPanel.compactLayout) {
                    if (!scrollable) {
                        opening = true;
                    } else if (scrollable) {
                        closing = true;
                    }
                }
                // While the bar is closed, the select key only starts opening it.
                if (!scrollable) {
                    return;
                }
                // Buys only when the card is affordable and not already active. It plays that
                // card's sound, starts the card, spends its cost and launches its power.
                if (selectedIndex > 0 && tryUnlock(selectedIndex) && selectedIndex <= 3 && !((ProgressBar) cards.elementAt(selectedIndex - 1)).resetIfInactive()) {
                    SoundPlayer.stopAll();
                    SoundPlayer.playSound(selectedIndex);
                    ((ProgressBar) cards.elementAt(selectedIndex - 1)).setActive(true);

                    // Each card has its own cost, which matches unlockCosts, and its own launched
                    // object. Card 3 also switches the screen to state 17.
                    if (selectedIndex == 1) {

                        GameLevelScreen.getInstance().trySpendEnergy(3000, true);
                        launch(new Projectile(3 << 14, GameConfig.iconWidth >> 1));
                    } else if (selectedIndex == 2) {

                        GameLevelScreen.getInstance().trySpendEnergy(4000, true);
                        launch(new Projectile(6 << 14, GameConfig.iconWidth >> 2));
                    } else if (selectedIndex == 3) {

                        GameLevelScreen.getInstance().trySpendEnergy(5000, true);
                        launch(new Pickup(20 << 14, GameConfig.iconWidth >> 2));
                        GameLevelScreen.setState(17);
                    }
                } else if (!tryUnlock(selectedIndex) && GameLevelScreen.getInstance().getHud().isThirdIdle()) {
                    GameLevelScreen.getInstance().getHud().startThirdBlink();
                }
            }

        }
    }

    /**
     * Hit-tests the same slot layout as paint and replays the tap through handleKey with 8 for
     * both arguments. The toggle slot clears the selection first, so a select there toggles the
     * bar.
     */
    public void onPointerReleased(int x, int y) {
        if (!this.closing && !this.opening) {
            int drawX = scrollOffset;
            int drawY = cardY;
            if (!HudPanel.compactLayout) {

                if (GameUtils.pointInRect(this.barX, this.barY, (this.cardWidth + (this.cardWidth >> 3)), this.cardHeight, x, y)) {
                    this.selectedIndex = 0;
                    this.handleKey(8, 8);
                    return;
                }
                drawX += this.cardWidth + (this.cardWidth >> 3);
            }

            for (int i = 0; i < this.cards.size(); ++i) {

                ImageResource base = GameConfig.iconBaseImage;
                if (GameUtils.pointInRect(drawX, drawY, (this.cardWidth + (this.cardWidth >> 3)), this.cardHeight + base.getImage().getHeight(), x, y)) {
                    this.selectedIndex = i + 1;
                    this.handleKey(8, 8);
                    return;
                }

                drawX += this.cardWidth + (this.cardWidth >> 3);
            }
        }
    }

    /**
     * GameLevelScreen updates a launched power from its projectiles list, and draws and sweeps it
     * from the draw list.
     */
    private static void launch(DepthSortable power) {
        GameLevelScreen.getInstance().getProjectiles().addElement(power);
        ZOrderSorter.insertSorted(power);
    }

    public static boolean isScrollable() {
        return scrollable;
    }

    // Animate opening/closing. Return true while movement in progress.
    private boolean animateScroll(boolean opening) {
        if (opening) {
            if (this.scrollOffset < this.barX - HudPanel.rowHeight) {
                this.scrollOffset += HudPanel.rowHeight;
                this.selectedIndex = 0;
                return true;
            } else {
                this.scrollOffset = this.barX;
                // scrollable is static, so this write is seen by every UnitBar and by
                // isScrollable.
                this.scrollable = true;
                this.opening = false;
                return false;
            }
        } else {
            if (this.scrollOffset > -(this.barWidth - (this.cardWidth << 1))) {
                this.scrollOffset -= HudPanel.rowHeight;
                return true;
            } else {
                this.scrollOffset = -(barWidth - cardWidth);
                this.closing = false;
                this.scrollable = false;
                return false;
            }

        }
    }

    /**
     * Acts only for powers not yet marked unlocked in GameProgress and while the screen is in
     * neither state 14 nor state 15. It then sets state 15, one of the two states in which this
     * method does nothing.
     */
    private void showCardInfo(int index) {
        if (!GameProgress.powerUnlocked[index - 1]) {
            if (GameLevelScreen.getInstance().getState() != 15 && GameLevelScreen.getInstance().getState() != 14) {
               // The popup points at the card's centre. In the compact layout that is scrollOffset
               // + half an icon + (index-1) slots. In the other layout it is half an icon + index
               // slots, counting the toggle slot. For a 40-pixel card 2 the non-compact value is
               // 20+90=110.
               if(HudPanel.compactLayout){

                   ScreenFlow.getInstance().showPowerUnlocked(index - 1, (ProgressBar) this.cards.elementAt(index - 1), 5, 13, GameLevelScreen.getInstance().unitNames[index - 1], GameLevelScreen.getInstance().unitDescriptions[index - 1], this.barX + GameConfig.unitBuildingImage.getImage().getWidth(), this.cardY + (GameConfig.unitBuildingImage.getImage().getHeight() >> 1), this.scrollOffset + (GameConfig.iconBgActiveImage.getImage().getWidth() >> 1) + (((index - 1) * (this.cardWidth + (this.cardWidth >> 3)))), this.cardY + GameConfig.unitBuildingImage.getImage().getHeight());
               }else {

                   ScreenFlow.getInstance().showPowerUnlocked(index - 1, (ProgressBar) this.cards.elementAt(index - 1), 5, 13, GameLevelScreen.getInstance().unitNames[index - 1], GameLevelScreen.getInstance().unitDescriptions[index - 1], this.barX + GameConfig.unitBuildingImage.getImage().getWidth(), this.cardY + (GameConfig.unitBuildingImage.getImage().getHeight() >> 1), (GameConfig.iconBgActiveImage.getImage().getWidth() >> 1) + ((index * (this.cardWidth + (this.cardWidth >> 3)))), this.cardY + GameConfig.unitBuildingImage.getImage().getHeight());

               }
                GameLevelScreen.getInstance().setState(15);
            }
        }
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public void setBarX(int barX) {
        this.barX = barX;
    }

    public void setCardY(int cardY) {
        this.cardY = cardY;
    }
}
