/*
 * Keeps images in a name-keyed table behind a lazily created shared instance, and separately loads
 * PNG resources scaled from a design resolution to the screen size. setDisplay must run before
 * loadScaledImage, because the loader refuses to work while the stored device size is zero. The
 * table is filled through putImage and read back through getImage or findImage.
 */
package com.garlevel.zombivsbaseball.Utility;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public final class ImageCache {

    private Hashtable imageCache = new Hashtable();
    private static ImageCache imageCacheInstance;
    private static int deviceWidth;
    private static int deviceHeight;

    public static synchronized ImageCache getInstance() {
        if (imageCacheInstance == null) {
            imageCacheInstance = new ImageCache();
        }

        return imageCacheInstance;
    }

    /**
     * Scales each axis by device size over the given base size, or keeps the image's own size on
     * an axis whose base is -1: a 100-pixel-wide image with device width 240 and base width 480
     * becomes 50 wide. A missing setDisplay call throws, but any failure while loading or scaling
     * is printed and yields null.
     */
    public static Image loadScaledImage(String imageName, int baseWidth, int baseHeight) {
        if (deviceHeight == 0 || deviceWidth == 0) {
            throw new RuntimeException("Please initilize the Resource class, by calling init method.");
        }
        try {

            int x = 0, y = 0;

            Image img = Image.createImage("/" + imageName + ".png");

            // Only an exact match on both axes returns the image unscaled; otherwise it always
            // passes through GameUtils.scaleImage, even when one axis keeps its size.
            if (deviceWidth == baseWidth && deviceHeight == baseHeight) {
                return img;
            } else {
                int finalWidth = 0, finalHeight = 0;
                if (baseWidth == -1) {
                    finalWidth = img.getWidth();
                } else {
                    finalWidth = img.getWidth() * deviceWidth / baseWidth;
                }

                if (baseHeight == -1) {
                    finalHeight = img.getHeight();
                } else {
                    finalHeight = img.getHeight() * deviceHeight / baseHeight;
                }

                img = GameUtils.scaleImage(img, finalWidth, finalHeight);
                return img;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null image removes the entry instead of storing it, since a Hashtable rejects null values;
     * the "" + prefix turns a null name into the key "null".
     */
    protected final void putImage(String imageName, Image image) {
        if (image == null) {
            imageCache.remove("" + imageName);
        } else {
            imageCache.put("" + imageName, image);
        }
    }

    /**
     * Unlike findImage, which returns null for a missing name, this throws, so it suits images
     * already put in the cache.
     */
    public final Image getImage(String imageName) {
        if (imageCache.get(imageName) == null) {
            throw new RuntimeException("Image not loaded yet.");
        }
        return (Image) imageCache.get(imageName);
    }

    protected final Image findImage(String imageName) {
        return (Image) imageCache.get(imageName);
    }

    public static void setDisplay(Displayable display) {
        deviceWidth = display.getWidth();
        deviceHeight = display.getHeight();
    }
}
