/*
 * Wraps a device-dependent GDI bitmap handle tied to a device context, either the one given or a
 * screen DC made with WindowDC(null). Constructors get the handle from CreateCompatibleBitmap,
 * CreateDIBitmap, LoadImage or a Java image, and each path records width and height with setSize.
 * Pixel reads and writes go through getDIBits and setDIBits on the stored DC, with getBitmapInfo
 * supplying a header that GDI fills in from the handle. For getPixelData, getBytes and
 * setPixelData, the stored size decides how many rows are moved, not the header, so it must match
 * the handle.
 */
package com.jniwrapper.win32.gdi;

import com.jniwrapper.DataBufferFactory;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Str;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt32;
import com.jniwrapper.UInt8;
import com.jniwrapper.util.ImageUtils;
import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.LastErrorException;
import com.jniwrapper.win32.gdi.bitmap.BitmapBuilder;
import com.jniwrapper.win32.system.LocalMemoryBlock;
import com.jniwrapper.win32.system.MemoryAllocationAttributes;
import com.jniwrapper.win32.ui.User32;

import java.awt.Image;
import java.awt.image.BufferedImage;

public class DDBitmap extends Bitmap {
    private static final String createCompatibleBitmapName = "CreateCompatibleBitmap";

    /**
     * DC passed to the GDI pixel calls on this bitmap; every constructor sets it, either to the
     * caller's DC or to a new screen DC.
     */
    private DC deviceContext;

    public DDBitmap() {
        super();
        deviceContext = new WindowDC(null);
        // Size starts at 0 x 0, so getPixelData sizes its buffer as (0 * bits + 31) / 32 * 4 * 0 =
        // 0 bytes until a load or setSize changes it.
        setSize(0, 0);
    }

    public DDBitmap(long value) {
        super(value);
        deviceContext = new WindowDC(null);
        // The size is not read from the wrapped handle; it stays 0 x 0 until setSize or a load
        // method sets it.
        setSize(0, 0);
    }

    public DDBitmap(int width, int height) {
        this(new WindowDC(null), width, height);
    }

    public DDBitmap(DC deviceContext, int width, int height) {
        this.deviceContext = deviceContext;
        // The size is stored before the handle exists; invoke then writes the new handle, width by
        // height and compatible with the DC, into this object as the call's return value.
        setSize(width, height);

        Gdi32.getGdiFunction(createCompatibleBitmapName).invoke(this, this.deviceContext, new Int(width), new Int(height));
    }

    public DDBitmap(DIBitmap bitmap) {
        this(new WindowDC(null), bitmap);
    }

    public DDBitmap(DC dc, DIBitmap bitmap) {
        // A compatible bitmap of the DIB's size is created first, then CreateDIBitmap writes a
        // second handle, already filled with the DIB's pixels, into this same object.
        this(dc, bitmap.getWidth(), bitmap.getHeight());
        PrimitiveArray pixelData = bitmap.getPixelData();

        Function func = Gdi32.getInstance().getFunction("CreateDIBitmap");
        func.invoke(this,
                new Parameter[] {
                    dc,
                    new Pointer(bitmap.getDibSection().getBitmapInfoHeader()),
                    new UInt32(4L), // CBM_INIT
                    new Pointer(pixelData),
                    new Pointer(bitmap.getBitmapInfo()),
                    new UInt(0L) // DIB_RGB_COLORS
                }
        );
    }

    public DDBitmap(String resourceName) {
        this(new WindowDC(null), resourceName);
    }

    public DDBitmap(DC deviceContext, String resourceName) {
        this.deviceContext = deviceContext;
        // loadResource sets the width and height from the loaded handle, so no setSize is needed
        // here.
        loadResource(resourceName);
    }

    public DDBitmap(Image image) {
        this(new WindowDC(null), image);
    }

    public DDBitmap(DC dc, Image image) {
        // An AWT image's getWidth(null) returns -1 while its size is still unknown, so the size is
        // read again from the GDI header once the pixels are loaded.
        this(dc, image.getWidth(null), image.getHeight(null));
        final BufferedImage buffImg = ImageUtils.createBufferedImage(image);
        loadBufferedImage(buffImg);
        final BitmapInfo bitmapInfo = getBitmapInfo();
        setSize((int) bitmapInfo.getHeader().getWidth(), (int) bitmapInfo.getHeader().getHeight());
    }

