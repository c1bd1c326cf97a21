/*
 * A second MIDlet that restores the same saved values as BaseballVsZombi.startApp and then shows
 * the main menu. Its pause, destroy and command handlers are empty. Its startApp does not set
 * instance; the inherited constructor does.
 */
package com.garlevel.baseballvszombi;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import app.levelselect.GameView;
import app.promo.FacebookLikeActions;
import app.serial.ObjectSerializer;
import app.storage.AppState;
import app.stream.GameProgress;
import com.garlevel.zombivsbaseball.Utility.GameUtils;

/**
 * A second MIDlet entry point with the same restore steps. The inherited constructor makes it
 * BaseballVsZombi's instance; it does nothing on destroy.
 */
public class ZombiMidlet extends BaseballVsZombi implements CommandListener{

	public void startApp() {
		final Display display = Display.getDisplay(this);
		  try{
			  byte[] state;
			  // Fields are read in the order saveState writes them: level limit, sound flag, best
			  // score, unlocked levels, slot counts.
			  if((state =GameUtils.loadRecord("zombirms"))!=null){
				  ByteArrayInputStream bais;
				  GameView.levelLimit = ((Integer)ObjectSerializer.readObject((bais=new ByteArrayInputStream(state)),null)).intValue();
				  MainMenu.soundEnabled = ((Boolean)ObjectSerializer.readObject(bais,null)).booleanValue();
				  MainMenu.bestScore = ((Integer)ObjectSerializer.readObject(bais,null)).intValue();
				  boolean[] unlocked = (boolean[]) ObjectSerializer.readObject(bais,null);
				  int[] counts = (int[]) ObjectSerializer.readObject(bais,null);
				  // Null arrays leave the current static defaults in place.
				  if(counts!=null){
					  GameView.slotCounts = counts;
				  }
				  if(unlocked!=null){
					  GameProgress.unlockedLevels = unlocked;
				  }
				  byte[] likeFB;
				  if((likeFB =GameUtils.loadRecord("liked"))!=null){
					
					  // The liked count is stored as decimal text and is only read when zombirms
					  // exists.
					  FacebookLikeActions.likeCount = Integer.parseInt(new String(likeFB));
				  }
				  
				   bais.close();
			  }
		  }catch (Exception e) {
			  // Any failure is printed, and the menu is still shown with the values already
			  // assigned.
			  e.printStackTrace();
		  }
		  AppState stState = new AppState(this);
		display.setCurrent(MainMenu.getInstance());
		}

		public void pauseApp() {
		}

		/**
		 * Empty override, so unlike the parent no delayed notifyDestroyed thread is started.
		 */
		public void destroyApp(boolean unconditional) {
		}

		public void commandAction(Command c, Displayable d) {
		}

	
}
