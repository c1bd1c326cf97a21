/*
 * Each test starts sub-level 5 through Phone.playLevel, pauses with the right soft key (level
 * state 11), and works down the pause menu: Resume back to play, Sound twice with the saved record
 * checked each time, Restart after planting gold and base health, then Home. The name order is
 * fixed because both tests share the one MIDlet started in start, and the touch test follows the
 * key test's return home.
 */
package com.garlevel.baseballvszombi;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.serial.ObjectSerializer;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;

/**
 * The pause menu of a level (Resume, Sound, Restart, Home) used by keys, then by touch; Home
 * unloads the level both times.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseMenuTest {

	/**
	 * Home state 9 with level state 13 is normal play; Resume and Restart must both end here.
	 */
	private static final Phone.Condition PLAYING = new Phone.Condition() {
		public boolean holds() {
			return MainMenu.state == 9 && GameLevelScreen.getState() == 13;
		}
	};

	@BeforeClass
	public static void start() throws Exception {
		Phone.start("com.garlevel.baseballvszombi.BaseballVsZombi");
		// Without this, help popups would open dialogs in the level and move the menu states these
		// tests expect.
		Phone.markPopupsSeen();
	}

	@Test
	public void a_itemsByKey() throws Exception {
		Phone.playLevel(5);
		Phone.key(Phone.RIGHT_SOFT);
		assertEquals(11, GameLevelScreen.getState());
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor(PLAYING));

		Phone.key(Phone.RIGHT_SOFT);
		// The Sound item toggles sound without leaving the pause menu, which assertSoundSaved
		// checks through state 11.
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertSoundSaved(false);
		// While paused, the right soft key picks the focused Sound item again and toggles sound
		// back on.
		Phone.key(Phone.RIGHT_SOFT);
		assertSoundSaved(true);

		restartsWith(new Runnable() {
			public void run() {
				try {
					// The focus is still on Sound, so one DOWN reaches Restart.
					Phone.key(Phone.DOWN);
					Phone.key(Phone.FIRE);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		});

		Phone.key(Phone.RIGHT_SOFT);
		// The menu keeps its focus on Restart after the restart, so one DOWN reaches Home.
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		unloadsHome();
	}

	@Test
	public void b_itemsByTouch() throws Exception {
		Phone.playLevel(5);
		// The bottom-right corner is where a tap acts as the right soft key.
		Phone.tap(355, 635);
		assertEquals(11, GameLevelScreen.getState());
		tapRow(0);
		assertTrue(Phone.waitFor(PLAYING));

		Phone.tap(355, 635);
		tapRow(1);
		assertSoundSaved(false);
		tapRow(1);
		assertSoundSaved(true);

		restartsWith(new Runnable() {
			public void run() {
				tapRow(2);
			}
		});

		Phone.tap(355, 635);
		tapRow(3);
		unloadsHome();
	}

	/** Taps the middle of a row of the four-item menu, centred on the screen. */
	private static void tapRow(int row) {
		int fh = GameConfig.gameFont.getHeight();
		try {
			// The four rows are 2*fh apart in a block centred on y 320; with fh 20, row 0 is
			// tapped at 240 + 10 + 20 = 270 and row 3 at 390.
			Phone.tap(180, Math.abs(320 - 4 * fh) + (fh >> 1) + 2 * fh * row + fh);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private static void assertSoundSaved(boolean on) throws Exception {
		assertEquals(on, MainMenu.soundEnabled);
		assertEquals(11, GameLevelScreen.getState());
		ByteArrayInputStream in = new ByteArrayInputStream(GameUtils.loadRecord("zombirms"));
		// The first object in the record is skipped; the second holds the sound flag.
		ObjectSerializer.readObject(in, null);
		assertEquals(Boolean.valueOf(on), ObjectSerializer.readObject(in, null));
	}

	/** Restart from the pause menu starts the same level again, with its gold and base health. */
	private static void restartsWith(Runnable choose) throws Exception {
		GameLevelScreen level = GameLevelScreen.getInstance();
		// Holding the lock the game loop paints under keeps a frame from seeing the gold and
		// health half set.
		synchronized (MainMenu.getInstance()) {
			level.setGold(777);
			GameLevelScreen.playerBaseHealth = 1;
		}
		choose.run();
		assertTrue(Phone.waitFor(PLAYING));
		assertEquals(5, GameConfig.subLevel);
		assertEquals(0, level.getGold());
		// A restart drops the planted values for the level's own: no gold and a base health of 45.
		assertEquals(45, GameLevelScreen.playerBaseHealth);
	}

	/** Home leaves the level for the home menu and releases the level's images. */
	private static void unloadsHome() throws Exception {
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return MainMenu.state == 4;
			}
		}));
		assertEquals(12, GameLevelScreen.getInstance().getPhase());
		assertTrue(GameConfig.playImage.isNotLoaded());
		assertTrue(GameConfig.trophy1Image.isNotLoaded());
	}
}
