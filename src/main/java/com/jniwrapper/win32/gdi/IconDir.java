/*
 * Describes a native structure of three unsigned 16-bit fields followed by an array of
 * IconDirEntry records, and returns their values as ints.
 */
package com.jniwrapper.win32.gdi;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;

class IconDir extends Structure
{
    private UInt16 reserved;
    private UInt16 type;
    private UInt16 count;

    private ComplexArray entries;

    public IconDir()
    {
        reserved = new UInt16();
        type = new UInt16();
        count = new UInt16();
        // The array starts with zero elements, and the IconDirEntry instance serves as its element
        // template.
        entries = new ComplexArray(new IconDirEntry(), 0);
        init(new Parameter[]{reserved, type, count, entries});
    }

    public IconDir(IconDir iconDir)
    {
        // Builds the same field layout first so that initFrom has matching members to fill.
        this();
        initFrom(iconDir);
    }

    public int getType()
    {
        return (int)type.getValue();
    }

    public int getCount()
    {
        return (int)count.getValue();
    }

    public ComplexArray getEntries()
    {
        return entries;
    }

    public Object clone()
    {
        return new IconDir(this);
    }

}
