/*
 * Starts the emulated app once for the class and drives it only through Phone: key presses, frame
 * steps and playUntil conditions that are polled while the game runs. The first test spends gold
 * set to exactly the batter's price, then starts the first wave by resetting the wave clock and
 * follows the fight to the zombie's removal. The second builds the meeting by hand: a batter from
 * create(991) and the zombie are placed on top of each other inside a block on MainMenu's monitor,
 * and then the batter is moved away.
 */
package com.garlevel.baseballvszombi;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import app.entity.Launcher;
import app.sprite.Unit;
import com.garlevel.zombivsbaseball.Utility.GameConfig;

/**
 * On sub-level 0 a batter bought with the keys from the players' panel walks right, takes on the
 * first zombie (which waits for him), kills it, and the kill credits the zombie's 25 energy once.
 * A zombie lets go of a batter that is no longer within its reach.
 */
public class BatterFightTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.start("com.garlevel.baseballvszombi.BaseballVsZombi");
	}

	/**
	 * Records the left x once, so the result is true only if the batter moves past where it stood
	 * at the call; it returns whatever playUntil returns.
	 */
	private static boolean walksRight(final Launcher batter) throws InterruptedException {
		final int x = batter.getLeftX();
		return Phone.playUntil(new Phone.Condition() {
			public boolean holds() {
				return batter.getLeftX() > x;
			}
		});
	}

	@Test
	public void deployedBatterWalksFightsAndKillsAZombieForItsEnergyOnce() throws Exception {
		Phone.playLevel(0);
		final GameLevelScreen level = GameLevelScreen.getInstance();
		final Vector batters = level.getBatters();
		final Vector zombies = level.getZombies();
		// Gold equal to one batter's price, so the zero checked after the purchase shows the price
		// was 50.
		level.setGold(50);
		// DOWN selects the players' row and FIRE opens it; the 8 frames give it time to open
		// before RIGHT and FIRE buy.
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		Phone.frames(8);
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.FIRE);
		assertEquals(0, level.getGold());
		assertEquals(1, level.getUsedCapacity());
		assertTrue(Phone.playUntil(new Phone.Condition() {
			public boolean holds() {
				return batters.size() == 1;
			}
		}));
		final Launcher batter = (Launcher) batters.elementAt(0);
		assertTrue("walks right", walksRight(batter));

		// With the clock at 0 the test waits for exactly one zombie, so element 0 is the one the
		// batter must fight.
		level.getWaveManager().setElapsed(0);
		assertTrue(Phone.playUntil(new Phone.Condition() {
			public boolean holds() {
				return zombies.size() == 1;
			}
		}));
		final Unit zombie = (Unit) zombies.elementAt(0);
		assertTrue(Phone.playUntil(new Phone.Condition() {
			public boolean holds() {
				return batter.getTarget() != null;
			}
		}));
		assertSame(zombie, batter.getTarget());
		// Not ready comes first and removal from the list later, so each is waited for separately.
		assertTrue(Phone.playUntil(new Phone.Condition() {
			public boolean holds() {
				return !zombie.isReady();
			}
		}));
		assertTrue(Phone.playUntil(new Phone.Condition() {
			public boolean holds() {
				return !zombies.contains(zombie);
			}
		}));
		// Three more frames before the energy is read; a total of exactly 25 means the kill was
		// credited only once.
		Phone.frames(3);
		assertEquals(25, level.getEnergyPoints());
		assertTrue("walks on", walksRight(batter));
	}

	@Test
	public void zombieLetsGoOfABatterThatLeftItsReach() throws Exception {
		Phone.markPopupsSeen();
		Phone.playLevel(1);
		final GameLevelScreen level = GameLevelScreen.getInstance();
		final Vector zombies = level.getZombies();
		level.getWaveManager().setElapsed(0);
		assertTrue(Phone.playUntil(new Phone.Condition() {
			public boolean holds() {
				return zombies.size() == 1;
			}
		}));
		final Unit zombie = (Unit) zombies.elementAt(0);
		final Launcher batter;
		// Creating and placing the batter and zombie happen in one block on MainMenu's monitor,
		// the lock the other tests also take around game state.
		synchronized (MainMenu.getInstance()) {
			level.getBatterFactory().create(991);
			batter = (Launcher) level.getBatters().elementAt(0);
			batter.getPosition().setPosition(GameConfig.viewWidth >> 1);
			// The zombie is put at the batter's left x and its limit at the batter's top y, so the
			// two start out overlapping.
			zombie.getBody().setPosition(batter.getLeftX());
			zombie.getBody().setLimit(batter.getTopY());
		}
		assertTrue(Phone.playUntil(new Phone.Condition() {
			public boolean holds() {
				return zombie.getTarget() == batter;
			}
		}));
		synchronized (MainMenu.getInstance()) {
			// Moving 200 pixels right takes the batter beyond the zombie's reach.
			batter.getPosition().setPosition(batter.getLeftX() + 200);
		}
		Phone.frames(2);
		synchronized (MainMenu.getInstance()) {
			// The batter is still ready, so the cleared target comes from the distance and not
			// from a death.
			assertTrue(batter.isReady());
			assertNull("the batter is out of reach", zombie.getTarget());
		}
	}
}
