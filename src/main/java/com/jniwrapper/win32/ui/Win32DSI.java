package com.jniwrapper.win32.ui;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.win32.Handle;

/**
 * Object of this class contains device-specific information on the Microsoft Windows platform.
*/
public class Win32DSI extends Structure
{
    /**
     * The getters return these field objects themselves, not copies, so a caller sees values
     * filled in later by native code and can change them.
     */
    private Handle hdc = new Handle();
    private Handle hpalette = new Handle();
    private Handle hwnd = new Handle();

    /**
     * <p>Creates an object of the <b>Win32DSI</b> class.
     */
    public Win32DSI()
    {
        // Field order is the native layout: device context, palette, window. Reordering would read
        // the handles from the wrong offsets.
        init(new Parameter[] {hdc, hpalette, hwnd});
    }

    /**
     * <p>Copy constructor that creates a new <b>Win32DSI</b> object as a full copy of
     * the specified object.
     */
    public Win32DSI(Win32DSI dsi)
    {
        // Registers the three handles before initFrom copies the values from the given object.
        this();
        initFrom(dsi);
    }

    /**
     * <p>Returns the handle (of HDC type) to the device context of the specified
     * surface. This member is always valid. The handle of the device context is
     * not locked. Drawing onto the Abstract Window Toolkit's (AWT) components,
     * represented as device contexts, is not supported by the AWT. However, the
     * device context handle may be used to create compatible device contexts to
     * draw to off-screen bitmaps.
     *
     * @return the handle (of HDC type) to the device context of the specified
     * surface.
     */
    public Handle getHdc()
    {
        return hdc;
    }

    /**
     * <p>Returns A handle (of HPALETTE type) to the palette associated with the
     * specified surface. This member is valid only if the surface uses a palette.
     * A native handle of type HDC can be converted to an instance of the
     * {@link com.jniwrapper.win32.gdi.DC DC} class.
     *
     * @return a handle (of HPALETTE type) to the palette associated with the
     * specified surface.
     */
    public Handle getHpalette()
    {
        return hpalette;
    }

    /**
     * <p>Returns the handle (of HWND type) to the window associated with the specified
     * surface. This field is always valid. A native handle of type HWND can be converted
     * to an instance of the {@link Wnd Wnd} class.
     *
     * @return the handle (of HWND type) to the window associated with the specified surface.
     */
    public Handle getHwnd()
    {
        return hwnd;
    }

    /**
     * <p>Returns the copy of this object.
     *
     * @return the copy of this object.
     */
    public Object clone()
    {
        // Returns an independent structure; later native writes to this object are not seen by the
        // clone.
        return new Win32DSI(this);
    }
}