    public DDBitmap(PredefinedBitmap predefinedBitmap) {
        this(new WindowDC(null), predefinedBitmap);
    }

    public DDBitmap(DC deviceContext, PredefinedBitmap predefinedBitmap) {
        this.deviceContext = deviceContext;
        // loadPredefined sets the size from the loaded handle's header.
        loadPredefined(predefinedBitmap);
    }

    @Override
    public void loadResource(String resourceName) {
        // LoadImage gets a null module pointer, the name as a string, the bitmap type, zero width
        // and height and a fixed flag value; its result lands in handle.
        Function loadImage = User32.getInstance().getFunction(User32.LOAD_IMAGE.toString());
        Handle handle = new Handle();

        long lastError = loadImage.invoke(
                handle,
                new Parameter[] {
                    new Pointer(null, true),
                    new Str(resourceName),
                    new UInt(ImageType.BITMAP.getValue()),
                    new Int(0),
                    new Int(0),
                    new UInt(0x8050)
                }
        );

        // A null handle means the load failed; the long returned by invoke goes into the
        // exception.
        if (handle.isNull()) {
            throw new LastErrorException(lastError, "Failed to load resource.", true);
        }
        setValue(handle.getValue());
        // The size comes from getObject filling a BitmapStructure from the new handle, not from a
        // DIB header.
        BitmapStructure info = getBitmapStructure();
        setSize((int) info.getWidth(), (int) info.getHeight());
    }

    public void loadPredefined(PredefinedBitmap predefinedBitmap) {
        // Same LoadImage call as loadResource, but the name slot carries the predefined ID as a
        // 32-bit integer instead of a string, with a different flag value.
        Function loadImage = User32.getInstance().getFunction(User32.LOAD_IMAGE.toString());
        Handle handle = new Handle();

        long lastError = loadImage.invoke(
                handle,
                new Parameter[] {
                    new Pointer(null, true),
                    new UInt32(predefinedBitmap.getValue()),
                    new UInt(ImageType.BITMAP.getValue()),
                    new Int(0),
                    new Int(0),
                    new UInt(0x8040)
                }
        );

        if (handle.isNull()) {
            throw new LastErrorException(lastError, "Failed to load resource.", true);
        }
        setValue(handle.getValue());
        final BitmapInfo bitmapInfo = getBitmapInfo();
        setSize((int) bitmapInfo.getHeader().getWidth(), (int) bitmapInfo.getHeader().getHeight());
    }

    private void loadBufferedImage(BufferedImage image) {
        // The builder supplies both the header and the pixel buffer; a local DIBitmap gets a DIB
        // section over that buffer, which is passed as a pointer to a pointer.
        BitmapBuilder bitmapBuilder = builderFactory.createBuilder(image);
        final BitmapInfo info = bitmapBuilder.getBitmapInfo();
        final DIBitmap dibitmap = new DIBitmap();

        createDefaultDIBSection(dibitmap, new Pointer(new Pointer(bitmapBuilder.getPixelData())), info);

        // Pixels are written only after the section exists. getDIBits then reads the local section
        // into data, and setDIBits copies data into this bitmap, covering getHeight() rows from
        // row 0 with the builder's header.
        bitmapBuilder.writePixels();
        PrimitiveArray data = bitmapBuilder.getPixelData();
        dibitmap.getDIBits(deviceContext, 0, getHeight(), new Pointer(data), info, 0);
        setDIBits(deviceContext, 0, getHeight(), new Pointer(data), info, 0);

        // toImage may return null, in which case no image is applied.
        final Image nextImage = bitmapBuilder.toImage();
        if (nextImage != null) {
            applyImage(nextImage);
        }
    }

    @Override
    public BitmapInfo getBitmapInfo() {
        BitmapInfo info = new BitmapInfo();

        // a null bits pointer only fills in the bitmap info
        getDIBits(deviceContext, 0, 0, new Pointer(null, true), info, 0);
        // GDI may report a compression other than RGB here; forcing RGB makes later getDIBits or
        // setDIBits calls that reuse this info move plain uncompressed pixels.
        info.getHeader().setCompression(Compression.RGB);

        return info;
    }

