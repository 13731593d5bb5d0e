package com.jniwrapper.win32.ui;

import java.util.EventListener;

/**
 * <p>Listener which is used for listening to window messages that are sent to
 * a <b>Wnd</b> within the event processing procedure provided by {@link WindowProc} class.
 *
 * @see Wnd
 * @see WindowProc
 * @see WindowMessage
 */
public interface WindowMessageListener extends EventListener
{
    /**
     * <pre/>
     * <p>Invoked whenever a window message needs to be examined, i.e. before usual
     * processing of the default window procedure and after that procedure.
     * </pre>
     *
     * @param message  the dispatched window message which which informs about all window messages sent to the WindowProc callback handler.
     * @param before  the flag indicating whether this method is called before or after the default processing.
     *                <code>true</code> if this method is called before the default processing
     *                and thereby allows to handle the message on its own. <code>false</code> if this method
     *                is called after the default processing and thereby allows to handle the result of the
     *                default processing in some way.
     *
     * @return the flag indicating whether or not this listener is interested in the specified message.
     *         <code>true</code> if cooperation is desired, <code>false</code> otherwise.
     */
    public boolean intercepts(WindowMessage message, boolean before);

    /**
     * <p>Invoked whenever a window message needs to be examined to figure out the result of
     * the callback processing.
     *
     * @param message which informs that a window message should be given a response (a result).
     *
     * @return the result code to the received message. <code>0</code> is an expected value, otherwise
     * not <code>0</code>. The exact value for the desired result must be provided in connection with
     * documentation for specific as well as for all messages.
     *
     */
    public int computeResult(WindowMessage message);
}
