package com.garlevel.baseballvszombi;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.progress.HudPanel;
import app.progress.ItemShelf;
import app.progress.UpgradePanel;
import com.garlevel.zombivsbaseball.Utility.GameConfig;

/**
 * The in-level HUD on sub-level 5: a Locker Room bought from the buildings shelf adds 5 to the
 * capacity, a batter bought from the players panel walks onto the field; each by keys, then by touch.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HudTest {

	private static GameLevelScreen level;
	private static HudPanel hud;

	@BeforeClass
	public static void start() throws Exception {
		Phone.start("com.garlevel.baseballvszombi.BaseballVsZombi");
		Phone.markPopupsSeen();
		Phone.playLevel(5);
		level = GameLevelScreen.getInstance();
		hud = level.getHud();
		synchronized (MainMenu.getInstance()) {
			level.setGold(1000);
		}
	}

	/** Width of one item cell with its spacing, as the shelf and the panel lay them out. */
	private static int cell() {
		int w = GameConfig.iconBgActiveImage.getImage().getWidth();
		return w + (w >> 3);
	}

	private static int iconMiddleY() {
		return GameConfig.iconBgActiveImage.getImage().getHeight() >> 1;
	}

	/** The gold went down by the price; the open ticket booth may have added its 50 meanwhile. */
	private static void assertSpent(int before, int price) {
		int spent = before - level.getGold();
		assertTrue("spent " + spent, spent == price || spent == price - 50);
	}

	@Test
	public void a_buildingByKeyThenByTouch() throws Exception {
		assertEquals(5, level.getCapacity());
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return ItemShelf.isAtStart();
			}
		}));
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.RIGHT);
		int gold = level.getGold();
		Phone.key(Phone.FIRE);
		assertSpent(gold, 250);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return level.getCapacity() == 10;
			}
		}));

		gold = level.getGold();
		Phone.tap(hud.firstSlot.scrollX + 2 * cell() + (cell() >> 1), hud.firstSlot.originY + iconMiddleY());
		assertSpent(gold, 250);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return level.getCapacity() == 15;
			}
		}));
	}

	@Test
	public void b_batterByKeyThenByTouch() throws Exception {
		Phone.key(Phone.DOWN);
		assertEquals(1, hud.selectedIndex);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return UpgradePanel.isExpanded();
			}
		}));
		Phone.key(Phone.RIGHT);
		int gold = level.getGold();
		Phone.key(Phone.FIRE);
		assertSpent(gold, 50);
		assertEquals(1, level.getUsedCapacity());
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return level.getBatters().size() == 1;
			}
		}));

		gold = level.getGold();
		Phone.tap(hud.secondSlot.posX + cell() + (cell() >> 1), hud.secondSlot.rowY + iconMiddleY());
		assertSpent(gold, 50);
		assertEquals(2, level.getUsedCapacity());
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return level.getBatters().size() == 2;
			}
		}));
	}
}
