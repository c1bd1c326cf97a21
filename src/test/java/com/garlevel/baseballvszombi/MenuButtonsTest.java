package com.garlevel.baseballvszombi;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.promo.FacebookLikeActions;
import gameobjects.BitReader;
import gameobjects.Button;
import gameobjects.MenuEvent;
import gameobjects.MenuListener;
import ui.StatusWidget;

/**
 * The like screen (facebook.menuex, 240x320 scaled to the 360x640 screen) opened from home's Exit:
 * its buttons fire by key and by touch and raise MenuEvents to the menu's listener. The game's own
 * listener exits the app, so a recording listener takes its place (ExitLikeTest and
 * ExitFacebookPageTest cover the real one).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuButtonsTest {

	static final StringBuffer events = new StringBuffer();

	@Test
	public void a_exitOpensTheLikeMenuWithItsIds() throws Exception {
		Phone.start("com.garlevel.baseballvszombi.BaseballVsZombi");
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE); // home: Exit
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return MainMenu.state == 24;
			}
		}));
		assertTrue(BitReader.findWidget(FacebookLikeActions.mainScreen, 1) instanceof StatusWidget);
		assertTrue(BitReader.findWidget(FacebookLikeActions.mainScreen, 2) instanceof Button);
		assertTrue(BitReader.findWidget(FacebookLikeActions.mainScreen, 3) instanceof Button);
		FacebookLikeActions.mainScreen.setListener(new MenuListener() {
			public void handleEvent(MenuEvent e) {
				synchronized (events) {
					events.append(e.getType()).append(':').append(e.getSource().getId()).append(' ');
				}
			}
		});
	}

	/** FIRE activates then lets go of the focused button, the first one at start; RIGHT moves on. */
	@Test
	public void b_buttonsFireByKey() throws Exception {
		Phone.key(Phone.FIRE);
		expect("0:2 4:2 ");
		Phone.key(Phone.RIGHT);
		expect("");
		Phone.key(Phone.FIRE);
		expect("0:3 4:3 ");
	}

	/**
	 * Button 3 sits at (130, 230, 90, 40) in the 240x320 reference, (195, 460, 135, 80) on screen:
	 * a press there activates it and takes the focus, the release inside lets it go, a release
	 * outside does not, and a tap at its reference position hits nothing.
	 */
	@Test
	public void c_buttonsFireByTouchAtScaledPositions() throws Exception {
		Phone.key(Phone.LEFT);
		Phone.display().pointerPressed(300, 530);
		expect("0:3 ");
		Phone.display().pointerReleased(300, 530);
		expect("4:3 ");
		Phone.key(Phone.FIRE);
		expect("0:3 4:3 ");
		Phone.display().pointerPressed(40, 470);
		expect("0:2 ");
		Phone.display().pointerReleased(180, 470);
		Phone.tap(150, 250);
		expect("");
	}

	private static void expect(final String s) throws InterruptedException {
		Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				synchronized (events) {
					return events.length() >= s.length();
				}
			}
		});
		Phone.frames(2);
		synchronized (events) {
			assertEquals(s, events.toString());
			events.setLength(0);
		}
	}
}
