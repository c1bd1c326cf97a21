/*
 * Holds disabled, hover, pressed and normal images; clearImages drops all four references.
 */
package gameobjects;

import javax.microedition.lcdui.Image;

public final class ImageSet {
	private Image disabledImage;
	private Image hoverImage;
	private Image pressedImage;
	private Image normalImage;

	public final void clearImages() {
		this.disabledImage = null;
		this.hoverImage = null;
		this.pressedImage = null;
		this.normalImage = null;
	}
}
