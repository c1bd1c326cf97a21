package com.garlevel.baseballvszombi;

import static org.junit.Assert.*;

import org.junit.Test;

import app.levelselect.GameView;
import app.promo.FacebookLikeActions;
import com.garlevel.zombivsbaseball.Utility.GameUtils;
import org.microemu.MIDletBridge;

/** BaseballVsZombi starts on its home menu and restores the saved record on start. */
public class StartTest {

	@Test
	public void restoresSavedProgressAndShowsHome() throws Exception {
		Phone.start("com.garlevel.baseballvszombi.BaseballVsZombi");
		assertSame(MainMenu.getInstance(), Phone.current());
		assertEquals(4, MainMenu.state);
		Phone.restoreRoundTrip();
	}
}
