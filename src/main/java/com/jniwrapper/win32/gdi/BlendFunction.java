/*
 * Holds the four one-byte fields of a blend function. The constructor registers them, then pins
 * the operation to AC_SRC_OVER and the flags to 0. Because those two setters are private, callers
 * can change only the constant alpha and the alpha format.
 */
package com.jniwrapper.win32.gdi;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt8;

public class BlendFunction extends Structure
{
    public static final int AC_SRC_OVER = 0;
    public static final int AC_SRC_ALPHA = 1;

    private UInt8 blendOp = new UInt8();
    private UInt8 blendFlags = new UInt8();
    private UInt8 sourceConstantAlpha = new UInt8();
    private UInt8 alphaFormat = new UInt8();

    public BlendFunction()
    {
        init(new Parameter[] {blendOp, blendFlags, sourceConstantAlpha, alphaFormat});
        setBlendOp(AC_SRC_OVER);
        setBlendFlags(0);
    }


    public BlendFunction(BlendFunction src)
    {
        this();
        initFrom(src);
    }

    private void setBlendOp(int value)
    {
        blendOp.setValue(value);
    }

    private void setBlendFlags(int value)
    {
        blendFlags.setValue(value);
    }

    public void setSourceConstantAlpha(int value)
    {
        // The field is a UInt8, so meaningful values run from 0 to 255.
        sourceConstantAlpha.setValue(value);
    }

    public void setAlphaFormat(int value)
    {
        alphaFormat.setValue(value);
    }

    /**
     * Returns a clone of the object
     */
    public Object clone()
    {
        return new BlendFunction(this);
    }
}
