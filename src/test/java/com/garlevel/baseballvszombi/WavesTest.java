/*
 * Drives the game through Phone to check level 1's wave pacing, watching the shared zombie vector
 * and GameConfig.levelIndex as frames advance. Each wait for a spawn first calls setElapsed(0) on
 * the wave manager.
 */
package com.garlevel.baseballvszombi;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import app.sprite.Unit;
import app.stream.GameProgress;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import widgets.ZOrderSorter;

/** Sub-level 1 brings its first wave (two brawlers), paced, and its second (three) once the first is dead. */
public class WavesTest {

	@Test
	public void firstWaveComesPacedAndTheNextWhenItIsDone() throws Exception {
		Phone.start("com.garlevel.baseballvszombi.BaseballVsZombi");
		Phone.playLevel(1);
		final GameProgress waves = GameLevelScreen.getInstance().getWaveManager();
		final Vector zombies = GameLevelScreen.getInstance().getZombies();
		// playLevel(1) is expected to leave the zero-based index at 0.
		assertEquals(0, GameConfig.levelIndex);
		assertEquals(2, waves.getWaves().size());
		assertEquals(0, zombies.size());

		// The wave's opening pause is cut short; the pacing counter still decides when it spawns.
		waves.setElapsed(0);
		assertTrue(Phone.playUntil(new Phone.Condition() {
			public boolean holds() {
				return zombies.size() == 1;
			}
		}));
		final Unit first = (Unit) zombies.elementAt(0);
		// The 10-unit margin asks for clear leftward movement, not a one-frame step.
		final int x = first.getLeftX();
		assertTrue("walks left", Phone.playUntil(new Phone.Condition() {
			public boolean holds() {
				return first.getLeftX() < x - 10;
			}
		}));
		assertTrue("drawn while it walks", ZOrderSorter.entries.contains(first));
		// Checked right after the walk wait, so a second spawn during that wait fails here.
		assertEquals("the next one waits its turn", 1, zombies.size());

		waves.setElapsed(0);
		assertTrue(Phone.playUntil(new Phone.Condition() {
			public boolean holds() {
				return zombies.size() == 2;
			}
		}));
		// Waiting for size 1 shows a killed unit leaves the vector.
		first.kill(0);
		assertTrue(Phone.playUntil(new Phone.Condition() {
			public boolean holds() {
				return zombies.size() == 1;
			}
		}));
		// Two extra frames give the level a chance to advance before asserting it has not.
		Phone.frames(2);
		assertEquals("no new wave while one of it lives", 0, GameConfig.levelIndex);
		((Unit) zombies.elementAt(0)).kill(0);
		assertTrue(Phone.playUntil(new Phone.Condition() {
			public boolean holds() {
				return GameConfig.levelIndex == 1;
			}
		}));
		// The second wave holds three.
		assertEquals(3, waves.getWaves().size());
		waves.setElapsed(0);
		assertTrue(Phone.playUntil(new Phone.Condition() {
			public boolean holds() {
				return zombies.size() == 1;
			}
		}));
	}
}
