package gameobjects;

import app.serial.ObjectSerializer;
import app.stream.BitStreamReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads .menuex menus and looks up their nodes. A menu file is one tag-4 record of a GroupNode
 * whose children are nested records (see ObjectSerializer.readObject).
 */
public final class BitReader {

	private BitReader() {
	}

	/**
	 * Little-endian sign-magnitude number of byteCount bytes, as BitStreamReader reads it.
	 */
	public static int readNumber(InputStream stream, int byteCount) throws IOException {
		return BitStreamReader.readValue(stream, byteCount);
	}

	/**
	 * Reads the menu and scales every rect from the reference size refW x refH to scrW x scrH.
	 * debug outlines every node's rect.
	 */
	public static GroupNode loadMenu(byte[] data, int refW, int refH, int scrW, int scrH, boolean debug)
			throws IOException {
		GroupNode root = (GroupNode) ObjectSerializer.readObject(new ByteArrayInputStream(data),
				ObjectFactory.getInstance());
		layout(root, root, refW, refH, scrW, scrH, debug);
		if (root.buttons.size() > 0) {
			((Button) root.buttons.elementAt(0)).focused = true;
		}
		return root;
	}

	/**
	 * Depth first, the first node with this id, or null.
	 */
	public static GameNode findWidget(GroupNode group, int id) {
		for (int i = 0; i < group.childCount(); i++) {
			GameNode n = group.getChild(i);
			if (n.getId() == id) {
				return n;
			}
			if (n instanceof GroupNode) {
				GameNode found = findWidget((GroupNode) n, id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Texts wrap when they are painted, so a menu needs no new layout after a change.
	 */
	public static void refresh(GroupNode menu) {
	}

	/**
	 * Clears every button's triggered flag and the pressed button, and restarts every status
	 * widget's timer. Called just before the menu is shown.
	 */
	public static void reset(GroupNode menu) {
		menu.reset();
	}

	private static void layout(GameNode n, GroupNode root, int refW, int refH, int scrW, int scrH,
			boolean debug) {
		n.x = n.x * scrW / refW;
		n.y = n.y * scrH / refH;
		n.width = n.width * scrW / refW;
		n.height = n.height * scrH / refH;
		if (n instanceof Button) {
			root.buttons.addElement(n);
		} else if (n instanceof GroupNode) {
			GroupNode g = (GroupNode) n;
			g.debug = debug;
			for (int i = 0; i < g.childCount(); i++) {
				layout(g.getChild(i), root, refW, refH, scrW, scrH, debug);
			}
		}
	}
}
