package com.garlevel.baseballvszombi;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

import app.promo.FacebookLikeActions;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.GameUtils;
import gameobjects.BitReader;
import gameobjects.GameNode;

/**
 * Exit on the home menu (by touch) opens the like screen; tapping its second button (id 3) asks
 * the phone to open the Facebook page and ends the app. MicroEmulator's headless device only logs
 * the URL and returns normally, so the code goes on to store 9 as the like count.
 */
public class ExitFacebookPageTest {

	@Test
	public void pageButtonStoresNineAndEndsApp() throws Exception {
		Phone.start("com.garlevel.baseballvszombi.BaseballVsZombi");
		Phone.tap(180, 320 + (GameConfig.gameFont.getHeight() << 1));
		assertTrue(Phone.waitState(24));
		GameNode page = BitReader.findWidget(FacebookLikeActions.mainScreen, 3);
		Phone.tap(rect(page, "x") + rect(page, "width") / 2, rect(page, "y") + rect(page, "height") / 2);
		assertTrue(Phone.waitEnded());
		assertEquals(9, FacebookLikeActions.likeCount);
		assertEquals("9", new String(GameUtils.loadRecord("liked")));
	}

	private static int rect(GameNode n, String name) throws Exception {
		Field f = GameNode.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(n);
	}
}
