/*
 * Picks a bitmap builder from the image's colour model. Indexed models get a palette builder whose
 * bit depth is sized to the palette, and direct models are split by pixel size. Component models
 * are split by whether they carry alpha. Any other model raises a RuntimeException.
 */
package com.jniwrapper.win32.gdi.bitmap;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;

public class ColorModelBuilderFactory implements BuilderFactory {
    private static final String unsupportedModelMessage = "There isn't builder for specified color model. Color model = ";

    public BitmapBuilder createBuilder(BufferedImage image) {
        ColorModel cm = image.getColorModel();
        if (cm instanceof IndexColorModel) {
            return createIndexedBuilder(image);
        } else if (cm instanceof DirectColorModel) {
            return createDirectBuilder(image);
        } else if (cm instanceof ComponentColorModel) {
            return createComponentBuilder(image);
        } else {
            throw new RuntimeException(unsupportedModelMessage + cm);
        }
    }

    private BitmapBuilder createIndexedBuilder(BufferedImage image) {
        if (!(image.getColorModel() instanceof IndexColorModel)) {
            throw new RuntimeException("Must be IndexColorModel");
        }
        IndexColorModel im = (IndexColorModel) image.getColorModel();
        int bitCount = 0;
        // Only pixel sizes up to 8 bits and palettes of at most 256 entries are accepted, matching
        // the largest depth chosen below.
        if (im.getPixelSize() > 8 || im.getMapSize() > 256) {
            throw new RuntimeException(unsupportedModelMessage);
        }
        // Example: a 2-entry map gives 1 bit per pixel, 16 entries give 4 bits, and 17 to 256
        // entries give 8 bits.
        if (im.getMapSize() <= 2) {
            bitCount = 1;
        } else if (im.getMapSize() <= 16) {
            bitCount = 4;
        } else {
            bitCount = 8;
        }
        IndexedBitmapBuilder builder = new IndexedBitmapBuilder(bitCount, image);
        return builder;
    }

    private BitmapBuilder createDirectBuilder(BufferedImage image) {
        int bitCount = image.getColorModel().getPixelSize();

        // Pixel sizes 9–16 go to the 16-bit builder, 17–24 to the 24-bit builder and 25–32 to the
        // 32-bit ARGB builder. Sizes of 8 or fewer and sizes above 32 are refused.
        if (bitCount <= 8 || bitCount > 32) {
            throw new RuntimeException(unsupportedModelMessage);
        } else if (bitCount <= 16) {
            Rgb16BitmapBuilder builder = new Rgb16BitmapBuilder(image);
            return builder;
        } else if (bitCount <= 24) {
            Rgb24BitmapBuilder builder = new Rgb24BitmapBuilder(image);
            return builder;
        } else {
            Argb32BitmapBuilder builder = new Argb32BitmapBuilder(image);
            return builder;
        }
    }

    private BitmapBuilder createComponentBuilder(BufferedImage image) {
        // Component images that carry alpha keep their transparency in the 32-bit builder, and all
        // others drop to 24 bits.
        if (image.getColorModel().hasAlpha()) {
            Argb32BitmapBuilder builder = new Argb32BitmapBuilder(image);
            return builder;
        } else {
            Rgb24BitmapBuilder builder = new Rgb24BitmapBuilder(image);
            return builder;
        }
    }
}
