package com.privitra.modernshare.client.events;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Entities interested in these events add themselves as a listener using addMessageListener(). 
 * When finished with the events the listener must unsubscribe using removeMessageListener()
 **/
public class MessageNotifier {

    /** The collection of message listeners */
    private static Vector listeners = new Vector(3);
    
    /** MessageNotifier instance */
    private static MessageNotifier instance = null;

    private MessageNotifier() {}    
    
    /**
     * Add a message listener to the notifier
     * 
     * @param listener
     *            the message listener
     */
    public void addMessageListener(MessageListener listener) {
        // Duplicates are judged by equals and are ignored.
        if (listeners.contains(listener)) {
            return;
        } else {
            listeners.addElement(listener);
        }
    }

    /**
     * Remove a message listener from the notifier
     * 
     * @param listener
     *            the message listener
     */
    public void removeMessageListener(MessageListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Fire a message event to notify listeners (public)
     * 
     * @param event
     *            the message event
     */
    public void fireMessage(MessageEvent event) {
        // Iterating a cloned Vector lets listeners unsubscribe from inside onMessage.
        Enumeration e = ((Vector) listeners.clone()).elements();
        while (e.hasMoreElements()) {
            MessageListener listener = (MessageListener) e.nextElement();
            listener.onMessage(event);
        }
    }
    
    /**
     * Get the instance
     * @return the object instance
     */
    public static MessageNotifier getInstance() {
        
    	// Lazy and unsynchronized; callers should not rely on a single instance under concurrent
    	// first use.
    	if (instance == null) {
            instance = new MessageNotifier();
        }
        
        return instance;
    }
}
