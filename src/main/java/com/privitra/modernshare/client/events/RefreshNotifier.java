package com.privitra.modernshare.client.events;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Broadcasts RefreshEvents
 * 
 * Entities interested in these events add themselves as a listener using addRefreshListener(). When finished with
 * the events the listener must unsubscribe using removeRefreshListener()
 **/
public class RefreshNotifier {

    /** This is the collection of refresh listeners */
    private static Vector listeners = new Vector(3);

    /** RefreshNotifier instance */
    private static RefreshNotifier instance = null;

    /** Constructor */
    private RefreshNotifier() {}
    
    /**
     * Add a Refresh listener to the notifier
     * 
     * @param listener
     *            the Refresh listener
     */
    public void addRefreshListener(RefreshListener listener) {
        // A repeat add of the same listener is ignored, so each listener receives each event at
        // most once.
        if (listeners.contains(listener)) {
            return;
        } else {
            listeners.addElement(listener);
        }
    }

    /**
     * Remove a Refresh listener from the notifier
     * 
     * @param listener
     *            the Refresh listener
     */
    public void removeRefreshListener(RefreshListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Fire a Refresh event to notify listeners (public)
     * 
     * @param event
     *            the Refresh event
     */
    public void fireRefresh(RefreshEvent event) {
        // The loop runs over a snapshot, so a listener removed during dispatch still receives the
        // current event.
        Enumeration e = ((Vector) listeners.clone()).elements();
        while (e.hasMoreElements()) {
            RefreshListener listener = (RefreshListener) e.nextElement();
            // Listeners are called in registration order on the firing thread.
            listener.onRefresh(event);
        }
    }

    /**
     * Get the instance.
     * 
     * @return the class instance
     */
    public static RefreshNotifier getInstance() {
        // Lazily created and not synchronized; the listener Vector is static, so it is shared
        // regardless of instance.
        if (instance == null) {
            instance = new RefreshNotifier();
        }

        return instance;
    }
}
