package com.jniwrapper.win32;

import com.jniwrapper.LongInt;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

/**
 * Describes the width and the height of a rectangle. This class is a mapping
 * of the standard Windows structure SIZE.
 */
public class Size extends Structure
{
    private LongInt width = new LongInt();
    private LongInt height = new LongInt();

    /**
     * Default constructor
     */
    public Size()
    {
        init();
    }

    /**
     * Initializes a new Size with the specified parameters.
     *
     * @param width  width of new Size
     * @param height height of new Size
     */
    public Size(int width, int height)
    {
        this();

        setWidth(width);
        setHeight(height);
    }

    /**
     * Initializes a new Size instance, using the fields of the specified Size.
     *
     * @param object Size used to set size
     */
    public Size(Size object)
    {
        this();
        initFrom(object);
    }

    private void init()
    {
        // Uses an explicit alignment of 4, while Point and Rect use the default.
        init(new Parameter[]{width, height}, (short) 4);
    }

    public int getWidth()
    {
        // Narrowed to int, so stored values beyond the int range are truncated.
        return (int) width.getValue();
    }

    public void setWidth(int width)
    {
        this.width.setValue(width);
    }

    public int getHeight()
    {
        return (int) height.getValue();
    }

    public void setHeight(int height)
    {
        this.height.setValue(height);
    }

    /**
     * Returns a clone of the object.
     *
     * @return clone of the object
     */
    public Object clone()
    {
        return new Size(this);
    }

    public String toString()
    {
        // The output begins with the runtime class name, so a subclass prints its own name.
        StringBuffer sb = new StringBuffer(getClass().getName());

        sb.append("[cx=").append(width.getValue()).append(",cy=").append(height.getValue()).append(']');

        return sb.toString();
    }
}
