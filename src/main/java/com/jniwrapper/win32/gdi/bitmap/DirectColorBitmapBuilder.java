/*
 * Writes every pixel of a true-colour image, read as default ARGB ints, through a subclass's
 * writePixel into the shared pixel buffer. No palette is produced because the colour count is
 * zero, and toImage yields null.
 */
package com.jniwrapper.win32.gdi.bitmap;

import com.jniwrapper.ArrayParameter;

import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * The DirectColorBitmapBuilder class creates {@link BitmapInfo} by BufferedImage with direct color model.
 *
 */
public abstract class DirectColorBitmapBuilder extends BitmapBuilder {
    private static final String directModelMessage =
            "This builder works with DirectColorModel only. CurrentModel = ";

    protected DirectColorBitmapBuilder(int bitCount, BufferedImage image) {
        super(bitCount, image);
        checkColorModel();
    }

    public int getColorCount() {
        return 0;
    }

    private void checkColorModel() {
    }

    public void fillPalette(ArrayParameter palette) {
    }

    public void writePixels() {
        // getRGB fills a row-major array of width-wide rows, matching pixelIndex. byteOffset
        // stores image row 0 last, so the buffer is laid out bottom-up.
        int[] pixels = getBufferedImage().getRGB(0, 0, getWidth(),
                getHeight(), null, 0, getWidth());
        for (int x = 0; x < getWidth(); x++) {
            for (int y = 0; y < getHeight(); y++) {
                writeArgb(pixels[pixelIndex(x, y)], byteOffset(x, y));
            }
        }
    }

    public void writeArgb(int argb, int pos) {
        writePixel(new ArgbColor(argb), pos);
    }

	public abstract void writePixel(ArgbColor color, int pos);

    public Image toImage() {
        return null;
    }
}
