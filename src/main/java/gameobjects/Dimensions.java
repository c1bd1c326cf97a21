/*
 * Mutable holder for an integer width and height, both zero until set.
 */
package gameobjects;

public final class Dimensions {
	private int width;
	private int height;

	public final int getWidth() {
		return this.width;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final void setHeight(int height) {
		this.height = height;
	}
}
