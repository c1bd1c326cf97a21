package gameobjects;

/**
 * The event of one button. Type 0: the button was activated (press or FIRE); type 4: it was let go
 * (release inside it, or right after FIRE). Triggered stays set from activation until the menu is
 * reset.
 */
public final class MenuEvent {
	public static final int ACTIVATED = 0;
	public static final int RELEASED = 4;

	private final GameNode source;
	int type;
	boolean triggered;

	MenuEvent(GameNode source) {
		this.source = source;
	}

	public final int getType() {
		return type;
	}

	public final GameNode getSource() {
		return source;
	}

	public final boolean isTriggered() {
		return triggered;
	}
}
