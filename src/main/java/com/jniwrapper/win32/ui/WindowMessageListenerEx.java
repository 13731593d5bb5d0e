package com.jniwrapper.win32.ui;

/**
 * <p>The listener class that provides reasonably easy and comfortable API to interact
 * with the result of the default window message processing.
 */
public interface WindowMessageListenerEx extends WindowMessageListener
{
    /**
     * <p>Allows for interaction with the result of the default window message processing.
     * Invoked after the default processing procedure is applied to the common code of the
     * window that the received message came to.
     * This method should not be invoked for messages that are posted into the message queue,
     * and for which the value returned by the window procedure is ignored by the Windos API.
     *
     * @param message that the action should be applied to
     *
     * @return the flag which controls whether or not the default window message processing
     * function should be called. <code>true</code> if processing should be available and is to
     * be performed, <code>false</code> if the specified message should not be processed further.
     */
    public boolean allowsDefaultProcessing(WindowMessage message);
}
