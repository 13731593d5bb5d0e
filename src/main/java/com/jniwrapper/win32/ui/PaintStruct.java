package com.jniwrapper.win32.ui;

import com.jniwrapper.IntBool;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt8;
import com.jniwrapper.win32.Rect;
import com.jniwrapper.win32.gdi.DC;

/**
 * <p>The object of the class is used by the BeginPaint function
 * to pass paint information to the application. This information can be used to paint the
 * client area of the window owned by that application.
 * <p>The structure is defined as follows: <pre>
 * <b>typedef struct tagPAINTSTRUCT{ </b>
 *     HDC  hdc; // (DC) the device context
 *     BOOL bErase; // (BOOL) true - need background to be erased
 *     RECT rcPaint; // (Rect) the updated rectangle
 *     BOOL fRestore; // reserved, internal use, only
 *     BOOL fIncUpdate; // reserved, internal use, only
 *     BYTE rgbReserved[32]; // reserved, internal use, only
 * <b>} PAINTSTRUCT, *PPAINTSTRUCT;</b></pre>
 * <p>The object of this class must be allocated and freed by the caller.
 */
public class PaintStruct extends Structure
{
    /**
     * Each field is created once and registered in the constructor, so the structure reads and
     * writes these same objects in place.
     */
    private DC dc = new DC();
    private IntBool erase = new IntBool();
    private Rect paintRect = new Rect();
    private IntBool restore = new IntBool();
    private IntBool incUpdate = new IntBool();
    private PrimitiveArray reserved = new PrimitiveArray(UInt8.class, 32);

    /**
     * <p>Constructs the <b>PaintStruct</b> object that wraps the corresponding Win32 data
     * structure.
     */
    public PaintStruct()
    {
        // The order of this array fixes the native field layout, so it must match the PAINTSTRUCT
        // declaration above; the second argument is the alignment passed to init.
        init(new Parameter[] {dc, erase, paintRect, restore, incUpdate, reserved},
                (short) 8);
    }

    /**
     * <p>Constructs the <b>PaintStruct</b> object which is exact copy (clone) of the
     * specified <b>struct</b>.
     *
     * @param struct  the prototype <b>PaintStruct</b> object.
     */
    public PaintStruct(PaintStruct struct)
    {
        // this() registers the fields first, so initFrom has a layout to copy into.
        this();
        initFrom(struct);
    }

    /**
     * <p>Returns the exact copy (clone) of this <b>PaintStruct</b> object.
     *
     * @return  the exact copy (clone) of this <b>PaintStruct</b> object.
     */
    public Object clone()
    {
        // Copies through the copy constructor, so the clone gets its own field objects with the
        // same values.
        return new PaintStruct(this);
    }
}
