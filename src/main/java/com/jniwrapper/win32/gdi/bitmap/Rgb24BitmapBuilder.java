/*
 * Writes each pixel as three bytes, blue, green and red from the lowest offset, and discards
 * alpha.
 */
package com.jniwrapper.win32.gdi.bitmap;

import java.awt.image.BufferedImage;

class Rgb24BitmapBuilder extends DirectColorBitmapBuilder {
    public Rgb24BitmapBuilder(BufferedImage image) {
        super(24, image);
    }

    public void writePixel(ArgbColor color, int offset) {
        setByte(offset + 2, (byte) color.getRed());
        setByte(offset + 1, (byte) color.getGreen());
        setByte(offset, (byte) color.getBlue());
    }
}
