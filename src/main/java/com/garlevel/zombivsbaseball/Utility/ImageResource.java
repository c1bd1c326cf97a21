/*
 * Loads and releases one named image in the shared ImageCache, keyed by that name. Instances with
 * the same name therefore share one cached image, and a release by any of them clears it for all.
 * Loading happens only once: applyScale returns early after the image is cached, and getImage
 * throws until then.
 */
package com.garlevel.zombivsbaseball.Utility;

import javax.microedition.lcdui.Image;

public final class ImageResource {
	private String imageName;
	private byte scaleMode;

	public ImageResource(String imageName, byte scaleMode) {
		this.imageName = imageName;
		this.scaleMode = scaleMode;
	}

	public final void load() {
		applyScale();
	}

	public final void release() {
		ImageCache.getInstance().putImage(this.imageName, null);
	}

	public final boolean isNotLoaded() {
		if (ImageCache.getInstance().findImage(this.imageName) == null) {
			return true;
		}
		return false;
	}

	public final Image getImage() {
		if (ImageCache.getInstance().findImage(this.imageName) == null) {
			throw new RuntimeException("Exception: Please load the image: "
					+ this.imageName);
		}
		return ImageCache.getInstance().findImage(this.imageName);
	}

	/**
	 * Modes 0 to 3 pass -1, 220 or 176 as the width and height arguments of loadScaledImage. Any
	 * other mode loads nothing, so getImage keeps throwing.
	 */
	public final void applyScale() {
		if (!isNotLoaded()) {
			return;
		}
		switch (scaleMode) {
		case 0:
			ImageCache.getInstance().putImage(
					this.imageName,
					ImageCache.loadScaledImage(this.imageName, -1, -1));
			return;
		case 1:
			ImageCache.getInstance().putImage(
					this.imageName,
					ImageCache
							.loadScaledImage(this.imageName, 220, -1));
			return;
		case 2:
			ImageCache.getInstance().putImage(
					this.imageName,
					ImageCache
							.loadScaledImage(this.imageName, -1, 176));
			return;
		case 3:
			ImageCache.getInstance().putImage(
					this.imageName,
					ImageCache
							.loadScaledImage(this.imageName, 220, 176));
			break;
		}
	}
}