    public BitmapStructure getBitmapStructure() {
        BitmapStructure bitmap = new BitmapStructure();
        // A new structure is filled from the handle on each call.
        getObject(this, bitmap);
        return bitmap;
    }

    @Override
    public BitmapInfoHeader getBitmapInfoHeader() {
        // Runs a full getBitmapInfo query each time and keeps only the header.
        return getBitmapInfo().getHeader();
    }

    public DIBitmap toDIBitmap() {
        // Buffer length comes from the header's sizeImage and the row count from its height, not
        // from the stored size.
        BitmapInfoHeader infoHeader = getBitmapInfoHeader();
        int height = (int) infoHeader.getHeight();
        int width = (int) infoHeader.getWidth();
        int numberOfBytes = (int) infoHeader.getSizeImage();

        PrimitiveArray pixels = new PrimitiveArray(UInt8.class, numberOfBytes);
        Pointer bufferDescriptor = new Pointer(pixels);

        // The DIBitmap(width, height) constructor already builds its own section. createDIBSection
        // then gives it one in this bitmap's format, with bufferDescriptor passed by reference so
        // the getDIBits that follows writes through it.
        DIBitmap dibitmap = new DIBitmap(width, height);

        createDIBSection(dibitmap, deviceContext,
                getBitmapInfo(), 0, new Pointer(bufferDescriptor), new Handle(), 0);

        // Get pixels from bitmap
        getDIBits(deviceContext, 0, height, bufferDescriptor, getBitmapInfo(), 0);

        return dibitmap;
    }

    @Override
    public PrimitiveArray getPixelData() {
        // Buffer length and row count use the stored size and the bit count, so a 0 x 0 bitmap
        // yields an empty array.
        BitmapInfo info = getBitmapInfo();
        int height = getHeight();
        int width = getWidth();
        int bitsPerPixel = getBitCount();

        Pointer nullPointer = new Pointer(null, true);
        // This first call, with a null bits pointer, only fills info before any pixels are copied.
        getDIBits(deviceContext, 0, height, nullPointer, info, 0);

        // Rows are padded to four bytes, for example 100 x 50 at 24 bits gives 300 x 50 = 15000
        // bytes, and 10 x 4 at 24 bits gives 32 x 4 = 128.
        byte[] aByte = new byte[(width * bitsPerPixel + 31) / 32 * 4 * height];
        PrimitiveArray pixels = new PrimitiveArray(aByte);
        Pointer pixelsPointer = new Pointer(pixels);

        // The second call copies getHeight() rows, starting at row 0, into the byte array.
        getDIBits(deviceContext, 0, getHeight(), pixelsPointer, info, 0);
        return pixels;
    }

    @Override
    public byte[] getBytes() {
        BitmapInfo info = getBitmapInfo();
        int height = getHeight();
        int width = getWidth();
        int bitsPerPixel = getBitCount();

        // This uses the same row padding as getPixelData; for example, 10 x 4 at 32 bits gives
        // (320 + 31) / 32 * 4 * 4 = 160 bytes.
        int dataSize = (width * bitsPerPixel + 31) / 32 * 4 * height;

        Pointer pixelsPointer = new Pointer(null, true); // null-pointer
        getDIBits(deviceContext, 0, getHeight(), pixelsPointer, info, 0);

        // Pixels go into fixed local memory rather than a Java array and are read into a Java byte
        // array afterwards.
        LocalMemoryBlock memBlock = new LocalMemoryBlock(dataSize, MemoryAllocationAttributes.FIXED);
        getDIBits(deviceContext, 0, getHeight(), memBlock, info, 0);

        byte[] bytes = DataBufferFactory.getInstance().createExternMemoryBuffer(memBlock.getValue(), dataSize).readByteArray(0, dataSize);

        // The bytes are read out before the block is freed, and the block must not be used after
        // free().
        memBlock.free();
        return bytes;
    }

    @Override
    public void setPixelData(PrimitiveArray pixelData) {
        // pixelData must match the format of this header and hold at least the padded row size
        // times getHeight() bytes, since that many rows are written from row 0.
        BitmapInfo info = getBitmapInfo();
        setDIBits(this.deviceContext, 0, getHeight(), new Pointer(pixelData), info, 0);
    }
}
