/*
 * Holds a bitmap file header as a native structure of five fields: a 16-bit type, a 32-bit size,
 * two 16-bit reserved words and a 32-bit offset to the pixel bits. Each accessor reads or writes
 * one field through its wrapper, exchanging values as long. Copies are built as fresh instances
 * filled from the source.
 */
package com.jniwrapper.win32.gdi;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;

public class BitmapFileHeader extends Structure
{
    public static final int signature = 0x4d42;

    /**
     * A new header starts with its type already set to signature; the other four fields keep their
     * wrappers' defaults.
     */
    UInt16 type = new UInt16(BitmapFileHeader.signature);
    UInt32 size = new UInt32();
    UInt16 reserved1 = new UInt16();
    UInt16 reserved2 = new UInt16();
    UInt32 offBits = new UInt32();

    public BitmapFileHeader()
    {
        init(new Parameter[] {
            type,
            size,
            reserved1,
            reserved2,
            offBits
        });
    }

    public BitmapFileHeader(BitmapFileHeader src)
    {
        // this() must run first so the fields are registered before initFrom copies the source's
        // values into them.
        this();
        initFrom(src);
    }

    public long getType()
    {
        return type.getValue();
    }

    public void setType(long type)
    {
        this.type.setValue(type);
    }

    public long getSize()
    {
        return size.getValue();
    }

    public void setSize(long size)
    {
        this.size.setValue(size);
    }

    public long getReserved1()
    {
        return reserved1.getValue();
    }

    public void setReserved1(long reserved1)
    {
        this.reserved1.setValue(reserved1);
    }

    public long getReserved2()
    {
        return reserved2.getValue();
    }

    public void setReserved2(long reserved2)
    {
        this.reserved2.setValue(reserved2);
    }

    public long getOffBits()
    {
        return offBits.getValue();
    }

    public void setOffBits(long offBits)
    {
        this.offBits.setValue(offBits);
    }

    /**
     * Returns a clone of the object
     */
    public Object clone()
    {
        return new BitmapFileHeader(this);
    }
}
