package com.jniwrapper.win32;

import com.jniwrapper.LongInt;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

import java.awt.Rectangle;

/**
 * contains the coordinates of a rectangle.
 */
public class Rect extends Structure
{
    private LongInt left = new LongInt();
    private LongInt top = new LongInt();
    private LongInt right = new LongInt();
    private LongInt bottom = new LongInt();

    /**
     * Default constructor
     */
    public Rect()
    {
        // Field order left, top, right, bottom must match the Windows RECT layout; reordering
        // breaks native calls.
        init(new Parameter[]{left, top, right, bottom});
    }


    /**
     * Initializes a new Rect instance using the fields of the specified Rect.
     *
     * @param object Rect used to initialize rectangle coordinates
     */
    public Rect(Rect object)
    {
        this();
        initFrom(object);
    }

    /**
     * Initializes a new Rect with the specified coordinates.
     *
     * @param left   the x-coordinate that specifies the left edge of the rectangle
     * @param top    the y-coordinate that specifies the upper edge of the rectangle
     * @param right  the x-coordinate that specifies the right edge of the rectangle
     * @param bottom the y-coordinate that specifies the bottom edge of the rectangle
     */
    public Rect(long left, long top, long right, long bottom)
    {
        this();
        setLeft(left);
        setTop(top);
        setRight(right);
        setBottom(bottom);
    }

    public Rect(Rectangle awtRect)
    {
        // RECT keeps the far edges, not the size: Rectangle(10,20,30,40) becomes left 10, top 20,
        // right 40, bottom 60.
        this(awtRect.x, awtRect.y, awtRect.x + awtRect.width, awtRect.y + awtRect.height);
    }


    public void setLeft(long left)
    {
        this.left.setValue(left);
    }

    public long getLeft()
    {
        return left.getValue();
    }

    public void setTop(long top)
    {
        this.top.setValue(top);
    }

    public long getTop()
    {
        return top.getValue();
    }

    public void setRight(long right)
    {
        this.right.setValue(right);
    }

    public long getRight()
    {
        return right.getValue();
    }

    public void setBottom(long bottom)
    {
        this.bottom.setValue(bottom);
    }

    public long getBottom()
    {
        return bottom.getValue();
    }

    public void setLocation(long x, long y)
    {
        // Width and height are read before any edge moves; computing them after setLeft would give
        // a wrong size.
        long width = getWidth();
        long height = getHeight();
        setLeft(x);
        setTop(y);
        setRight(x + width);
        setBottom(y + height);
    }

    /**
     * Moves both edges on each axis, so the size is kept: an offset of (5,-3) on [0,0,10,10] gives
     * [5,-3,15,7].
     */
    public void offset(int dx, int dy)
    {
        setLeft(getLeft() + dx);
        setRight(getRight() + dx);

        setTop(getTop() + dy);
        setBottom(getBottom() + dy);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("Rect: [").append(getLeft()).append(',').append(getTop()).append(',').append(getRight()).append(',').append(getBottom()).append(']');
        return sb.toString();
    }

    /**
     * Returns a clone of the object.
     *
     * @return clone of the object
     */
    public Object clone()
    {
        return new Rect(this);
    }

    /**
     * Copies all fields of <code>from</code> object to appropriate fields of this object.
     *
     * @param from the object from which to copy
     */
    public void assign(Rect from)
    {
        setTop(from.getTop());
        setBottom(from.getBottom());
        setLeft(from.getLeft());
        setRight(from.getRight());
    }

    /**
     * Sets the location and size of the outer bounds of this <code>Rect</code>
     * to the specified rectangular values.
     *
     * @param left top left corner x-coordinate
     * @param top top left corner y-coordinate
     * @param right bottom right corner x-coordinate
     * @param bottom bottom right corner y-coordinate
     */
    public void setBounds(int left, int top, int right, int bottom)
    {
        setTop(top);
        setBottom(bottom);
        setLeft(left);
        setRight(right);
    }

    public void setBounds(Rectangle rect)
    {
        setTop(rect.y);
        setBottom(rect.y + rect.height);
        setLeft(rect.x);
        setRight(rect.x + rect.width);
    }

    /**
     * Returns a width of this <code>Rect</code>.
     *
     * @return width of rectangle
     */
    public int getWidth()
    {
        // Truncated to int; a right edge below the left edge gives a negative width instead of an
        // error.
        return (int) (right.getValue() - left.getValue());
    }

    /**
     * Returns a height of this <code>Rect</code>.
     *
     * @return height of rectangle
     */
    public int getHeight()
    {
        return (int) (bottom.getValue() - top.getValue());
    }

    public int getLeftInt()
    {
        return (int)getLeft();
    }

    public int getTopInt()
    {
        return (int)getTop();
    }

    public int getBottomInt()
    {
        return (int)getBottom();
    }

    public int getRightInt()
    {
        return (int)getRight();
    }

    /**
     * Odd differences round toward zero: a width of 10 and a size of 5 put the corner at left + 2,
     * and negative differences place the result outside this rect.
     */
    public Rect centerSize(Size size)
    {
        // Top left corner of a rectangle of the given size centered in this one
        final int cornerx = (int) (this.getLeft()) + (this.getWidth() - size.getWidth()) / 2;
        final int cornery = (int) (this.getTop()) + (this.getHeight() - size.getHeight()) / 2;

        return new Rect(cornerx, cornery, cornerx + size.getWidth(), cornery + size.getHeight());
    }
}
