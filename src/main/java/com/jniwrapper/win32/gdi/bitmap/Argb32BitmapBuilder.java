/*
 * Converts an ARGB colour into four bytes of a 32-bit pixel buffer, stored blue, green, red, alpha
 * from the lowest offset, with the colour channels premultiplied by alpha unless alpha is fully
 * opaque.
 */
package com.jniwrapper.win32.gdi.bitmap;

import java.awt.image.BufferedImage;

class Argb32BitmapBuilder extends DirectColorBitmapBuilder {
    public Argb32BitmapBuilder(BufferedImage image) {
        super(32, image);
    }

    public void writePixel(ArgbColor color, int offset) {
        byte r = (byte) color.getRed();
        byte g = (byte) color.getGreen();
        byte b = (byte) color.getBlue();

        byte a = (byte) color.getAlpha();
        if (a != (byte) 0xFF) {
            r = premultiply(r, a);
            g = premultiply(g, a);
            b = premultiply(b, a);
        }

        setByte(offset + 3, a);
        setByte(offset + 2, r);
        setByte(offset + 1, g);
        setByte(offset, b);
    }

    private byte premultiply(byte value, byte alpha) {
        if (alpha == (byte) 0xFF) {
            return value;
        }
        int i_value = value >= 0 ? value : 256 + value;
        int i_alpha = alpha >= 0 ? alpha : 256 + alpha;

        // Example: value 200 and alpha 128 give 25600 / 255 = 100 with integer division.
        return (byte) ((i_alpha * i_value) / 255);
    }
}
