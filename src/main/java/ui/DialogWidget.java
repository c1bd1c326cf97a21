package ui;

/**
 * A text as .menuex class 1000; it behaves as TextWidget.
 */
public final class DialogWidget extends TextWidget {
	public DialogWidget(int id) {
		super(id);
	}

	public final int getTypeId() {
		return 1000;
	}
}
