package ui;

import gameobjects.GameNode;

/**
 * The list class of .menuex files (class 1003); nothing uses it beyond its rect.
 */
public final class ListWidget extends GameNode {
	public ListWidget(int id) {
		super(id);
	}

	public final int getTypeId() {
		return 1003;
	}
}
