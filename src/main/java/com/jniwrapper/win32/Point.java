package com.jniwrapper.win32;

import com.jniwrapper.LongInt;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

/**
 * This is a mapping of the standard Windows structure POINT. Contains the X and Y coordinates of a point.
 */
public class Point extends Structure
{
    private LongInt x = new LongInt();
    private LongInt y = new LongInt();

    /**
     * Default constructor
     */
    public Point()
    {
        // Field order x then y sets the native layout and must match the Windows POINT structure.
        init(new Parameter[]{x, y});
    }

    /**
     * Initializes a new Point with the specified values.
     *
     * @param x value of X coordinate
     * @param y value of Y coordinate
     */
    public Point(long x, long y)
    {
        // Calls this() first so the fields are registered with the structure before the values are
        // set.
        this();
        setX(x);
        setY(y);
    }

    /**
     * Initializes a new Point instance using the fields of the specified Point.
     *
     * @param object Point  used to initialize point coordinates
     */
    public Point(Point object)
    {
        this();
        setX(object.getX());
        setY(object.getY());
    }

    public long getX()
    {
        return x.getValue();
    }

    public void setX(long x)
    {
        this.x.setValue(x);
    }

    public long getY()
    {
        return y.getValue();
    }

    public void setY(long y)
    {
        this.y.setValue(y);
    }

    /**
     * Returns a clone of the object.
     *
     * @return clone of the object
     */
    public Object clone()
    {
        return new Point(this);
    }

    /**
     * Indicates whether some other object is "equal to" Point.
     *
     * @param other the reference object with which to compare.
     * @return <code>true</code> if this object is the same
     *         as the obj argument; <code>false</code> otherwise
     */
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof Point))
        {
            return false;
        }
        // The structure-level comparison runs before the field checks; any difference it finds
        // makes the points unequal even when x and y match.
        if (!super.equals(other))
        {
            return false;
        }

        Point point = (Point) other;

        if (!x.equals(point.x))
        {
            return false;
        }
        if (!y.equals(point.y))
        {
            return false;
        }

        return true;
    }

    public int hashCode()
    {
        // Combines both coordinates so that points with swapped x and y usually hash differently,
        // e.g. (1,2) gives 31 and (2,1) gives 59.
        return 29 * x.hashCode() + y.hashCode();
    }
}
