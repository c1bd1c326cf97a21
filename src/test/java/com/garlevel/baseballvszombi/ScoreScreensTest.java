package com.garlevel.baseballvszombi;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.levelselect.GameView;
import app.serial.ObjectSerializer;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;
import gameobjects.BitReader;
import ui.StatusWidget;

/**
 * The win screen (trophy and medal by the base health left, saved, NEXT to the next level) and the
 * lost screen (Retry reloads the level, also the last one; Home), driven by keys and by touch.
 * The bases are hit through the game's own base-hit handlers, as the units do.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScoreScreensTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.start("com.garlevel.baseballvszombi.BaseballVsZombi");
		Phone.markPopupsSeen();
	}

	private static Phone.Condition playing(final int subLevel) {
		return new Phone.Condition() {
			public boolean holds() {
				return MainMenu.state == 9 && GameLevelScreen.getState() == 13 && GameConfig.subLevel == subLevel;
			}
		};
	}

	/** Batters hit the zombie base until it falls, with the player's base at the given health. */
	private static void win(int baseHealth) {
		synchronized (MainMenu.getInstance()) {
			GameLevelScreen.playerBaseHealth = baseHealth;
			while (GameLevelScreen.getState() != 19) {
				GameLevelScreen.hitZombieBase(10 << 14);
			}
		}
	}

	/** Zombies hit the player's base until it falls. */
	private static void lose() {
		synchronized (MainMenu.getInstance()) {
			while (GameLevelScreen.getState() != 23) {
				GameLevelScreen.hitPlayerBase(10 << 14);
			}
		}
	}

	private static Object field(Class c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static Phone.Condition nextShown() {
		return new Phone.Condition() {
			public boolean holds() {
				try {
					return Boolean.TRUE.equals(field(GameLevelScreen.class, GameLevelScreen.getInstance(), "pointsFinished"));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
	}

	private static Object trophy() throws Exception {
		return field(StatusWidget.class, BitReader.findWidget(MainMenu.getInstance().getWinScore(), 5), "image");
	}

	/** The saved level limit and medals, read back from the record. */
	private static void assertSaved(int levelLimit, int subLevel, int medal) throws Exception {
		ByteArrayInputStream in = new ByteArrayInputStream(GameUtils.loadRecord("zombirms"));
		assertEquals(new Integer(levelLimit), ObjectSerializer.readObject(in, null));
		for (int i = 0; i < 3; i++) {
			ObjectSerializer.readObject(in, null);
		}
		assertEquals(medal, ((int[]) ObjectSerializer.readObject(in, null))[subLevel]);
	}

	@Test
	public void a_fullBaseWinsGoldAndNextByKeyStartsNextLevel() throws Exception {
		Phone.playLevel(5);
		win(45);
		assertSame(GameConfig.trophy1Image.getImage(), trophy());
		assertSaved(7, 5, 0);
		assertTrue(Phone.waitFor(nextShown()));
		Phone.key(Phone.RIGHT_SOFT);
		assertTrue(Phone.waitFor(playing(6)));
		assertEquals(50, GameLevelScreen.zombieBaseHealth);
	}

	@Test
	public void b_halfBaseWinsSilverAndNextByTouch() throws Exception {
		synchronized (MainMenu.getInstance()) {
			win(24);
			// NEXT shows only once the energy counter has finished, also on a second win.
			assertFalse(nextShown().holds());
		}
		assertSame(GameConfig.trophy2Image.getImage(), trophy());
		assertSaved(8, 6, 1);
		Phone.tap(355, 635);
		assertTrue(Phone.waitFor(playing(7)));
	}

	@Test
	public void c_lostScreenHomeByKey() throws Exception {
		lose();
		assertEquals(3, GameView.slotCounts[7]);
		Phone.key(Phone.LEFT_SOFT);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return MainMenu.state == 4;
			}
		}));
	}

	@Test
	public void d_retryReloadsTheLastLevelByKeyAndByTouch() throws Exception {
		Phone.playLevel(39);
		lose();
		Phone.key(Phone.RIGHT_SOFT);
		assertTrue(Phone.waitFor(playing(39)));
		assertEquals(147, GameLevelScreen.playerBaseHealth);
		lose();
		Phone.tap(355, 635);
		assertTrue(Phone.waitFor(playing(39)));
		assertEquals(147, GameLevelScreen.playerBaseHealth);
	}
}
