package ui;

/**
 * The status widget class of .menuex files (class 1013).
 */
public final class IconWidget extends StatusWidget {
	public IconWidget(int id) {
		super(id);
	}

	public final int getTypeId() {
		return 1013;
	}
}
