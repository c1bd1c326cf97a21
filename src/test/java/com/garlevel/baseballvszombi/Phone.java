package com.garlevel.baseballvszombi;

import app.levelselect.GameView;
import app.promo.FacebookLikeActions;
import app.stream.GameProgress;
import com.garlevel.zombivsbaseball.Utility.GameUtils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.junit.Assert;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts a MIDlet in MicroEmulator's headless device (360x640, memory record stores) in
 * this JVM and feeds it keys and touches through the emulator's display, as the phone would.
 * Surefire gives every test class its own JVM, so each class starts its MIDlet once.
 */
final class Phone {

	static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	private Phone() {
	}

	static void start(String midlet) throws InterruptedException {
		Headless.main(new String[] { "--resizableDevice", "360", "640", "--appclassloader", "system", midlet });
		for (int i = 0; i < 100 && current() == null; i++) {
			Thread.sleep(50);
		}
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		return MIDletBridge.getMIDletAccess() == null || display() == null ? null : display().getCurrent();
	}

	/** Presses and releases a key, then lets the game loop run a few frames. */
	static void key(int code) throws InterruptedException {
		display().keyPressed(code);
		frames(2);
		display().keyReleased(code);
		frames(3);
	}

	static void tap(int x, int y) throws InterruptedException {
		display().pointerPressed(x, y);
		frames(2);
		display().pointerReleased(x, y);
		frames(3);
	}

	static void frames(int n) throws InterruptedException {
		Thread.sleep(n * 130L);
	}

	interface Condition {
		boolean holds();
	}

	/** Waits up to ten seconds for a condition of the running game; false if it never held. */
	static boolean waitFor(Condition c) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			if (c.holds()) {
				return true;
			}
			Thread.sleep(50);
		}
		return c.holds();
	}

	/**
	 * Saves progress through the game's own saveState, clears it in memory, starts the MIDlet again
	 * as the phone would and checks that startApp restores every saved value.
	 */
	static void restoreRoundTrip() throws Exception {
		GameView.levelLimit = 6;
		MainMenu.soundEnabled = false;
		MainMenu.bestScore = 1234;
		GameProgress.unlockedLevels[5] = true;
		GameView.slotCounts[2] = 1;
		BaseballVsZombi.saveState();
		GameUtils.saveRecord("liked", "3".getBytes());
		GameView.levelLimit = 1;
		MainMenu.soundEnabled = true;
		MainMenu.bestScore = 0;
		GameProgress.unlockedLevels = new boolean[40];
		GameView.slotCounts = new int[40];
		FacebookLikeActions.likeCount = 0;
		MIDletBridge.getMIDletAccess().startApp();
		Assert.assertEquals(6, GameView.levelLimit);
		Assert.assertFalse(MainMenu.soundEnabled);
		Assert.assertEquals(1234, MainMenu.bestScore);
		Assert.assertTrue(GameProgress.unlockedLevels[5]);
		Assert.assertEquals(1, GameView.slotCounts[2]);
		Assert.assertEquals(3, FacebookLikeActions.likeCount);
		Assert.assertSame(MainMenu.getInstance(), current());
	}

	static boolean onCanvas() {
		return current() instanceof Canvas;
	}

	static boolean waitState(final int state) throws InterruptedException {
		return waitFor(new Condition() {
			public boolean holds() {
				return MainMenu.state == state;
			}
		});
	}

	/** Waits until the MIDlet has ended: MicroEmulator then shows its launcher instead of exiting. */
	static boolean waitEnded() throws InterruptedException {
		return waitFor(new Condition() {
			public boolean holds() {
				return MIDletBridge.getCurrentMIDlet() instanceof org.microemu.app.launcher.Launcher;
			}
		});
	}

	/**
	 * Waits up to twenty seconds for a condition while the level plays, closing its dialogs with FIRE.
	 * The condition is read between two frames of the game loop.
	 */
	static boolean playUntil(Condition c) throws InterruptedException {
		for (int i = 0; i < 400 && !betweenFrames(c); i++) {
			if (GameLevelScreen.getState() == 15) {
				key(FIRE);
			} else {
				Thread.sleep(50);
			}
		}
		return betweenFrames(c);
	}

	private static boolean betweenFrames(Condition c) {
		synchronized (MainMenu.getInstance()) {
			return c.holds();
		}
	}

	/** Counts the players' help and the powers' popups as seen; they are not saved, so a fresh start shows them. */
	static void markPopupsSeen() {
		for (int i = 0; i < 5; i++) {
			GameProgress.helpShown[i] = true;
		}
		for (int i = 0; i < 3; i++) {
			GameProgress.powerUnlocked[i] = true;
		}
	}

	/** Starts a sub-level as the level select does and plays until it is in state 13. */
	static void playLevel(int subLevel) throws InterruptedException {
		GameView.levelLimit = Math.max(GameView.levelLimit, subLevel + 1);
		GameView.setLevel(subLevel);
		Assert.assertTrue(playUntil(new Condition() {
			public boolean holds() {
				return MainMenu.state == 9 && GameLevelScreen.getState() == 13;
			}
		}));
	}
}
