package gameobjects;

import font.BitmapFont;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Fonts and images by slot for the menus being read. Widgets resolve their slots while they are
 * read, so a slot may change between two loads; flush empties every slot.
 */
public final class TextPool {
	private static TextPool instance;
	private Vector fonts = new Vector();
	private Vector images = new Vector();

	private TextPool() {
	}

	public static TextPool getInstance() {
		if (instance == null) {
			instance = new TextPool();
		}
		return instance;
	}

	public final void setFont(int slot, BitmapFont font) {
		put(fonts, slot, font);
	}

	public final void setText(int slot, Image image) {
		put(images, slot, image);
	}

	/**
	 * Slot -1, or a slot never set, gives null.
	 */
	public final BitmapFont getFont(int slot) {
		return (BitmapFont) get(fonts, slot);
	}

	public final Image getImage(int slot) {
		return (Image) get(images, slot);
	}

	public final void flush() {
		fonts.removeAllElements();
		images.removeAllElements();
	}

	private static void put(Vector v, int slot, Object o) {
		if (v.size() <= slot) {
			v.setSize(slot + 1);
		}
		v.setElementAt(o, slot);
	}

	private static Object get(Vector v, int slot) {
		if (slot < 0 || slot >= v.size()) {
			return null;
		}
		return v.elementAt(slot);
	}
}
