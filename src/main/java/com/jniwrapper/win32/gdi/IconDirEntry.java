/*
 * Lays out one directory record as four unsigned bytes, two unsigned 16-bit fields and two
 * unsigned 32-bit fields, in the order passed to init. Each getter reads one field back as an int,
 * and clone builds an independent copy field by field.
 */
package com.jniwrapper.win32.gdi;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.UInt8;

class IconDirEntry extends Structure
{
    private UInt8 width;
    private UInt8 height;
    private UInt8 colorCount;
    private UInt8 reserved;

    private UInt16 planes;
    private UInt16 bitCount;

    private UInt32 bytesInRes;
    private UInt32 imageOffset;


    public IconDirEntry()
    {
        width = new UInt8();
        height = new UInt8();
        colorCount = new UInt8();
        reserved = new UInt8();

        planes = new UInt16();
        bitCount = new UInt16();

        bytesInRes = new UInt32();
        imageOffset = new UInt32();

        // The array order fixes the native memory order, so reordering it changes the layout.
        init(new Parameter[]{width, height, colorCount, reserved, planes, bitCount, bytesInRes, imageOffset});
    }

    public int getWidth()
    {
        return (int)width.getValue();
    }

    public int getHeight()
    {
        return (int)height.getValue();
    }

    public int getColorCount()
    {
        return (int)colorCount.getValue();
    }

    public int getPlanes()
    {
        return (int)planes.getValue();
    }

    public int getBitCount()
    {
        return (int)bitCount.getValue();
    }

    public int getBytesInRes()
    {
        // Narrowing to int keeps only the low 32 bits, so values of 2^31 or more turn negative:
        // 3000000000 returns -1294967296.
        return (int)bytesInRes.getValue();
    }

    public int getImageOffset()
    {
        return (int)imageOffset.getValue();
    }

    public Object clone()
    {
        // Copies all eight values, reserved included, into fresh Parameter objects, so later
        // changes to either entry leave the other untouched.
        IconDirEntry iconDirEntry = new IconDirEntry();

        iconDirEntry.width.setValue(width.getValue());
        iconDirEntry.height.setValue(height.getValue());
        iconDirEntry.colorCount.setValue(colorCount.getValue());
        iconDirEntry.reserved.setValue(reserved.getValue());
        iconDirEntry.planes.setValue(planes.getValue());
        iconDirEntry.bitCount.setValue(bitCount.getValue());
        iconDirEntry.bytesInRes.setValue(bytesInRes.getValue());
        iconDirEntry.imageOffset.setValue(imageOffset.getValue());

        return iconDirEntry;
    }
}
