/*
 * Holds bitmap dimensions as a native structure: four LongInt values for type, width, height and
 * widthBytes, two 16-bit counts for planes and bits per pixel, and a handle for the pixel bits.
 * The field order passed to init fixes the layout. The value constructor builds an empty instance
 * and then sets five fields, leaving type and bits at their defaults; the copy constructor fills
 * an empty instance from the source.
 */
package com.jniwrapper.win32.gdi;

import com.jniwrapper.LongInt;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.win32.Handle;

/**
 * Structure BITMAP
 */
public class BitmapStructure extends Structure
{
    private LongInt type = new LongInt();
    private LongInt width = new LongInt();
    private LongInt height = new LongInt();
    /**
     * Stored as given; nothing here derives it from width and bitsPerPixel, so callers must keep
     * the three consistent themselves.
     */
    private LongInt widthBytes = new LongInt();
    private UInt16 planes = new UInt16();
    private UInt16 bitsPerPixel = new UInt16();
    private Handle bits = new Handle();

    public BitmapStructure()
    {
        init(new Parameter[] {
            type,
            width,
            height,
            widthBytes,
            planes,
            bitsPerPixel,
            bits
        }, (short)8);
    }

    public BitmapStructure(long width, long height, long widthBytes, long planes, long bitsPerPixel)
    {
        this();
        setWidth(width);
        setHeight(height);
        setWidthBytes(widthBytes);
        setPlanes(planes);
        setBitsPerPixel(bitsPerPixel);
    }

    /**
     * Creates a new instance of this class as a copy of the supplied instance.
     */
    public BitmapStructure(BitmapStructure src)
    {
        this();
        initFrom(src);
    }

    public void setWidth(long width)
    {
        this.width.setValue(width);
    }

    public long getWidth()
    {
        return width.getValue();
    }

    public void setHeight(long height)
    {
        this.height.setValue(height);
    }

    public long getHeight()
    {
        return height.getValue();
    }

    public void setWidthBytes(long widthBytes)
    {
        this.widthBytes.setValue(widthBytes);
    }

    public long getWidthBytes()
    {
        return widthBytes.getValue();
    }

    public void setPlanes(long planes)
    {
        this.planes.setValue(planes);
    }

    public long getPlanes()
    {
        return planes.getValue();
    }

    public void setBitsPerPixel(long bitsPerPixel)
    {
        this.bitsPerPixel.setValue(bitsPerPixel);
    }

    public long getBitsPerPixel()
    {
        return bitsPerPixel.getValue();
    }

    /**
     * Returns the field object itself, so changes made through the returned handle alter this
     * structure directly.
     */
    public Handle getBits()
    {
        return bits;
    }

    /**
     * Returns a clone of the object
     */
    public Object clone()
    {
        return new BitmapStructure(this);
    }
}
