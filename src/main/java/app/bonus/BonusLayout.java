/*
 * Builds the bonus buildings at fixed screen positions. A lazily built singleton reads five
 * positions from the level background once. spawnBonus maps an id from 400 to 404 to one BonusBase
 * subclass at one of those positions, and for ids 401 to 404 also sets an unlock flag on the wave
 * manager. Each new object is appended to the level's effects list and inserted into the depth
 * sorter.
 */
package app.bonus;

import com.garlevel.baseballvszombi.GameLevelScreen;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import widgets.ZOrderSorter;

public final class BonusLayout {
    private static BonusLayout instance;

    /**
     * These defaults never reach callers, because the only constructor overwrites every slot
     * field.
     */
    public int slot1X = 125;
    public int slot1Y = 183;
    public int slot2X = 295;
    public int slot2Y = 215;
    public int slot3X = 450;
    public int slot3Y = 200;
    public int slot4X = 450;
    public int slot4Y = 200;
    public int slot5X = 310;
    public int slot5Y = 175;

    private BonusLayout() {
        // The same array is refilled for each slot. Only entries 0 and 1 are read: x is used as
        // is, and y is shifted by GameConfig.pointerY.
        int[] offsets = new int[4];
        GameLevelScreen.getInstance().background.readPosition(0, offsets, 0);
        slot1X = offsets[0];
        slot1Y = GameConfig.pointerY + offsets[1];

        GameLevelScreen.getInstance().background.readPosition(0, offsets, 1);
        slot2X = offsets[0];
        slot2Y = GameConfig.pointerY + offsets[1];

        GameLevelScreen.getInstance().background.readPosition(0, offsets, 2);
        slot3X = offsets[0];
        slot3Y = GameConfig.pointerY + offsets[1];

        GameLevelScreen.getInstance().background.readPosition(0, offsets, 3);
        slot4X = offsets[0];
        // Slot 4 sits one pixel lower than its read position. Since getDepth returns posY, this
        // also sorts it just after an object at the raw position.
        slot4Y = GameConfig.pointerY + offsets[1] + 1;

        GameLevelScreen.getInstance().background.readPosition(0, offsets, 4);
        slot5X = offsets[0];
        slot5Y = GameConfig.pointerY + offsets[1];
    }

    /**
     * Positions are captured on the first call, so the background must already exist then, and
     * later changes to it are not seen.
     */
    public static BonusLayout getInstance() {
        if (instance == null) {
            instance = new BonusLayout();
        }
        return instance;
    }

    /**
     * Any id outside 400 to 404 leaves bonus null, so nothing is created or registered.
     */
    public final void spawnBonus(int bonusId) {
        BonusBase bonus = null;
        if (bonusId == 400) {
            bonus = new BonusTimer(slot1X, slot1Y);
        } else if (bonusId == 401) {
            bonus = new BonusStack(slot2X, slot2Y);
            GameLevelScreen.getInstance().getWaveManager().setStackUnlocked(true);
            // Capacity grows by 5 on every call with 401, so a repeated call adds 10.
            GameLevelScreen.getInstance().setCapacity(GameLevelScreen.getInstance().getCapacity() + 5);
        } else if (bonusId == 402) {
            bonus = new BonusSlot2(slot3X, slot3Y);
            GameLevelScreen.getInstance().getWaveManager().setSlot2Unlocked(true);
        } else if (bonusId == 403) {
            bonus = new BonusSlot3(slot4X, slot4Y);
            GameLevelScreen.getInstance().getWaveManager().setSlot3Unlocked(true);
        } else if (bonusId == 404) {
            bonus = new BonusSlot4(slot5X, slot5Y);
            GameLevelScreen.getInstance().getWaveManager().setSlot4Unlocked(true);
        }

        if (bonus != null) {
            GameLevelScreen.getInstance().getEffects().addElement(bonus);
            ZOrderSorter.insertSorted(bonus);
        }
    }
}
