/*
 * Native structure of two unsigned fields, upperLeft then lowerRight, in that memory order. The
 * getters and setters read and write those fields directly, and clone copies both through the copy
 * constructor.
 */
package com.jniwrapper.win32.gdi;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.ULongInt;

public class GradientRect extends Structure {
    private ULongInt upperLeft = new ULongInt();
    private ULongInt lowerRight = new ULongInt();

    public GradientRect() {
        // The order of this array fixes the native field layout.
        init(
                new Parameter[] {
                        upperLeft, lowerRight
                }
        );
    }

    public GradientRect(GradientRect structure) {
        this();
        initFrom(structure);
    }

    public long getUpperLeft() {
        return upperLeft.getValue();
    }

    public void setUpperLeft(long value) {
        upperLeft.setValue(value);
    }

    public long getLowerRight() {
        return lowerRight.getValue();
    }

    public void setLowerRight(long value) {
        lowerRight.setValue(value);
    }

    @Override
    public Object clone() {
        return new GradientRect(this);
    }
}
