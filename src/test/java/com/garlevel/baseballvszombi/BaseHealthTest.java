package com.garlevel.baseballvszombi;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.entity.Launcher;
import app.levelselect.GameView;
import app.sprite.Unit;
import app.stream.GameProgress;
import com.garlevel.zombivsbaseball.Utility.GameConfig;

/**
 * Sub-level 1 starts both bases at its table's health; a zombie at the player base wears it down
 * and the level is lost once it is gone, and a batter at the zombie base wins once that one is.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BaseHealthTest {

	private static void startLevel() throws Exception {
		Phone.playLevel(1);
		GameProgress waves = GameLevelScreen.getInstance().getWaveManager();
		assertEquals(waves.getPlayerBaseHealth()[1], GameLevelScreen.playerBaseHealth);
		assertEquals(waves.getZombieBaseHealth()[1], GameLevelScreen.zombieBaseHealth);
	}

	private static boolean inState(final int state) throws Exception {
		return Phone.playUntil(new Phone.Condition() {
			public boolean holds() {
				return GameLevelScreen.getState() == state;
			}
		});
	}

	@Test
	public void a_zombieAtThePlayerBaseWearsItDownAndLosesTheLevelWhenItIsGone() throws Exception {
		Phone.start("com.garlevel.baseballvszombi.BaseballVsZombi");
		startLevel();
		final long health = GameLevelScreen.playerBaseHealth;
		final Vector zombies = GameLevelScreen.getInstance().getZombies();
		GameLevelScreen.getInstance().getWaveManager().setElapsed(0);
		assertTrue(Phone.playUntil(new Phone.Condition() {
			public boolean holds() {
				return zombies.size() == 1;
			}
		}));
		((Unit) zombies.elementAt(0)).getBody().setPosition(GameConfig.offsetY);
		assertTrue(Phone.playUntil(new Phone.Condition() {
			public boolean holds() {
				return GameLevelScreen.playerBaseHealth < health;
			}
		}));
		assertEquals(health - GameConfig.brawlerPower, GameLevelScreen.playerBaseHealth);
		assertNotEquals("not lost yet", 23, GameLevelScreen.getState());
		GameLevelScreen.playerBaseHealth = 1;
		assertTrue(inState(23));
		assertEquals("lost only once the base health was gone", 0, GameLevelScreen.playerBaseHealth);
	}

	@Test
	public void b_batterAtTheZombieBaseWinsTheLevelWhenItsHealthIsGone() throws Exception {
		startLevel();
		GameLevelScreen.getInstance().getBatterFactory().create(991);
		Launcher batter = (Launcher) GameLevelScreen.getInstance().getBatters().elementAt(0);
		batter.getPosition().setPosition(GameConfig.rightEdgeX);
		GameLevelScreen.zombieBaseHealth = 2;
		assertTrue(inState(19));
		assertEquals("won only once the zombie base health was gone", 0, GameLevelScreen.zombieBaseHealth);
		// The player base is untouched: 100 % health, the gold medal, and the next level opens.
		assertEquals(0, GameView.slotCounts[1]);
		assertEquals(3, GameView.levelLimit);
	}
}
