package com.garlevel.baseballvszombi;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

import app.levelselect.GameView;
import app.levelselect.LevelSelector;

/**
 * Key moves in the level select's 3x3 pages: RIGHT past the third column goes on to the same row of
 * the next page, DOWN reaches the last level (39) on the last page, LEFT from the first column goes
 * back to the previous page's third column, and UP stays within that page.
 */
public class LevelGridTest {

	@Test
	public void keysWalkRowsAcrossPages() throws Exception {
		Phone.start("com.garlevel.baseballvszombi.BaseballVsZombi");
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitState(5));
		final LevelSelector board = (LevelSelector) field(GameView.class, field(MainMenu.class, null, "view"), "board");
		// 0 1 2 | 9 10 11 | 18 19 20 | 27 28 29 | 36
		press(Phone.RIGHT, 12, board, 36);
		press(Phone.DOWN, 1, board, 39);
		press(Phone.LEFT, 1, board, 32);
		press(Phone.UP, 1, board, 29);
	}

	private static void press(int key, int times, final LevelSelector board, final int expected) throws Exception {
		for (int i = 0; i < times; i++) {
			Phone.display().keyPressed(key);
			Phone.display().keyReleased(key);
		}
		Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return board.selectedLevel == expected;
			}
		});
		Phone.frames(1);
		assertEquals(expected, board.selectedLevel);
	}

	private static Object field(Class c, Object owner, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
