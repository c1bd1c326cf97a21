package com.garlevel.baseballvszombi;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import animation.Animation;
import font.BitmapFont;
import sprite.SpriteSheet;

/** The rules the drawing code rests on: an animation's one step per draw and its end, a font's widths and palettes. */
public class GraphicsRulesTest {

	/**
	 * Frames of /gfxtest.png (test resources): 0 red 1x5, 1 green 1x6, 2 blue 4x9 drawn one pixel right
	 * and down; animation 0 plays frames 2, 0, 1; palette 1 turns red into yellow.
	 */
	private static final String GT = "GT 1 image gfxtest\nframes 3\n1 5 0 0 0 0\n1 6 0 0 1 0\n4 9 1 1 2 0\n"
			+ "collisions 0 anims 1 3 2 0 1 palettes 2 1 -65536 1 -256 positions 0 end\n";
	private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, YELLOW = 0xFFFFFF00, WHITE = -1;

	@BeforeClass
	public static void start() throws Exception {
		// Image.createImage needs a running MIDlet in MicroEmulator.
		Phone.start("com.garlevel.baseballvszombi.BaseballVsZombi");
	}

	private static int pixel(Image img, int x, int y) {
		int[] rgb = new int[1];
		img.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	/** Draws one step of a at (0, 0) on a fresh white image. */
	private static Image step(Animation a, boolean loop) {
		Image img = Image.createImage(8, 12);
		a.draw(img.getGraphics(), 0, 0, 0, loop);
		return img;
	}

	@Test
	public void animationDrawsOneStepPerCallThenHoldsOrLoops() {
		SpriteSheet sheet = new SpriteSheet();
		sheet.load(GT.getBytes(), true);
		Animation a = new Animation(sheet, 0);
		assertEquals(3, a.getFrameCount());
		assertEquals(9, a.getCurrentHeight());
		Image img = step(a, false);
		assertEquals(BLUE, pixel(img, 1, 1)); // frame 2, at its offset
		assertEquals(WHITE, pixel(img, 0, 0));
		assertEquals(1, a.getCurrentFrame());
		assertTrue(a.isPlaying());
		assertEquals(RED, pixel(step(a, false), 0, 0));
		assertFalse(a.isFinished());
		assertEquals(GREEN, pixel(step(a, false), 0, 0));
		// the last step has been shown: a one-shot run is finished and holds it
		assertTrue(a.isFinished());
		assertFalse(a.isPlaying());
		assertEquals(GREEN, pixel(step(a, false), 0, 0));
		assertEquals(2, a.getCurrentFrame());
		assertEquals(6, a.getCurrentHeight());
		a.reset();
		assertFalse(a.isFinished());
		assertEquals(0, a.getCurrentFrame());
		// a looping run wraps to its first step and never finishes
		step(a, true);
		step(a, true);
		step(a, true);
		assertFalse(a.isFinished());
		assertEquals(BLUE, pixel(step(a, true), 1, 1));
		assertEquals(1, a.getCurrentFrame());
	}

	@Test
	public void fontMeasuresGlyphsAndSpacesAndSwitchesPalette() {
		BitmapFont font = new BitmapFont(GT.getBytes(), "abc", true);
		assertEquals(9, font.getHeight());
		assertEquals(4, font.getCharWidth('c'));
		// characters outside the set (space, '?') advance a third of the height
		assertEquals(3, font.getCharWidth(' '));
		assertEquals(1 + 1 + 3 + 4 + 3, font.getStringWidth("ab c?"));
		Image img = Image.createImage(12, 12);
		font.drawString(img.getGraphics(), "a c", 0, 0, 0);
		assertEquals(RED, pixel(img, 0, 0));
		assertEquals(WHITE, pixel(img, 2, 1)); // the space draws nothing
		assertEquals(WHITE, pixel(img, 4, 1));
		assertEquals(BLUE, pixel(img, 5, 1)); // 'c' at pen 1 + 3, plus its offset
		font.setPalette(1);
		font.drawString(img.getGraphics(), "ab", 0, 0, 0);
		assertEquals(YELLOW, pixel(img, 0, 0));
		assertEquals(GREEN, pixel(img, 1, 0));
	}
}
