/*
 * Holds a brush description made of a style, a color and a hatch value. setColor checks the
 * current style, so the style must be set before the color.
 */
package com.jniwrapper.win32.gdi;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt;
import com.jniwrapper.win32.IntPtr;

public class LogBrush extends Structure
{
    protected UInt style;
    protected ColorRef color;
    protected IntPtr hatch;

    public LogBrush()
    {
        style = new UInt();
        color = new ColorRef();
        hatch = new IntPtr();
        init(new Parameter[]{style, color, hatch});
    }

    public LogBrush(LogBrush logBrush)
    {
        this();
        initFrom(logBrush);
    }

    /**
     * Reads the raw number from the given UInt and stores it through the long overload.
     */
    public void setStyle(UInt style)
    {
        setStyle(style.getValue());
    }

    public void setStyle(long style)
    {
        this.style.setValue(style);
    }

    /**
     * The color may only be set for solid or hatched brush styles.
     */
    public void setColor(ColorRef colorRef)
    {
        // Any style other than SOLID or HATCHED, compared by numeric value, makes this throw
        // IllegalArgumentException and leaves the color unchanged.
        if ((style.getValue() != Brush.BrushStyle.SOLID.getValue()) && (style.getValue() != Brush.BrushStyle.HATCHED.getValue()))
        {
            throw new IllegalArgumentException("");
        } else
        {
            color.setValue(colorRef.getValue());
        }
    }

    public void setHatch(Int32 hatch)
    {
        // Only the numeric value of the Int32 is kept, while the hatch field itself is
        // pointer-sized.
        setHatch(hatch.getValue());
    }

    public void setHatch(long hatch)
    {
        this.hatch.setValue(hatch);
    }

    public Object clone()
    {
        return new LogBrush(this);
    }
}
