/*
 * Turns a palette image into packed DIB rows. fillPalette copies the colour model's map into
 * RGBQuad entries, and writePixels packs 1-, 4- or 8-bit indices into bytes of the shared buffer.
 * When the model has a transparent index, toImage derives a two-colour mask. The constructor
 * rejects any non-indexed colour model, but only after the base class has already sized the
 * buffer.
 */
package com.jniwrapper.win32.gdi.bitmap;

import com.jniwrapper.ArrayParameter;
import com.jniwrapper.win32.gdi.RGBQuad;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

class IndexedBitmapBuilder extends BitmapBuilder {
    private static final String indexModelMessage =
            "This builder works with IndexColorModel only. CurrentModel = ";

    public IndexedBitmapBuilder(int bitCount, BufferedImage image) {
        super(bitCount, image);
        checkColorModel();
    }

    public int getColorCount() {
        return getIndexColorModel().getMapSize();
    }

    public void fillPalette(ArrayParameter palette) {
        int size = getColorCount();
        byte[] r = new byte[size];
        byte[] g = new byte[size];
        byte[] b = new byte[size];

        IndexColorModel colorModel = getIndexColorModel();
        colorModel.getReds(r);
        colorModel.getGreens(g);
        colorModel.getBlues(b);

        for (int i = 0; i < size; i++) {
            RGBQuad quad = new RGBQuad();
            quad.setRed(unsignedValue(r[i]));
            quad.setGreen(unsignedValue(g[i]));
            quad.setBlue(unsignedValue(b[i]));

            palette.setElement(i, quad);
        }
    }

    private long unsignedValue(byte b) {
        // Reinterprets a signed byte as 0–255; for example, -1 becomes 255.
        return b >= 0 ? (int) b : b + 256;
    }

    public void writePixels() {
        byte[] pixels = getPixelBytes();
        // Pixels per byte: 8 at 1 bit, 2 at 4 bits and 1 at 8 bits.
        int packedCount = 8 / getBitCount();

        for (int y = 0; y < getHeight(); y++) {
            for (int x = 0; x < getWidth(); x += packedCount) {
                byte b = 0;
                for (int i = 0; i < packedCount; i++) {
                    // In a row's last byte, slots past the image width stay zero as padding.
                    if (x + i < getWidth()) {
                        byte value = pixels[pixelIndex(x + i, y)];
                        // The leftmost pixel takes the highest bits. At 4 bits, i = 0 shifts by 4
                        // and i = 1 by 0, so indices 3 and 10 pack to 0x3A.
                        int shift = (packedCount - i - 1) * getBitCount();
                        b = packPixel(b, value, shift);
                    }
                }
                // Because x advances by whole bytes, byteOffset returns that byte's index; for
                // example, x = 8 at 1 bit is byte 1 of the row.
                setByte(byteOffset(x, y), b);
            }
        }
    }

    public byte packPixel(byte b, byte value, int shift) {
        return (byte) (b | value << shift);
    }

    private byte[] getPixelBytes() {
        byte[] pixels = new byte[getWidth() * getHeight()];
        // One data element per pixel is read in row-major order, matching pixelIndex.
        getBufferedImage().getRaster().getDataElements(0, 0, getWidth(), getHeight(), pixels);
        return pixels;
    }

    public Image toImage() {
        IndexColorModel indexColorModel = getIndexColorModel();
        if (indexColorModel.getTransparentPixel() != -1) {
            // Palette entry 0 is black and entry 1 is white in all three channels, so the mask
            // shows transparent pixels as black and all others as white.
            IndexColorModel cm = new IndexColorModel(1, 2, createAlphaPalette(),
                    createAlphaPalette(), createAlphaPalette());
            WritableRaster raster = createTransparentRaster();
            return new BufferedImage(cm, raster, false, new Hashtable());
        } else {
            return null;
        }
    }

    private WritableRaster createTransparentRaster() {
        int pixel = getIndexColorModel().getTransparentPixel();
        WritableRaster raster = getIndexColorModel().createCompatibleWritableRaster(getWidth(), getHeight());
        byte[] pixels = getPixelBytes();
        byte[] transparentPixels = new byte[getWidth() * getHeight()];

        for (int i = 0; i < pixels.length; i++) {
            int pixelValue = pixels[i] >= 0 ? pixels[i] : pixels[i] + 256;
            // The unsigned comparison lets indices above 127 match the transparent index.
            transparentPixels[i] = (pixelValue == pixel) ? (byte) 0 : (byte) 1;
        }

        raster.setDataElements(0, 0, getWidth(), getHeight(), transparentPixels);
        return raster;
    }

    private byte[] createAlphaPalette() {
        byte[] palette = new byte[2];
        palette[1] = (byte) 255;
        return palette;
    }

    protected IndexColorModel getIndexColorModel() {
        return (IndexColorModel) getColorModel();
    }

    private void checkColorModel() {
        if (!(getColorModel() instanceof IndexColorModel)) {
            throw new RuntimeException(indexModelMessage + getColorModel());
        }
    }
}
