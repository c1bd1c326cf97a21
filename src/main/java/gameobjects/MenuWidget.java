package gameobjects;

/**
 * A node that can be dressed in a ButtonGroup frame.
 */
public abstract class MenuWidget extends GameNode {
	protected ButtonGroup buttonGroup;

	public MenuWidget(int id) {
		super(id);
	}

	public final void setButtonGroup(ButtonGroup buttonGroup) {
		this.buttonGroup = buttonGroup;
	}

	protected void release() {
		buttonGroup = null;
	}
}
