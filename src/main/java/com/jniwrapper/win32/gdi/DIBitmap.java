/*
 * Wraps a GDI DIB section, a bitmap whose pixels sit in memory reachable through its bits pointer.
 * Constructors build the section from a device-dependent bitmap, a BitmapInfo header, a LoadImage
 * call or a Java image, then set width and height. Headers, structures and the bits pointer are
 * read through getObject into a DibSection, and bitmaps of 8 bits per pixel or fewer get their
 * color table from GetDIBColorTable. Most methods that need a DC create a screen DC and release it
 * within the same call; toDDBitmap uses the caller's DC instead.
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
import com.jniwrapper.win32.ui.User32;

import java.awt.Image;
import java.awt.image.BufferedImage;

public class DIBitmap extends Bitmap {
    private static String colorTableFunctionName = "GetDIBColorTable";

    public DIBitmap() {
        super();
        setSize(0, 0);
    }

    public DIBitmap(long value) {
        super(value);
        // The size is read from the handle's DIB section header, so it is only meaningful when
        // value is a DIB section handle.
        BitmapInfoHeader info = getBitmapInfoHeader();
        setSize((int) info.getWidth(), (int) info.getHeight());
    }

    public DIBitmap(int width, int height) {
        // Builds a screen-compatible bitmap of that size, then copies it into a new section.
        this(new DDBitmap(width, height));
    }

    /**
     * One screen DC serves both calls and is released after them. The size is set last, from the
     * source bitmap's header.
     */
    public DIBitmap(DDBitmap bitmap) {
        BitmapInfoHeader info = bitmap.getBitmapInfoHeader();
        int height = (int) info.getHeight();
        int width = (int) info.getWidth();
        int numberOfBytes = (int) info.getSizeImage();

        // bufferDescriptor is handed to createDIBSection by reference, so the getDIBits that
        // follows reads the source's rows through that same pointer.
        PrimitiveArray pixels = new PrimitiveArray(UInt8.class, numberOfBytes);
        Pointer bufferDescriptor = new Pointer(pixels);

        WindowDC screenDC = new WindowDC(null);
        createDIBSection(this, screenDC,
                bitmap.getBitmapInfo(), 0, new Pointer(bufferDescriptor), new Handle(), 0);

        // Get pixels from bitmap
        bitmap.getDIBits(screenDC, 0, height, bufferDescriptor, bitmap.getBitmapInfo(), 0);
        screenDC.release();
        setSize(width, height);
    }

    public DIBitmap(BitmapInfo data) {
        int height = (int) data.getHeader().getHeight();
        int width = (int) data.getHeader().getWidth();

        // Buffer length is the header's sizeImage, so that field must be set before this call; a
        // sizeImage of 0 gives an empty zero-filled buffer.
        PrimitiveArray pixels = new PrimitiveArray(new UInt8((short) 0), (int) data.getHeader().getSizeImage());
        Pointer pixdata = new Pointer(pixels);

        WindowDC screenDC = new WindowDC(null);
        createDIBSection(this, screenDC, data, 0,
                new Pointer(pixdata), new Handle(), 0);
        screenDC.release();

        setSize(width, height);
    }

    public DIBitmap(String resourceName) {
        // loadResource sets both the handle and the size.
        loadResource(resourceName);
    }

    public DIBitmap(Image image) {
        final BufferedImage buffImg = ImageUtils.createBufferedImage(image);
        // The size is read back from the new section's header, not from the AWT image.
        loadBufferedImage(buffImg);
        final BitmapInfoHeader info = getBitmapInfoHeader();
        setSize((int) info.getWidth(), (int) info.getHeight());
    }

    @Override
    public void loadResource(String resourceName) {
        // Same LoadImage call as in DDBitmap's loadResource, but with its own flag value; the size
        // then comes from this section's header.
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
                    new UInt(0xA050)
                }
        );

        if (handle.isNull()) {
            throw new LastErrorException(lastError, "Failed to load resource.", true);
        }
        setValue(handle.getValue());
        BitmapInfoHeader info = getBitmapInfoHeader();
        setSize((int) info.getWidth(), (int) info.getHeight());
    }

    private void loadBufferedImage(BufferedImage image) {
        // Unlike the DDBitmap variant, the section is created on this object itself, and no
        // getDIBits or setDIBits copy follows writePixels.
        BitmapBuilder bitmapBuilder = builderFactory.createBuilder(image);
        final BitmapInfo info = bitmapBuilder.getBitmapInfo();

        createDefaultDIBSection(this, new Pointer(new Pointer(bitmapBuilder.getPixelData())), info);
        bitmapBuilder.writePixels();
        final Image nextImage = bitmapBuilder.toImage();
        if (nextImage != null) {
            applyImage(nextImage);
        }
    }

    @Override
    public BitmapInfoHeader getBitmapInfoHeader() {
        // A new DibSection is filled from the handle on each call, and only its header is
        // returned.
        DibSection section = new DibSection();
        getObject(this, section);
        return section.getBitmapInfoHeader();
    }

    public BitmapStructure getBitmapStructure() {
        final DibSection section = new DibSection();
        getObject(this, section);
        return section.getBitmapStructure();
    }

    @Override
    public BitmapInfo getBitmapInfo() {
        BitmapInfo info = new BitmapInfo();
        info.setHeader(getBitmapInfoHeader());

        int bitsPerPixel = (int) getBitmapInfoHeader().getBitCount();
        // Only bitmaps of 8 bits or fewer per pixel get a color table, with 2^bits entries: 256
        // for 8 bits, 16 for 4 bits, 2 for 1 bit.
        if (bitsPerPixel <= 8) {
            // low-color bitmaps have color table

            Function getBitmapColorTable = Gdi32.getInstance().getFunction(colorTableFunctionName);
            WindowDC screenDC = new WindowDC(null);
            // GetDIBColorTable reads from the bitmap selected into a DC, so this bitmap is
            // selected into a memory DC compatible with the screen; both DCs are released after
            // the call.
            DC dc = DC.createCompatibleDC(screenDC);
            dc.selectObject(this);

            UInt retval = new UInt();

            PrimitiveArray colors = new PrimitiveArray(RGBQuad.class, (int) Math.pow(2, bitsPerPixel));

            getBitmapColorTable.invoke(retval,
                    new Parameter[] {
                            dc,
                            new UInt(0),
                            new UInt((int) Math.pow(2, bitsPerPixel)),
                            new Pointer(colors)
                    }
            );

            dc.release();
            screenDC.release();
            info.setColors(colors);
        }

        return info;
    }

    public DibSection getDibSection() {
        DibSection ds = new DibSection();
        getObject(this, ds);
        return ds;
    }

    public DDBitmap toDDBitmap(DC deviceContext) {
        // Same path as DDBitmap(DC, DIBitmap): a compatible bitmap of this size, then
        // CreateDIBitmap writes a handle already holding these pixels into the same object.
        DDBitmap bitmap =  new DDBitmap(deviceContext, getWidth(), getHeight());
        final PrimitiveArray pixelData = getPixelData();

        Function func = Gdi32.getInstance().getFunction("CreateDIBitmap");
        func.invoke(bitmap,
                new Parameter[] {
                        deviceContext,
                        new Pointer(getDibSection().getBitmapInfoHeader()),
                        new UInt32(4L), // CBM_INIT
                        new Pointer(pixelData),
                        new Pointer(getBitmapInfo()),
                        new UInt(0L) // DIB_RGB_COLORS
                }
        );
        return bitmap;
    }

    @Override
    public PrimitiveArray getPixelData() {
        // The array length is the header's sizeImage, and the section's bits pointer is cast onto
        // a pointer to that array.
        BitmapStructure bitmap = getBitmapStructure();

        PrimitiveArray pixels = new PrimitiveArray(UInt8.class, (int) getBitmapInfoHeader().getSizeImage());
        bitmap.getBits().castTo(new Pointer(pixels));

        return pixels;
    }

    @Override
    public byte[] getBytes() {
        // Reads sizeImage bytes, starting at the section's bits address, into a new byte array.
        BitmapStructure bitmap = getBitmapStructure();
        int dataSize = (int) getBitmapInfoHeader().getSizeImage();
        return DataBufferFactory.getInstance().createExternMemoryBuffer(bitmap.getBits().getValue(), dataSize).readByteArray(0, dataSize);
    }

    public long encodeColor(long color) {
        // Because & binds tighter than |, only the low 16 bits are kept and 0x10ff0000 is set over
        // them; 0x123456 becomes 0x10ff3456, which is what is returned.
        color = color & 0xFFFF | 0x10ff0000L;
        long red   = 0xFF & (byte)(color);
        long green = 0xFF & (byte)(color >> 8);
        long blue  = 0xFF & (byte)(color >> 16);
        return color;
    }


    @Override
    public void setPixelData(PrimitiveArray pixelData) {
        // The header includes the color table for low-bit bitmaps; getHeight() rows are written
        // from row 0 through a screen DC that is released afterwards.
        BitmapInfo data = getBitmapInfo();
        WindowDC screenDC = new WindowDC(null);
        setDIBits(screenDC, 0, getHeight(), new Pointer(pixelData), data, 0);
        screenDC.release();
    }
}
