package ui;

import gameobjects.GameNode;

/**
 * Base of the sprites .menuex files hold (class 1004). The record's kind is the state.
 */
public abstract class BaseSprite extends GameNode {
	public BaseSprite() {
	}

	public BaseSprite(int id) {
		super(id);
	}

	public final int getTypeId() {
		return 1004;
	}

	public final int getState() {
		return id;
	}

	/**
	 * The width of the widget's rect on screen.
	 */
	public final int getAreaWidth() {
		return width;
	}
}
