/*
 * Three tests that run in name order and share one app start: a loads level 1 and stops on its
 * intro, b reads that intro's wrapped lines, and c dismisses it and forces a win. Widgets are
 * found by id with BitReader.findWidget, and private fields are read through the reflective field
 * helper. The win test reads the clock before the forced win and again when the energy counter
 * finishes, so the gap between those two times is measured.
 */
package com.garlevel.baseballvszombi;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import font.BitmapFont;

import gameobjects.BitReader;
import gameobjects.Button;
import gameobjects.GameNode;
import gameobjects.GroupNode;
import ui.DialogWidget;
import ui.StatusWidget;
import ui.TextWidget;
import ui.ValueBar;
import view.ActorSprite;

/**
 * The six 360x640 menus a level load reads (GameLevelScreen load step 15), the intro text wrapping in
 * the dialog panel, and the win screen's energy counter waiting for status widget 2's timer.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelMenusTest {

	@Test
	public void a_levelLoadReadsEveryMenuWithItsIds() throws Exception {
		Phone.start("com.garlevel.baseballvszombi.BaseballVsZombi");
		// FIRE on the home menu leads to state 5, the level select, and a second FIRE opens level
		// 1; the test waits for state 9 with level state 15.
		Phone.key(Phone.FIRE); // home: Play
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return MainMenu.state == 5;
			}
		}));
		Phone.key(Phone.FIRE); // level select: level 1
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return MainMenu.state == 9 && GameLevelScreen.getState() == 15;
			}
		}));
		MainMenu m = MainMenu.getInstance();
		// Short aliases keep each row of expected classes lined up with its row of ids.
		Class B = Button.class, D = DialogWidget.class, T = TextWidget.class, S = StatusWidget.class,
				A = ActorSprite.class, V = ValueBar.class;
		// Ids and classes are paired by index; a missing id fails too, since isInstance(null) is
		// false.
		check(m.getUnitPanel(), new int[] { 1, 2, 4, 8, 11, 12, 13 }, new Class[] { B, D, A, D, D, T, T });
		check(m.getBuildingPanel(), new int[] { 1, 2, 12, 13, 14 }, new Class[] { B, D, T, T, T });
		check(m.getPowerPanel(), new int[] { 1, 2, 4, 7, 10, 13, 16 }, new Class[] { B, D, A, V, V, V, V });
		check(m.getDialogPanel(), new int[] { 1, 2 }, new Class[] { B, T });
		check(m.getWinScore(), new int[] { 1, 2, 4, 5, 7, 8, 11 }, new Class[] { B, S, D, S, T, T, T });
		check(m.getLostScore(), new int[] { 1, 2, 4, 7, 8, 11 }, new Class[] { B, S, D, T, T, T });
		// The help panels must be the very same objects as the unit and dialog panels, not copies.
		assertSame(m.getPlayerHelp(), m.getUnitPanel());
		assertSame(m.getSimpleHelp(), m.getDialogPanel());
	}

	/**
	 * Walks ids by its own length, so types must be at least as long; a null menu fails before any
	 * lookup.
	 */
	private static void check(GroupNode menu, int[] ids, Class[] types) {
		assertNotNull(menu);
		for (int i = 0; i < ids.length; i++) {
			GameNode n = BitReader.findWidget(menu, ids[i]);
			assertTrue("id " + ids[i] + " is " + n, types[i].isInstance(n));
		}
	}

	/** The intro shown on level 1 wraps greedily to the dialog text's width, losing no word. */
	@Test
	public void b_longIntroWrapsToTheTextWidth() throws Exception {
		final TextWidget body = (TextWidget) BitReader.findWidget(MainMenu.getInstance().getDialogPanel(), 2);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				// Polls until the widget has built its lines, since wrapping only happens once the
				// text has been laid out.
				return field(body, TextWidget.class, "lines") != null;
			}
		}));
		Vector lines = (Vector) field(body, TextWidget.class, "lines");
		int width = ((Integer) field(body, GameNode.class, "width")).intValue();
		BitmapFont font = (BitmapFont) field(body, TextWidget.class, "font");
		assertTrue(lines.size() > 3);
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			// Each line fits the width, and the line plus a space and the next line's first word
			// would not. For example, at width 10 with "ab" at 4 and " cd" at 7, "ab" must end its
			// line, because 4 + 7 is more than 10.
			assertTrue(line, font.getStringWidth(line) <= width);
			if (i + 1 < lines.size()) {
				String next = (String) lines.elementAt(i + 1);
				int sp = next.indexOf(' ');
				String word = sp < 0 ? next : next.substring(0, sp);
				assertTrue(line, font.getStringWidth(line + " " + word) > width);
			}
			joined.append(i > 0 ? " " : "").append(line);
		}
		// Joining the lines with single spaces must give the text back exactly, so no word was
		// dropped or split.
		assertEquals(field(body, TextWidget.class, "text"), joined.toString());
	}

	/**
	 * Showing the win screen resets its menu, which restarts status widget 2's 1000 ms timer (long
	 * finished since the load), and the energy counter only runs once that timer is over.
	 */
	@Test
	public void c_winEnergyCounterWaitsForRestartedStatusTimer() throws Exception {
		Phone.key(Phone.FIRE); // dismiss the intro
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return GameLevelScreen.getState() == 13;
			}
		}));
		final StatusWidget banner = (StatusWidget) BitReader.findWidget(MainMenu.getInstance().getWinScore(), 2);
		// Waits until the first timer run is over, so finding it unfinished after the win proves
		// it was restarted.
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return banner.getTimer().isFinished(); // started when the menu was read
			}
		}));
		final long t0;
		synchronized (MainMenu.getInstance()) {
			// Health is set to zero before the hit, so the hit ends the level at once, in state
			// 19, while this thread still holds the lock.
			GameLevelScreen.zombieBaseHealth = 0;
			GameLevelScreen.hitZombieBase(0);
			// Taken right after the win inside the lock, so the time measured covers the whole
			// restarted timer run.
			t0 = System.currentTimeMillis();
			assertEquals(19, GameLevelScreen.getState());
			assertFalse(banner.getTimer().isFinished());
		}
		final GameLevelScreen s = GameLevelScreen.getInstance();
		final long[] done = new long[1];
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				// Boolean.TRUE.equals is also false for null, and the time is noted on the first
				// poll that sees the flag.
				if (Boolean.TRUE.equals(field(s, GameLevelScreen.class, "pointsFinished"))) {
					done[0] = System.currentTimeMillis();
					return true;
				}
				return false;
			}
		}));
		// The counter may not finish before the restarted 1000 ms timer has run out.
		assertTrue("counter finished after " + (done[0] - t0) + " ms", done[0] - t0 >= 1000);
	}

	static Object field(Object o, Class c, String name) {
		// Checked reflection errors are wrapped in RuntimeException, so this can be called inside
		// Condition.holds, which declares no exceptions.
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
