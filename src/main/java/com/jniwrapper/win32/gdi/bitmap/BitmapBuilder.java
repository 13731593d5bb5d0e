package com.jniwrapper.win32.gdi.bitmap;

import com.jniwrapper.ArrayParameter;
import com.jniwrapper.Int8;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.win32.gdi.BitmapInfo;
import com.jniwrapper.win32.gdi.BitmapInfoHeader;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

/**
 * The BitmapBuilder is base class for classes that create BitmapInfo by BufferedImage.
 */
public abstract class BitmapBuilder {
    private BufferedImage image;
    private int bitCount;
    /**
     * Row length in bytes, padded to a multiple of four.
     */
    private int stride;
    private PrimitiveArray pixelData;

    private static final int dwordBits = 32;
    private static final int dwordBytes = 4;

	/**
	 * Creates instanse of BitmapBuilder by specified values
	 * @param bitCount Bit depth of pixels
	 * @param image source BufferedImage
	 */
	protected BitmapBuilder(int bitCount, BufferedImage image) {
        this.bitCount = bitCount;
        this.image = image;
        // Order matters: computeStride reads bitCount and the image, and the buffer size needs the
        // stride.
        this.stride = computeStride();
        // The buffer holds stride*height bytes and stays zero-filled until writePixels runs.
        this.pixelData = new PrimitiveArray(createBuffer(getStride() * getHeight()));
    }

	/**
	 * Returns BitmapInfo that is created according to source BufferedImage
	 * @return BitmapInfo
	 */
	public final BitmapInfo getBitmapInfo() {
        BitmapInfo bitmapInfo;
        // A zero color count means no palette, so the no-argument BitmapInfo is used.
        if (getColorCount() > 0) {
            bitmapInfo = new BitmapInfo(getColorCount());
        } else {
            bitmapInfo = new BitmapInfo();
        }
        // Called for every builder; builders without a palette do nothing here.
        fillPalette(bitmapInfo.getColors());

        BitmapInfoHeader header = bitmapInfo.getHeader();
        header.setWidth(getWidth());
        // Height is stored positive, matching the bottom-up row order used by byteOffset.
        header.setHeight(getHeight());
        header.setPlanes(1L);
        header.setBitCount(getBitCount());
        header.setColorsUsed(getColorCount());
        return bitmapInfo;
    }

	/**
	 * Fills internal array of pixels
	 */
	public abstract void writePixels();

	/**
	 * Returns bit depth of Bitmap
	 * @return Bit depth of Bitmap
	 */
	protected int getBitCount() {
        return bitCount;
    }

	/**
	 * Returns number of bytes in one row of pixel data, aligned to a DWORD boundary
	 * @return Number of bytes in one row
	 */
	protected final int getStride() {
        return stride;
    }

    private int computeStride() {
        // Rounds bits per row up to whole 32-bit words. Example: width 10 at 24 bits is 240 bits,
        // which is 8 words or 32 bytes; at 4 bits, 40 bits give 8 bytes.
        return ((getWidth() * getBitCount() + dwordBits - 1) /
                dwordBits) * dwordBytes;
    }

    protected void setByte(int offset, byte value) {
        pixelData.setElement(offset, new Int8(value));
    }


    /**
     * Returns width of Bitmap
     * @return Width of Bitmap
     */
    public int getWidth() {
        return image.getWidth();
    }

    /**
     * Returns height of Bitmap
     * @return Height of Bitmap
     */
    public int getHeight() {
        return image.getHeight();
    }

    private byte[] createBuffer(int bytes) {
        return new byte[bytes];
    }

    protected abstract int getColorCount();

    protected abstract void fillPalette(ArrayParameter palette);

    protected int pixelIndex(int x, int y) {
        // Row-major index with no padding, matching the width*height arrays from getRGB and
        // getDataElements.
        return x + y * getWidth();
    }

    protected int byteOffset(int x, int y) {
        // Rows are stored bottom-up, so image row y goes to stored row height-y-1. Example: width
        // 10, height 5, 24 bits, x=3, y=0 gives 9 + 4*32 = 137.
        return (getBitCount() * x) / 8 + (getHeight() - y - 1) * getStride();
    }

    /**
     * Returns AWT image based on internal BufferedImage. Some implementations may omit this method and return null.
     *
     * @return AWT image
     */
    public abstract Image toImage();


    /**
     * Gets the reference to the source BufferedImage.
     *
     * @return BufferedImage related to the implementation of the BitmapBuilder
     */
    protected BufferedImage getBufferedImage() {
        return image;
    }

    /**
     * Returns ColorModel of the BufferedImage.
     *
     * @return ColorModel for the BufferedImage
     */
    protected ColorModel getColorModel() {
        return image.getColorModel();
    }

    /**
     * Gets the array of pixel data.
     *
     * @return PrimitiveArray
     */
    public PrimitiveArray getPixelData() {
        return pixelData;
    }
}
