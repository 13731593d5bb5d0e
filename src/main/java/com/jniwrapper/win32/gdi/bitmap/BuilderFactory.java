/*
 * Supplies the bitmap builder chosen for a given source image.
 */
package com.jniwrapper.win32.gdi.bitmap;

import java.awt.image.BufferedImage;

public interface BuilderFactory {
    BitmapBuilder createBuilder(BufferedImage image);
}
