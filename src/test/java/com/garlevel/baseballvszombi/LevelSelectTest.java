package com.garlevel.baseballvszombi;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.levelselect.LevelSelector;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import controller.ScreenFlow;

/**
 * From BaseballVsZombi's start with no saved record (only level 1 unlocked): home by keys and touch,
 * level select by keys (left/right in the grid) and by tapping boxes, loading with its bar, play,
 * Home from a level with its unload, and a second load after it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelSelectTest {

	private static final int W = 360, H = 640;

	@BeforeClass
	public static void start() throws Exception {
		Phone.start("com.garlevel.baseballvszombi.BaseballVsZombi");
	}

	@Test
	public void a_homeKeysToggleSoundAndOpenLevelSelect() throws Exception {
		final boolean sound = MainMenu.soundEnabled;
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return MainMenu.soundEnabled != sound;
			}
		}));
		assertEquals(4, MainMenu.state);
		Phone.key(Phone.UP);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitState(5));
	}

	@Test
	public void b_levelSelectKeysRefuseLockedAndLoadUnlocked() throws Exception {
		// RIGHT moves to level 2, which is locked: FIRE is refused.
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.FIRE);
		assertEquals(5, MainMenu.state);
		// LEFT moves back to level 1: FIRE loads it, showing the loading bar (level screen state 20).
		Phone.key(Phone.LEFT);
		Phone.display().keyPressed(Phone.FIRE);
		assertTrue(Phone.waitState(7));
		assertEquals(0, GameConfig.subLevel);
		assertEquals(20, GameLevelScreen.getState());
		Phone.display().keyReleased(Phone.FIRE);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return GameLevelScreen.getInstance().getLoadStep() >= 2;
			}
		}));
		Image shot = Image.createImage(W, H);
		MainMenu.getInstance().paint(shot.getGraphics());
		int[] px = new int[1];
		shot.getRGB(px, 0, 1, 0, 0, 1, 1);
		assertEquals(9013080, px[0] & 0xFFFFFF);
		int barRight = (W >> 1) + (GameConfig.loadBarWidth >> 1) + (GameConfig.loadBarHeight >> 1) - 2;
		shot.getRGB(px, 0, 1, barRight, H - (H >> 3), 1, 1);
		assertEquals(10922157, px[0] & 0xFFFFFF);
	}

	@Test
	public void c_levelReachesPlayWithIntroDialog() throws Exception {
		assertTrue(Phone.waitState(9) || Phone.waitState(9));
		// Level 1 opens on the intro dialog (ScreenFlow, state 15), which hands back to play (13).
		assertEquals(15, GameLevelScreen.getState());
		assertEquals(13, ScreenFlow.getInstance().getNextScreen());
		assertNotNull(MainMenu.getInstance().getDialogPanel());
	}

	@Test
	public void d_homeFromLevelUnloadsIt() throws Exception {
		// Dismiss dialogs until play, then pause with the right soft key.
		for (int i = 0; i < 10 && GameLevelScreen.getState() != 11; i++) {
			Phone.key(GameLevelScreen.getState() == 13 ? Phone.RIGHT_SOFT : Phone.FIRE);
		}
		assertEquals(11, GameLevelScreen.getState());
		assertFalse(GameConfig.playImage.isNotLoaded());
		// Pause menu: Resume, Sound, Restart, Home.
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitState(4));
		assertEquals(12, GameLevelScreen.getInstance().getPhase());
		assertTrue(GameConfig.playImage.isNotLoaded());
	}

	@Test
	public void e_touchPlayHomeAndLevelBoxesLoadAgain() throws Exception {
		int row = GameConfig.gameFont.getHeight() << 1;
		Phone.tap(W / 2, H / 2 - row);
		assertTrue(Phone.waitState(5));
		// Home, bottom left of the level select.
		Phone.tap(4, H - GameConfig.bitmapFont.getHeight() / 2);
		assertTrue(Phone.waitState(4));
		Phone.tap(W / 2, H / 2 - row);
		assertTrue(Phone.waitState(5));
		// The screen's centre is the middle box, level 5: locked.
		Phone.tap(W / 2, H / 2);
		assertEquals(5, MainMenu.state);
		// The first box, level 1, loads again after the unload.
		Phone.tap(staticInt("originX") + 4, staticInt("originY") + 4);
		assertTrue(Phone.waitState(9) || Phone.waitState(9));
		assertEquals(0, GameConfig.subLevel);
		int s = GameLevelScreen.getState();
		assertTrue("level state " + s, s == 13 || s == 15);
	}

	private static int staticInt(String name) throws Exception {
		Field f = LevelSelector.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(null);
	}
}
