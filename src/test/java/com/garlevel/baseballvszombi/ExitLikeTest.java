package com.garlevel.baseballvszombi;

import static org.junit.Assert.*;

import org.junit.Test;

import app.promo.FacebookLikeActions;
import com.garlevel.zombivsbaseball.Utility.GameUtils;

/**
 * Exit on the home menu (by keys) opens the like screen; its first button (id 2, focused at first)
 * stores the like count plus one and ends the app, which in MicroEmulator shows its launcher.
 */
public class ExitLikeTest {

	@Test
	public void likeButtonStoresCountAndEndsApp() throws Exception {
		Phone.start("com.garlevel.baseballvszombi.BaseballVsZombi");
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitState(24));
		assertEquals(0, FacebookLikeActions.likeCount);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitEnded());
		assertEquals(1, FacebookLikeActions.likeCount);
		assertEquals("1", new String(GameUtils.loadRecord("liked")));
	}
}
