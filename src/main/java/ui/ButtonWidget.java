package ui;

import gameobjects.Button;

/**
 * The button class of .menuex files (class 1001).
 */
public final class ButtonWidget extends Button {
	public ButtonWidget(int id) {
		super(id);
	}
}
