/*
 * Sub-level 1 is started with tough zombies and the powers bar opened by DOWN, DOWN, FIRE; the
 * tests then share the one level object. The tests run in name order because the first leaves 4999
 * energy and the focus on the chopper card, and the second builds on both. That test tops the
 * energy up to 12000 and buys the fan by key, the cutter by touch and the chopper by key. After
 * each purchase it checks that the power has entered the projectile list and the draw list and
 * that the energy has fallen by the card's price. Finally it waits for all three to finish and
 * checks the first zombie's health.
 */
package com.garlevel.baseballvszombi;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.levelselect.GameView;
import app.progress.UnitBar;
import app.sprite.Unit;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import weapons.Pickup;
import weapons.Projectile;
import widgets.ZOrderSorter;

/**
 * The powers bar (fan 3000, cutter 4000, chopper 5000 energy) in play on sub-level 1: a bought
 * card launches its effect, the effect damages the zombies it reaches and the level goes back to
 * normal play when it ends; a card the energy does not cover launches nothing.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PowersTest {

	/**
	 * The level screen every test works on, set once the level is playing.
	 */
	private static GameLevelScreen level;

	@BeforeClass
	public static void startLevelAndOpenPowersBar() throws Exception {
		Phone.start("com.garlevel.baseballvszombi.BaseballVsZombi");
		Phone.markPopupsSeen();
		// Zombies that outlive every power, so each effect's hit shows in the first zombie's life.
		GameConfig.brawlerMaxLife = 30;
		// Raising the limit to 2 brings sub-level 1 within reach, as Phone.playLevel does.
		GameView.levelLimit = 2;
		GameView.setLevel(1);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return MainMenu.state == 9 && GameLevelScreen.getState() == 13;
			}
		}));
		level = GameLevelScreen.getInstance();
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return UnitBar.isScrollable();
			}
		}));
	}

	@Test
	public void a_cardWithoutEnoughEnergyLaunchesNothing() throws Exception {
		level.addEnergy(4999);
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.FIRE);
		// A refused card leaves the energy untouched, adds no projectile and keeps normal play.
		assertEquals(4999, level.getEnergyPoints());
		assertEquals(0, level.getProjectiles().size());
		assertEquals(13, GameLevelScreen.getState());
	}

	@Test
	public void b_eachBoughtCardHitsTheZombiesItReachesAndPlayResumesWhenItEnds() throws Exception {
		final Vector zombies = level.getZombies();
		assertTrue(waitSeconds(20, new Phone.Condition() {
			public boolean holds() {
				return zombies.size() > 0;
			}
		}));
		Unit zombie = (Unit) zombies.elementAt(0);
		assertEquals(30, zombie.getHealth());
		// 4999 + 7001 = 12000, enough for all three cards.
		level.addEnergy(3000 + 4000 + 5000 - 4999);

		Phone.key(Phone.LEFT);
		Phone.key(Phone.LEFT);
		Phone.key(Phone.FIRE);
		Object fan = launched(0, 12000 - 3000);
		assertTrue(fan instanceof Projectile);
		assertEquals("the fan starts at the left edge, far from the zombie", 30, zombie.getHealth());

		// The tapped point is the centre of the slot two widths right of the bar's start, which
		// holds the cutter; each slot is 9/8 of an icon's width.
		int slot = GameConfig.iconBgActiveImage.getImage().getWidth() * 9 / 8;
		UnitBar bar = level.getHud().thirdSlot;
		Phone.tap(bar.getBarX() + slot * 2 + slot / 2, bar.getCardY() + slot / 2);
		Object cutter = launched(1, 12000 - 7000);
		assertTrue(cutter instanceof Projectile);

		Phone.key(Phone.RIGHT);
		Phone.key(Phone.FIRE);
		Object chopper = launched(2, 0);
		assertTrue(chopper instanceof Pickup);
		assertEquals("letterbox play while the chopper flies", 17, GameLevelScreen.getState());

		assertTrue(waitSeconds(30, new Phone.Condition() {
			public boolean holds() {
				return level.getProjectiles().isEmpty() && GameLevelScreen.getState() == 13;
			}
		}));
		// Each finished power also leaves the draw list.
		assertFalse(ZOrderSorter.entries.contains(fan) || ZOrderSorter.entries.contains(cutter) || ZOrderSorter.entries.contains(chopper));
		assertEquals("each power hit the zombie once: 30 - 3 - 6 - 20", 1, zombie.getHealth());
	}

	/** Waits for the index-th power of this test to appear, and checks the energy left. */
	private static Object launched(final int index, int energyLeft) throws Exception {
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return level.getProjectiles().size() > index;
			}
		}));
		Object power = level.getProjectiles().elementAt(index);
		assertTrue(ZOrderSorter.entries.contains(power));
		assertEquals(energyLeft, level.getEnergyPoints());
		return power;
	}

	/**
	 * Each Phone.waitFor call waits up to ten seconds, so 20 seconds gives two tries and 30 gives
	 * three; the last check decides the result.
	 */
	private static boolean waitSeconds(int seconds, Phone.Condition c) throws Exception {
		for (int i = 0; i < seconds / 10 && !Phone.waitFor(c); i++) {
		}
		return c.holds();
	}
}
