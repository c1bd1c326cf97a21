package gameobjects;

import com.garlevel.zombivsbaseball.Utility.GameUtils;

import app.serial.ObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A node holding child nodes; the root of a loaded menu. The menu's buttons, in file order, take
 * the focus by key and fire by key or touch; their events go to the menu's listener.
 */
public final class GroupNode extends GameNode {
	private Vector children = new Vector();
	Vector buttons = new Vector();
	boolean debug;
	private int focus;
	private Button pressed;
	private MenuListener listener;

	public GroupNode(int id) {
		super(id);
	}

	public int getTypeId() {
		return 1005;
	}

	public ByteArrayInputStream readFrom(final ByteArrayInputStream reader) throws IOException {
		super.readFrom(reader);
		int count = BitReader.readNumber(reader, 2);
		for (int i = 0; i < count; i++) {
			children.addElement(ObjectSerializer.readObject(reader, ObjectFactory.getInstance()));
		}
		return reader;
	}

	public final int childCount() {
		return children.size();
	}

	public final GameNode getChild(int index) {
		return (GameNode) children.elementAt(index);
	}

	public final void setListener(MenuListener listener) {
		this.listener = listener;
	}

	/**
	 * Paints the children in file order.
	 */
	public final void draw(Graphics g) {
		for (int i = 0; i < children.size(); i++) {
			GameNode n = (GameNode) children.elementAt(i);
			if (n instanceof GroupNode) {
				((GroupNode) n).draw(g);
			} else {
				g.translate(n.x, n.y);
				n.paint(g);
				g.translate(-n.x, -n.y);
			}
			if (debug) {
				g.setColor(0xFF0000);
				g.drawRect(n.x, n.y, n.width, n.height);
			}
		}
	}

	/**
	 * 2/4 and UP/LEFT move the focus back, 6/8 and RIGHT/DOWN forward; 5 or FIRE activates the
	 * focused button and lets it go.
	 */
	public final void onKeyDown(int keyCode, int gameAction) {
		if (buttons.size() == 0) {
			return;
		}
		if (GameUtils.isUpKey(keyCode, gameAction) || GameUtils.isLeftKey(keyCode, gameAction)) {
			setFocus((focus + buttons.size() - 1) % buttons.size());
		} else if (GameUtils.isDownKey(keyCode, gameAction) || GameUtils.isRightKey(keyCode, gameAction)) {
			setFocus((focus + 1) % buttons.size());
		} else if (GameUtils.isFireKey(keyCode, gameAction)) {
			Button b = (Button) buttons.elementAt(focus);
			send(b, MenuEvent.ACTIVATED);
			send(b, MenuEvent.RELEASED);
		}
	}

	/**
	 * The topmost button under the point takes the focus and is activated.
	 */
	public final void onPointerPressed(int x, int y) {
		pressed = null;
		for (int i = buttons.size() - 1; i >= 0; i--) {
			Button b = (Button) buttons.elementAt(i);
			if (GameUtils.pointInRect(b.x, b.y, b.width, b.height, x, y)) {
				pressed = b;
				setFocus(i);
				send(b, MenuEvent.ACTIVATED);
				return;
			}
		}
	}

	public final void onPointerReleased(int x, int y) {
		Button b = pressed;
		pressed = null;
		if (b != null && GameUtils.pointInRect(b.x, b.y, b.width, b.height, x, y)) {
			send(b, MenuEvent.RELEASED);
		}
	}

	public final void pointerDragged(int x, int y) {
	}

	/**
	 * Drops the listener and every image and font the menu holds.
	 */
	public final void release() {
		listener = null;
		for (int i = 0; i < children.size(); i++) {
			((GameNode) children.elementAt(i)).release();
		}
	}

	protected final void reset() {
		pressed = null;
		for (int i = 0; i < children.size(); i++) {
			((GameNode) children.elementAt(i)).reset();
		}
	}

	private void setFocus(int index) {
		((Button) buttons.elementAt(focus)).focused = false;
		focus = index;
		((Button) buttons.elementAt(focus)).focused = true;
	}

	private void send(Button b, int type) {
		MenuEvent e = b.getEvent();
		e.type = type;
		if (type == MenuEvent.ACTIVATED) {
			e.triggered = true;
		}
		if (listener != null) {
			listener.handleEvent(e);
		}
	}
}
