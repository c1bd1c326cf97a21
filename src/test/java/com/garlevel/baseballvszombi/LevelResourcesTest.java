package com.garlevel.baseballvszombi;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import animation.Animation;
import font.BitmapFont;
import com.garlevel.zombivsbaseball.Utility.GameConfig;
import com.garlevel.zombivsbaseball.Utility.ImageResource;
import sprite.SpriteSheet;

/**
 * Every .GT and PNG the code names loads and draws: the level's 13 sheets (GameLevelScreen's
 * SpriteSheet fields, filled by its load steps) with every frame and animation, every image
 * GameConfig declares, and the game font. A level loads and releases its sheets and images without
 * an exception in the log.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelResourcesTest {

	private static final ByteArrayOutputStream log = new ByteArrayOutputStream();

	/** Names of GameConfig's ImageResource fields whose image is in the cache. */
	private static Set loaded() throws Exception {
		Set names = new HashSet();
		Field[] f = GameConfig.class.getFields();
		for (int i = 0; i < f.length; i++) {
			if (f[i].getType() == ImageResource.class && !((ImageResource) f[i].get(null)).isNotLoaded()) {
				names.add(f[i].getName());
			}
		}
		return names;
	}

	private static SpriteSheet[] sheets() throws Exception {
		Field[] f = GameLevelScreen.class.getDeclaredFields();
		SpriteSheet[] s = new SpriteSheet[f.length];
		int n = 0;
		for (int i = 0; i < f.length; i++) {
			if (f[i].getType() == SpriteSheet.class) {
				f[i].setAccessible(true);
				s[n] = (SpriteSheet) f[i].get(GameLevelScreen.getInstance());
				assertNotNull(f[i].getName(), s[n++]);
			}
		}
		assertEquals(13, n);
		SpriteSheet[] r = new SpriteSheet[n];
		System.arraycopy(s, 0, r, 0, n);
		return r;
	}

	private static Object table(SpriteSheet s, String name) throws Exception {
		Field f = SpriteSheet.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(s);
	}

	/** Whether drawing frame 0 of s changes a white image (its art is loaded). */
	private static boolean paints(SpriteSheet s) {
		Image img = Image.createImage(200, 200);
		s.drawFrame(img.getGraphics(), 0, 100, 100, 0);
		int[] rgb = new int[200 * 200];
		img.getRGB(rgb, 0, 200, 0, 0, 200, 200);
		for (int i = 0; i < rgb.length; i++) {
			if (rgb[i] != -1) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void a_levelLoadsDrawsAndReleasesItsSheetsAndImages() throws Exception {
		System.setErr(new PrintStream(log, true));
		Phone.start("com.garlevel.baseballvszombi.BaseballVsZombi");
		Set menu = loaded();
		Phone.key(Phone.FIRE); // home: Play
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return MainMenu.state == 5;
			}
		}));
		Phone.key(Phone.FIRE); // level select: level 1
		assertTrue(log.toString(), Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return MainMenu.state == 9;
			}
		}));
		assertTrue(loaded().containsAll(menu));
		assertTrue(loaded().size() > menu.size());
		SpriteSheet[] sheets = sheets();
		Graphics g = Image.createImage(200, 200).getGraphics();
		int painting = 0;
		for (int i = 0; i < sheets.length; i++) {
			int[] frames = (int[]) table(sheets[i], "frames");
			Image[] art = (Image[]) table(sheets[i], "images");
			for (int f = 0; f < frames.length / 6; f++) {
				assertTrue(sheets[i].getFrameWidth(f) >= 1 && sheets[i].getFrameHeight(f) >= 1);
				// on a phone drawRegion throws for a source outside the art; MicroEmulator clips
				assertTrue("frame " + f, art == null || frames[f * 6 + 4] + frames[f * 6] <= art[0].getWidth()
						&& frames[f * 6 + 5] + frames[f * 6 + 1] <= art[0].getHeight());
				sheets[i].drawFrame(g, f, 100, 100, 0);
			}
			int anims = ((int[][]) table(sheets[i], "animations")).length;
			for (int id = 0; id < anims; id++) {
				Animation a = new Animation(sheets[i], id);
				for (int k = 0; k < a.getFrameCount(); k++) {
					a.draw(g, 100, 100, 0, false);
				}
				assertTrue(a.isFinished());
			}
			painting += paints(sheets[i]) ? 1 : 0;
		}
		assertTrue(painting > 0);

		MainMenu.setState(4); // leaving a level unloads it, one advancePhase per frame
		assertTrue(log.toString(), Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return MainMenu.state == 4;
			}
		}));
		assertEquals(12, GameLevelScreen.getInstance().phase);
		assertEquals(menu, loaded());
		for (int i = 0; i < sheets.length; i++) {
			assertFalse(paints(sheets[i]));
		}
		assertTrue(log.toString(), log.toString().indexOf("Exception") < 0);
	}

	@Test
	public void b_everyImageAndTheFontDraw() throws Exception {
		Field[] f = GameConfig.class.getFields();
		int n = 0;
		for (int i = 0; i < f.length; i++) {
			if (f[i].getType() == ImageResource.class && Modifier.isStatic(f[i].getModifiers())) {
				ImageResource r = (ImageResource) f[i].get(null);
				r.load();
				Image img = r.getImage(); // throws for a missing or unreadable PNG
				Image.createImage(img.getWidth(), img.getHeight()).getGraphics().drawImage(img, 0, 0, 0);
				n++;
			}
		}
		assertTrue(n >= 68);
		Field set = BitmapFont.class.getDeclaredField("chars");
		set.setAccessible(true);
		String chars = (String) set.get(GameConfig.gameFont);
		Image img = Image.createImage(GameConfig.gameFont.getStringWidth(chars), GameConfig.gameFont.getHeight());
		for (int p = 1; p >= 0; p--) {
			GameConfig.gameFont.setPalette(p);
			GameConfig.gameFont.drawString(img.getGraphics(), chars, 0, 0, 0);
		}
		assertTrue(log.toString(), log.toString().indexOf("Exception") < 0);
	}
}
