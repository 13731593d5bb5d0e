/*
 * Mirrors the native DIBSECTION layout: a bitmap structure, a bitmap info header, three 32-bit
 * color masks, a section handle and a usage value. DIBitmap fills it through getObject and reads
 * it through these getters.
 */
package com.jniwrapper.win32.gdi;

import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.Handle;

public class DibSection extends Structure {
    private BitmapStructure bitmapStructure = new BitmapStructure();
    private BitmapInfoHeader bitmapInfoHeader = new BitmapInfoHeader();
    private PrimitiveArray colorMasks = new PrimitiveArray(UInt32.class, 3);
    private Handle sectionHandle = new Handle();
    private UInt32 dibUsage = new UInt32();

    public DibSection() {
        // The parameter order given to init is the native field order; reordering it shifts every
        // field offset.
        init(
                new Parameter[] {
                        bitmapStructure, bitmapInfoHeader,
                        colorMasks, sectionHandle, dibUsage
                },
                (short) 8);
    }

    public DibSection(DibSection dibSection) {
        this();
        // this() builds the field layout first so initFrom has fields to copy into; clone relies
        // on this.
        initFrom(dibSection);
    }

    public BitmapStructure getBitmapStructure() {
        return bitmapStructure;
    }

    public BitmapInfoHeader getBitmapInfoHeader() {
        return bitmapInfoHeader;
    }

    public long getRedMask() {
        // Masks are read by index: 0 is red, 1 is green and 2 is blue.
        return ((UInt32)colorMasks.getElement(0)).getValue();
    }

    public long getGreenMask() {
        return ((UInt32)colorMasks.getElement(1)).getValue();
    }

    public long getBlueMask() {
        return ((UInt32)colorMasks.getElement(2)).getValue();
    }

    @Override
    public Object clone() {
        return new DibSection(this);
    }
}
