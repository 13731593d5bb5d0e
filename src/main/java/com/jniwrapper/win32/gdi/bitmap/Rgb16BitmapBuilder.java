/*
 * Stores each colour as 15 bits in two bytes, dropping alpha and the low three bits of each
 * channel.
 */
package com.jniwrapper.win32.gdi.bitmap;

import java.awt.image.BufferedImage;

class Rgb16BitmapBuilder extends DirectColorBitmapBuilder {
    public Rgb16BitmapBuilder(BufferedImage image) {
        super(16, image);
    }

    public void writePixel(ArgbColor color, int offset) {
        // 5-5-5 layout, low byte first
        int value = (color.getRed() >> 3) << 10 | (color.getGreen() >> 3) << 5 | color.getBlue() >> 3;
        // Example: red 255, green 0 and blue 255 give 0x7C1F, which is written as 0x1F followed by
        // 0x7C.
        byte low = (byte) (value & 0xFF);
        byte high = (byte) ((value >> 8) & 0xFF);
        setByte(offset, low);
        setByte(offset + 1, high);
    }
}
