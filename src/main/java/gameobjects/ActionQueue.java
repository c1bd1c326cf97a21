/*
 * Holds pending actions in arrival order: add appends, poll removes the oldest.
 */
package gameobjects;

import java.util.Vector;

/**
 * First-in first-out queue of pending actions.
 */
final class ActionQueue {
	private Vector items = new Vector();

	final void add(PendingAction action) {
		items.addElement(action);
	}

	final Object poll() {
		// An empty queue throws here; check size first.
		Object first = items.elementAt(0);
		items.removeElementAt(0);
		return first;
	}

	final int size() {
		return items.size();
	}

	final void clear() {
		items.removeAllElements();
	}
}
