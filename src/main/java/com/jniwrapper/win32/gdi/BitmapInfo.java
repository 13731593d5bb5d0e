/*
 * Pairs a bitmap info header with a trailing array of RGBQuad colour entries, sized at
 * construction and passed to init as the second member after the header.
 */
package com.jniwrapper.win32.gdi;

import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class BitmapInfo extends Structure
{
    private BitmapInfoHeader header = new BitmapInfoHeader();
    private PrimitiveArray colors;

    public BitmapInfo()
    {
        this(0);
    }

    public BitmapInfo(int colorCount)
    {
        // The colour count fixes the array length; the no-argument constructor passes 0, giving a
        // header with no colour entries.
        colors = new PrimitiveArray(RGBQuad.class, colorCount);
        init(new Parameter[] {
            header,
            colors
        });
    }

    public BitmapInfo(BitmapInfo src)
    {
        this();
        initFrom(src);
    }

    public BitmapInfoHeader getHeader()
    {
        return header;
    }

    public PrimitiveArray getColors()
    {
        return colors;
    }

    void setColors(PrimitiveArray colors)
    {
        this.colors = colors;
    }

    void setHeader(BitmapInfoHeader header)
    {
        this.header = header;
    }

    /**
     * Returns a clone of the object
     */
    public Object clone()
    {
        return new BitmapInfo(this);
    }
}
