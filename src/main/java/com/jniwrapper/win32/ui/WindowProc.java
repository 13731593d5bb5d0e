package com.jniwrapper.win32.ui;

import com.jniwrapper.Callback;
import com.jniwrapper.Function;
import com.jniwrapper.Parameter;
import com.jniwrapper.UInt;
import com.jniwrapper.win32.FunctionName;
import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.IntPtr;
import com.jniwrapper.win32.LastErrorException;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The object of this class defines an application-defined function that processes messages
 * sent to a window and which can be used as a default window procedure function.
 * <p>The structure is defined as follows: <blockquote><pre>
 *  LRESULT CALLBACK WindowProc(
 *    HWND hwnd, // [in] The handle to the window.
 *    UINT uMsg, // [in] The message (0..WM_USER+0x7fff).
 *    WPARAM wParam, // [in] Additional message information.
 *    LPARAM lParam // [in] Additional message information.
 *  );</pre></blockquote>
 */
public class WindowProc extends Callback
{
    private static final FunctionName defWindowProcName = new FunctionName("DefWindowProc");
    protected Wnd wnd = new Wnd();
    protected UInt msg = new UInt();
    protected IntPtr wParam = new IntPtr();
    protected IntPtr lParam = new IntPtr();
    protected IntPtr result = new IntPtr();
    private Function defaultProc;
    private boolean subclassed = false;
    private Handle originalProc;
    private List listeners = new LinkedList();


    /**
     * Constructs the <b>WindowProc</b> object associated with the specified window handle.
     *
     * @param wnd  the window whose procedure function is to be substituted
     */
    public WindowProc(Wnd wnd)
    {
        this();
        setWnd(wnd);
    }

    /**
     * Constructs the <b>WindowProc</b> object.
     */
    public WindowProc()
    {
        init(new Parameter[] {wnd, msg, wParam, lParam}, result);
        defaultProc = loadDefaultProc();
    }

    /**
     * Entry point from native code: the window, msg, wParam and lParam fields hold the current
     * call's arguments, and result becomes the return value.
     */
    public void callback()
    {
        if (isSubclassed())
        {
            // Listeners run before the original procedure, and any WindowMessageListenerEx may
            // veto it; the after pass runs even when it was skipped.
            if (dispatchToListeners(true))
            {
                // The original procedure receives msg and the params as the listeners may have
                // changed them.
                result.setValue(Wnd.callWindowProc(originalProc, wnd, msg, wParam, lParam));
            }
            dispatchToListeners(false);
        }
        else
        {
            // Not subclassed: forward straight to DefWindowProc, and no listeners are consulted.
            defaultProc.invoke(result, wnd, msg, wParam, lParam);
        }
    }

    private boolean dispatchToListeners(boolean before)
    {
        boolean defProcessing = true;
        // One message object is shared by all listeners in a pass, so edits made by one listener
        // are visible to the next.
        final WindowMessage message = new WindowMessage(this,
                (int)msg.getValue(), wParam.getValue(), lParam.getValue());

        // Iterates over a snapshot, so a listener may add or remove listeners during dispatch
        // without a ConcurrentModificationException.
        LinkedList savedListeners = new LinkedList(listeners);
        for (Iterator it = savedListeners.iterator(); it.hasNext();)
        {
            WindowMessageListener listener = (WindowMessageListener)it.next();

            if (listener.intercepts(message, before))
            {
                // The message fields are copied back, so later listeners and the original
                // procedure see the edits; when several intercept, the last result wins.
                result.setValue(listener.computeResult(message));
                msg.setValue(message.getMessage());
                wParam.setValue(message.getWParam());
                lParam.setValue(message.getLParam());
            }

            if (listener instanceof WindowMessageListenerEx)
            {
                WindowMessageListenerEx ex = (WindowMessageListenerEx)listener;
                boolean listenerDefProcessing =
                        ex.allowsDefaultProcessing(message);
                // A single false vetoes default processing, but every listener is still asked.
                defProcessing = defProcessing && listenerDefProcessing;
            }
        }

        return defProcessing;
    }

    private static Function loadDefaultProc() 
    {
    	return User32.getInstance().getFunction(defWindowProcName.toString());
    }

    /**
     * <p>Adds the specified listener into the list of listeners. If the listener is already in the
     * list this method has no effect.
     *
     * @param listener  a listener which should be added into the list
     *
     * @see WindowMessageListener
     */
    public void addListener(WindowMessageListener listener)
    {
        // A listener already present is not added again, so it is never called twice per pass.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * <p>Removes the specified listener from the list of listeners. If the
     * listener is not registered in the list this method has no effect.
     *
     * @param listener  a listener which should be removed from the list
     *
     * @see WindowMessageListener
     */
    public void removeListener(WindowMessageListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * <p>Substitutes the specified window's procedure with this or overrided
     * by this newly created one.
     *
     * @see Wnd#setWindowCallback
     *
     * @throw LastErrorException  if unable to set specified procedure function
     */
    public void subclass()
    {
        // -4 is GWL_WNDPROC
        originalProc = new Handle(wnd.getWindowLong(-4));

        try
        {
            // The old procedure is read before the swap, so callback can chain to it; a zero
            // return leaves subclassed false.
            long lResult = wnd.setWindowCallback(-4, this);

            if (lResult != 0)
                subclassed = true;
        }
        catch (LastErrorException lee)
        {
            throw new LastErrorException("Failed to substitute " +
                    "the window procedure for the specified window.", lee);
        }
    }

    /**
     * <p>Restores a window's procedure substituted by a corresponding
     * call to the {@link #subclass()} method.
     *
     * @see Wnd#setWindowLong
     *
     * @throws IllegalStateException  if no substituted procedure found
     */
    public void unsubclass()
    {
        // Calling this before subclass() throws, and so does calling it when the stored procedure
        // handle is null.
        if (originalProc == null || originalProc.isNull())
        {
            throw new IllegalStateException();
        }

        // -4 is GWL_WNDPROC
        wnd.setWindowLong(-4, originalProc);

        subclassed = false;
    }

    /**
     * <p>Returns the procedure's state substituted by a corresponding
     * call to the {@link #subclass()} method.
     *
     * @return <code>true</code> if a procedure has been substituted and
     * <code>false</code> otherwise
     */
    public boolean isSubclassed()
    {
        return subclassed;
    }

    /**
     * <p>Returns the window that owns this window procedure.
     *
     * @return the window that owns this window procedure.
     */
    public Wnd getWnd()
    {
        return wnd;
    }

    public void setWnd(Wnd newWnd)
    {
        // Rejects a null handle, so callback never runs against an empty window.
        if (newWnd == null || newWnd.isNull())
        {
            throw new IllegalArgumentException();
        }

        // A subclassed procedure is detached from the old window before the handle changes and
        // attached to the new one afterwards, so the old window does not keep calling into this
        // object.
        boolean wasSubclassed = isSubclassed();
        if (wasSubclassed)
        {
            unsubclass();
        }

        wnd.setValue(newWnd.getValue());

        if (wasSubclassed)
        {
            subclass();
        }
    }

}
