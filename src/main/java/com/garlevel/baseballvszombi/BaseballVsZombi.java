/*
 * MIDlet entry point that restores saved progress from the record named zombirms, shows the main
 * menu and exits after a short delay. startApp reads five values in the same order that saveState
 * writes them, so a change to one must be made in the other: level limit, sound flag, best score,
 * unlocked levels and slot counts.
 */
package com.garlevel.baseballvszombi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import app.levelselect.GameView;
import app.promo.FacebookLikeActions;
import app.serial.ObjectSerializer;
import app.storage.AppState;
import app.storage.StoreLoader;
import app.stream.GameProgress;
import com.garlevel.zombivsbaseball.Utility.GameUtils;

public class BaseballVsZombi extends MIDlet implements CommandListener {

	/**
	 * Set by both the constructor and startApp, so a subclass such as ZombiMidlet also becomes the
	 * instance.
	 */
	private static BaseballVsZombi instance;

	public BaseballVsZombi() {
		instance = this;
	}

	public static BaseballVsZombi getInstance() {
		return instance;
	}

	public void startApp() {
		instance = this;
		Display display = Display.getDisplay(this);
		try {
			byte[] state;
			// A null record means nothing was saved yet, and the static defaults stay as they are.
			if ((state = GameUtils.loadRecord("zombirms")) != null) {
				ByteArrayInputStream bais;
				GameView.levelLimit = ((Integer) ObjectSerializer.readObject(
						bais = new ByteArrayInputStream(state), null)).intValue();
				MainMenu.soundEnabled = ((Boolean) ObjectSerializer.readObject(
						bais, null)).booleanValue();
				MainMenu.bestScore = ((Integer) ObjectSerializer.readObject(
						bais, null)).intValue();
				boolean[] unlocked = (boolean[]) ObjectSerializer.readObject(
						bais, null);
				int[] counts = (int[]) ObjectSerializer.readObject(bais, null);
				// Null arrays are skipped, so the current defaults are kept rather than replaced
				// with null.
				if (counts != null) {
					GameView.slotCounts = counts;
				}
				if (unlocked != null) {
					GameProgress.unlockedLevels = unlocked;
				}
				byte[] likeFB;
				if ((likeFB = GameUtils.loadRecord("liked")) != null) {

					// The liked record holds the count as decimal text, so the bytes of "3" give
					// 3. It is only read when zombirms exists.
					FacebookLikeActions.likeCount = Integer.parseInt(new String(
							likeFB));
				}
				bais.close();
			}

		} catch (Exception e) {
			// Any failure, such as non-numeric liked text, is printed. Startup then goes on to the
			// menu with whatever values were already set.
			e.printStackTrace();
		}

		AppState stState = new AppState(this);
		display.setCurrent(MainMenu.getInstance());
		System.out.println("==============" + instance);

	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		System.out.println("Commong to destroy app");

		// notifyDestroyed is handed to DelayedExitTask, so destroyApp returns first and the exit
		// follows about 200 ms later.
		new Thread(new DelayedExitTask(this)).start();

	}

	public static void saveState() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The write order here must match the read order in startApp.
			ObjectSerializer.writeObject(new Integer(GameView.levelLimit), baos);
			ObjectSerializer.writeObject(
					new Boolean(MainMenu.soundEnabled), baos);
			ObjectSerializer.writeObject(
					new Integer(MainMenu.bestScore), baos);

			GameLevelScreen.getInstance();
			ObjectSerializer.writeObject(
					GameProgress.unlockedLevels, baos);
			ObjectSerializer.writeObject(
					GameView.slotCounts, baos);

			baos.flush();
			GameUtils.saveRecord("zombirms", baos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void commandAction(Command arg0, Displayable arg1) {
	}

	public static int getRateMyAppFlag() {

		int rateMyAppFlag = 0;
		byte[] rmv;

		if ((rmv = StoreLoader.readFirstRecord("RateMyApp")) != null) {
			// Only the first byte is used, so a stored 1 returns 1. A missing record returns 0.
			rateMyAppFlag = rmv[0];
		}

		return rateMyAppFlag;

	}

}
