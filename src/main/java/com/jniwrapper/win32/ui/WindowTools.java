package com.jniwrapper.win32.ui;

import com.jniwrapper.Pointer;
import com.jniwrapper.jawt.JAWT;
import com.jniwrapper.jawt.JAWT_DrawingSurface;
import com.jniwrapper.jawt.JAWT_DrawingSurfaceInfo;
import com.jniwrapper.util.Logger;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import sun.awt.windows.WToolkit;

/**
 * Utility class that perfoms operations related to the Windows window handle.
 * Methods of this class absorb platform-dependent functionality (e.g JVM or Microsoft API-related)
 * and provide platform-independent access to the appropriate functionality.
 */
public class WindowTools
{
    /**
     * Used only for failures on the event thread that are not rethrown.
     */
    private static final Logger logger = Logger.getInstance(WindowTools.class);

    private WindowTools()
    {
    }

    /**
     * Returns a <code>long</code> value that represents the Windows handle to the
     * JVM internal window associated with the specified <b>Component</b>. Optionally
     * executes the action in the current thread even if its the AWT event thread.
     * <p>Makes sense for Windows platform only.
     *
     * @param  window  the component whose window handle is to be acquired;
     *                 this must be a component on which
     *                 <code>addNotify</code> was already called but not
     *                 the <code>removeNotify</code>.
     * @param  direct  the flag which indicates whether or not to execute action in the
     *                 current thread, even if it is the AWT event dispatching thread.
     *                 <code>true</code> if an action must be executed directly
     *                 (as in the usual execution path, to avoid a hang);
     *                 <code>false</code> if an action must be executed in the
     *                 dedicated AWT-event dispatching thread.
     * @return  the <code>long</code> value that represents the Windows handle to the
     *          JVM internal window associated with the specified <b>Component</b>.
     *
     * @see     WindowTools#getWindowHandle(Component)
     */
    public static long getWindowHandle(final Component window, boolean direct)
    {
        // A one-element array lets the anonymous Runnable return a value, since it can only
        // capture final locals.
        final long[] handle = new long[1];
        runOnEventThread(new Runnable()
            {
                public void run()
                {
                    // On this path the handle comes from the JAWT drawing surface; otherwise the
                    // WToolkit method is called by reflection.
                    if (JAWT.JDK_1_4)
                    {
                        // walk up to the first heavyweight (non-Swing) component
                        Component component = window;
                        do
                        {
                            // Lightweight Swing components have no drawing surface of their own,
                            // so the walk climbs the parents to the first non-JComponent.
                            if (!(component instanceof JComponent))
                            {
                                JAWT_DrawingSurface drawingSurface =
                                        JAWT.getDrawingSurface(component);

                                int result = drawingSurface.lock();
                                // 1 is JAWT_LOCK_ERROR
                                if ((result & 1) != 0)
                                {
                                    handle[0] = 0;
                                    return;
                                }

                                Win32DSI dsi = new Win32DSI();
                                // The info structure wraps dsi, so getDrawingSurfaceInfo fills
                                // dsi's handles in place.
                                JAWT_DrawingSurfaceInfo info = new JAWT_DrawingSurfaceInfo(dsi);
                                Pointer pointer = new Pointer(info);

                                drawingSurface.getDrawingSurfaceInfo(pointer);
                                // The HWND is read before freeDrawingSurfaceInfo, and the cast to
                                // int drops any high 32 bits of the handle.
                                handle[0] = (int)dsi.getHwnd().getValue();
                                // Release goes in reverse order of acquisition: free the info,
                                // then unlock, then free the surface.
                                drawingSurface.freeDrawingSurfaceInfo(pointer);
                                drawingSurface.unlock();
                                JAWT.freeDrawingSurface(drawingSurface);
                                return;
                            }
                            component = component.getParent();
                        }
                        while (component != null);

                        // Reached when no ancestor is heavyweight; 0 means no handle.
                        handle[0] = 0;
                    }
                    else
                    {
                        try
                        {
                            Method method = WToolkit.class.getMethod(
                                    "getNativeWindowHandleFromComponent",
                                    new Class[] {Component.class});
                            handle[0] = ((Integer)method.invoke(
                                    WToolkit.getWToolkit(), new Object[] {window})).intValue();
                        }
                        catch (Exception e)
                        {
                            // Any reflection failure becomes an unchecked exception holding only
                            // the message text, not the cause.
                            throw new RuntimeException(e.toString());
                        }
                    }
                }
            }, direct);
        return handle[0];
    }

    /**
     * <p>Returns a <code>long</code> value that represents the Windows handle to the
     * JVM internal window associated with the specified <b>Component</b>. The action
     * is made in a dedicated AWT-event dispatching thread.
     * <p>Makes sense for Windows platform only.
     *
     * @param  component  the component whose window handle is to be acquired;
     *                    this must be a component on which
     *                    <code>addNotify</code> was already called but not
     *                    the <code>removeNotify</code>.
     *
     * @return the <code>long</code> value that represents the Windows handle to the
     *         JVM internal window associated with the specified <b>Component</b>.
     */
    public static long getWindowHandle(Component component)
    {
        return getWindowHandle(component, false);
    }

    private static void runOnEventThread(Runnable runnable, boolean direct)
    {
        // With direct set, the caller's thread is used even when it is not the event thread.
        if (direct)
        {
            runnable.run();
        }
        else
        {
            // invokeAndWait may not be called on the event dispatch thread, so on that thread the
            // work runs inline.
            if (SwingUtilities.isEventDispatchThread())
            {
                runnable.run();
            }
            else
            {
                try
                {
                    SwingUtilities.invokeAndWait(runnable);
                }
                catch (InterruptedException e)
                {
                    // An interrupt is logged, not rethrown, so the caller gets the default result:
                    // 0 or null.
                    logger.error("", e);
                }
                catch (InvocationTargetException e)
                {
                    // Runtime exceptions from the runnable reach the caller unwrapped; any other
                    // failure is only logged.
                    if (e.getTargetException() instanceof RuntimeException)
                    {
                        throw (RuntimeException)e.getTargetException();
                    }
                    logger.error("", e);
                }
            }
        }
    }

    /**
     * <p>Returns the <b>Component</b>associated with the specified Windows handle to
     * the JVM internal window.
     *
     * @param windowHandle  the <code>long</code> value that represents the Windows
     *                      handle to the JVM internal window.
     * @return  the <b>Component</b>associated with the specified Windows handle to
     *          the JVM internal window.
     */
    public static Component getComponent(final int windowHandle)
    {
        final Component[] components = new Component[1];
        runOnEventThread(new Runnable()
            {
                public void run()
                {
                    if (JAWT.JDK_1_4)
                    {
                        // The handle is wrapped as a native pointer value for the JAWT lookup.
                        components[0] = JAWT.getComponentFromHandle(
                                new com.jniwrapper.Pointer.Void(windowHandle));
                    }
                    else
                    {
                        try
                        {
                            Method method
 = WToolkit.class.getMethod(
                                    "getComponentFromNativeWindowHandle",
                                    new Class[] {int.class});
                            // Like getWindowHandle, this runs on the event thread, and the call
                            // waits for it to finish.
                            components[0] = (Component)method.invoke(
                                    WToolkit.getWToolkit(), new Object[] {new Integer(windowHandle)});
                        }
                        catch (Exception e)
                        {
                            throw new RuntimeException(e.toString());
                        }
                    }
                }
            }, false);
        return components[0];
    }
}
