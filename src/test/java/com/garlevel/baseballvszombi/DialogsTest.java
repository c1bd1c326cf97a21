package com.garlevel.baseballvszombi;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.levelselect.GameView;
import app.progress.ItemShelf;
import app.stream.GameProgress;

/**
 * The dialogs of the first level: the intro, the Ticket Counter's "Building Unlocked" popup with
 * its cursor and Continue, and the energy tutorial; then the second level's Locker Room popup. Each
 * is shown and dismissed as a player would.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DialogsTest {

	private static Phone.Condition state(final int s) {
		return new Phone.Condition() {
			public boolean holds() {
				return MainMenu.state == 9 && GameLevelScreen.getState() == s;
			}
		};
	}

	@Test
	public void a_firstLevelDialogsByKeyAndTouch() throws Exception {
		Phone.start("com.garlevel.baseballvszombi.BaseballVsZombi");
		GameView.setLevel(0);
		assertTrue(Phone.waitFor(state(15)));
		Phone.key(Phone.FIRE);
		assertEquals(13, GameLevelScreen.getState());
		assertTrue(GameLevelScreen.introShown);

		GameLevelScreen level = GameLevelScreen.getInstance();
		synchronized (MainMenu.getInstance()) {
			level.setGold(500);
		}
		assertTrue(Phone.waitFor(state(15)));
		Phone.tap(180, 320);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return ItemShelf.isAtStart();
			}
		}));
		Phone.tap(180, 320);
		assertEquals(14, GameLevelScreen.getState());
		assertTrue(GameProgress.buildingBuilt[0]);
		assertTrue(level.getGold() < 500);
		Phone.key(Phone.RIGHT_SOFT);
		assertTrue(Phone.waitFor(state(13)));
		assertTrue(level.getWaveManager().tier1Unlocked(false));

		// The energy tutorial comes once the first wave's pause has run out in play.
		assertTrue(Phone.waitFor(state(15)) || Phone.waitFor(state(15)));
		assertFalse(GameLevelScreen.tutorialShown);
		Phone.tap(180, 320);
		assertEquals(13, GameLevelScreen.getState());
		assertTrue(GameLevelScreen.tutorialShown);
	}

	@Test
	public void b_unlockPopupByKeyAndContinueByTouch() throws Exception {
		MainMenu.setState(4);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return MainMenu.state == 4;
			}
		}));
		GameProgress.helpShown[1] = true;
		Phone.playLevel(1);
		GameLevelScreen level = GameLevelScreen.getInstance();
		synchronized (MainMenu.getInstance()) {
			level.setGold(250);
		}
		assertTrue(Phone.waitFor(state(15)));
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return ItemShelf.isAtStart();
			}
		}));
		Phone.key(Phone.FIRE);
		assertEquals(14, GameLevelScreen.getState());
		assertTrue(GameProgress.buildingBuilt[1]);
		Phone.tap(355, 635);
		assertTrue(Phone.waitFor(state(13)));
		assertEquals(10, level.getCapacity());
	}
}
