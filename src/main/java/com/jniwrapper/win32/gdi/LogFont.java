/*
 * Wraps a font description as a native structure of five LongInt measurements, eight unsigned byte
 * attributes and a face name buffer of length 32, laid out in the order given to init. The getters
 * hand out the live field objects rather than copies of their values, so callers change the font
 * by setting values on what they receive. The copy constructor and clone both build a fresh layout
 * and then fill it from another instance.
 */
package com.jniwrapper.win32.gdi;

import com.jniwrapper.LongInt;
import com.jniwrapper.Parameter;
import com.jniwrapper.Str;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt8;

/**
 * This class wraps Win32 API LOGFONT structure.
 */
public class LogFont extends Structure
{
    protected LongInt height;
    protected LongInt width;
    protected LongInt escapement;
    protected LongInt orientation;
    protected LongInt weight;
    protected UInt8 italic;
    protected UInt8 underline;
    protected UInt8 strikeOut;
    protected UInt8 charSet;
    protected UInt8 outPrecision;
    protected UInt8 clipPrecision;
    protected UInt8 quality;
    protected UInt8 pitchAndFamily;
    protected Str faceName;

    public LogFont()
    {
        height = new LongInt();
        width = new LongInt();
        escapement = new LongInt();
        orientation = new LongInt();
        weight = new LongInt();
        italic = new UInt8();
        underline = new UInt8();
        strikeOut = new UInt8();
        charSet = new UInt8();
        outPrecision = new UInt8();
        clipPrecision = new UInt8();
        quality = new UInt8();
        pitchAndFamily = new UInt8();
        // The length of 32 is fixed here and is part of the structure's size.
        faceName = new Str(32);

        init(new Parameter[]{height, width, escapement, orientation, weight,
                italic, underline, strikeOut, charSet,
                outPrecision, clipPrecision,
                quality, pitchAndFamily,
                faceName});
    }

    public LogFont(LogFont f)
    {
        // Creates every field and the layout first, which initFrom needs before it can fill them
        // from f.
        this();
        initFrom(f);
    }

    public LongInt getHeight()
    {
        return height;
    }

    public LongInt getWidth()
    {
        return width;
    }

    public LongInt getEscapement()
    {
        return escapement;
    }

    public LongInt getOrientation()
    {
        return orientation;
    }

    public LongInt getWeight()
    {
        return weight;
    }

    public UInt8 getItalic()
    {
        return italic;
    }

    public UInt8 getUnderline()
    {
        return underline;
    }

    public UInt8 getStrikeOut()
    {
        return strikeOut;
    }

    public UInt8 getCharSet()
    {
        return charSet;
    }

    public UInt8 getOutPrecision()
    {
        return outPrecision;
    }

    public UInt8 getClipPrecision()
    {
        return clipPrecision;
    }

    public UInt8 getQuality()
    {
        return quality;
    }

    public UInt8 getPitchAndFamily()
    {
        return pitchAndFamily;
    }

    /**
     * Returns the buffer itself, so writing to it changes the name stored in this structure.
     */
    public Str getFaceName()
    {
        return faceName;
    }

    public Object clone()
    {
        return new LogFont(this);
    }

}
