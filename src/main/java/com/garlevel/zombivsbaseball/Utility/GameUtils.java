/*
 * Static helpers shared by the game: bounded random numbers, a shared acquire counter, inclusive
 * hit tests, nearest-neighbour image scaling, percentage adjustment, single-record persistence in
 * the MIDP record store, and key tests for soft keys, keypad digits and game actions. All state is
 * static, so every caller shares the random generator and the counter. saveRecord and loadRecord
 * meet through the record-store name: saving replaces the whole store, and loading reads back its
 * first record.
 */
package com.garlevel.zombivsbaseball.Utility;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class GameUtils {
	private static Random random = new Random();
	public static boolean enabled = false;
	private static int counter = 0;

	/**
	 * The result runs from startRange to endRange - 1. For (3, 7), the non-negative remainder
	 * modulo 4 is 0..3, which gives 3..6.
	 */
	public static int randomInRange(int startRange, int endRange) {
		return startRange
				+ Math.abs(Math.abs(random.nextInt())
						% (int) (endRange - startRange));
	}

	public static void resetCounter() {
		counter = 0;
	}

	/**
	 * Grants at most nItem successes between calls to resetCounter, because one static counter
	 * serves every caller. With nItem 2, the first two calls return true and later ones return
	 * false.
	 */
	public static boolean tryAcquire(int nItem) {

		if (counter < nItem) {
			counter++;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Edges are inclusive, so a point exactly at rectX + rectW or rectY + rectH still counts as
	 * inside.
	 */
	public static boolean pointInRect(int rectX, int rectY, int rectW,
			int rectH, int x, int y) {
		if (x < rectX || x > rectX + rectW || y < rectY || y > rectY + rectH) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Every comparison uses <= or >=, so rectangles that only touch along an edge count as
	 * overlapping.
	 */
	public static boolean rectsOverlap(int sX, int sY, int sW, int sH, int tX,
			int tY, int tW, int tH) {
		if (sX <= tX + tW && sX + sW >= tX && sY <= tY + tH && sY + sH >= tY) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Destination pixel (j, i) copies source pixel (j * srcWidth / width, i * srcHeight / height).
	 * Halving a 100-pixel width maps column 10 to source column 20. Alpha is kept by
	 * createRGBImage.
	 */
	public static Image scaleImage(Image image, int width, int height) {
		int srcWidth = image.getWidth();
		int srcHeight = image.getHeight();
		int[] temp = new int[image.getWidth() * image.getHeight()];
		image.getRGB(temp, 0, image.getWidth(), 0, 0, image.getWidth(),
				image.getHeight());
		int[] copy = new int[width * height];
		for (int i = 0; i < height; i++) {
			int srcY = i * srcHeight / height;
			for (int j = 0; j < width; j++) {
				copy[(i * width) + j] = temp[srcWidth * srcY + j * srcWidth / width];
			}
		}
		return Image.createRGBImage(copy, width, height, true);
	}

	/**
	 * The store is deleted first, so after the call it holds only the new record. A missing store
	 * at delete time is ignored.
	 */
	public static void saveRecord(String recordKey, byte[] dataToSave) {
		try {
			RecordStore.deleteRecordStore(recordKey);
		} catch (Exception e) {
		}
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore(recordKey, true);
			recordStore
					.addRecord(dataToSave, 0, dataToSave.length);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				recordStore.closeRecordStore();
			} catch (Exception exception) {
			}
		}
	}

	/**
	 * A negative percentage subtracts a share of the magnitude and a positive one adds a share.
	 * With integer division, (200, -25) gives 150 and (200, 10) gives 220.
	 */
	public static int applyPercent(int defaultValue, int percentage) {
		int finalValue = 0;
		if (percentage < 0) {
			finalValue = defaultValue - Math.abs(defaultValue)
					* Math.abs(percentage) / 100;
		} else {
			finalValue = defaultValue + defaultValue * percentage / 100;
		}
		return finalValue;
	}

	/**
	 * Returns the first enumerated record. It returns null when the store is absent or empty, or
	 * when any record-store call throws. Closing is attempted on every path.
	 */
	public static byte[] loadRecord(String recordKey) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(recordKey, false);
			if (store.getNumRecords() > 0) {
				RecordEnumeration enu = store.enumerateRecords(null, null,
						false);
				if (enu.hasNextElement()) {
					byte[] data = enu.nextRecord();
					enu.destroy();
					System.out
							.println("get to data base........................................................................ ::");
					return data;
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				store.closeRecordStore();
			} catch (Exception exception) {
			}
		}
		return null;
	}

	public static boolean isRightSoftKey(int key) {
		if (key == PlatformKeys.rightSoftKey) {
			return true;
		}
		return false;
	}

	public static boolean isLeftSoftKey(int key) {
		if (key == PlatformKeys.leftSoftKey) {
			return true;
		}
		return false;
	}

	/**
	 * keyCode is compared with a keypad code and gameAction with a game action, so either input matches.
	 */
	public static boolean isUpKey(int keyCode, int gameAction) {
		if (keyCode == (Canvas.KEY_NUM2) || gameAction == Canvas.UP) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isLeftKey(int keyCode, int gameAction) {
		if (keyCode == (Canvas.KEY_NUM4) || gameAction == Canvas.LEFT) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isRightKey(int keyCode, int gameAction) {
		if (keyCode == (Canvas.KEY_NUM6) || gameAction == Canvas.RIGHT) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isDownKey(int keyCode, int gameAction) {
		if (keyCode == (Canvas.KEY_NUM8) || gameAction == Canvas.DOWN) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isFireKey(int keyCode, int gameAction) {
		if (keyCode == (Canvas.KEY_NUM5) || keyCode == PlatformKeys.centerKey|| gameAction == Canvas.FIRE 	 || keyCode == 103){
			return true;
		} else {
			return false;
		}
	}
}
