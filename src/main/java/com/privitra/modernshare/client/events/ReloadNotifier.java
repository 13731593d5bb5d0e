package com.privitra.modernshare.client.events;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <b>ReloadNotifier </b>
 * 
 * <p>
 * Entities interested in these events add themselves as a listener using addReloadListener(). When finished with the
 * events the listener must unsubscribe using removeReloadListener()
 */
public class ReloadNotifier {
    
    /** This is the collection of reload listeners. */
    private static Vector listeners = new Vector(3);
    
    /**
     * Lazily created by getInstance; the listener list is static and is shared by all callers.
     */
    private static ReloadNotifier instance = null;
    
    /** Constructor. */
    private ReloadNotifier() {
        
    }
    
    /**
     * Add a Reload listener to the notifier.
     * 
     * @param listener the Reload listener
     */
    public void addReloadListener(ReloadListener listener) {
        // Membership is checked with equals, so duplicate registrations are dropped.
        if (listeners.contains(listener)) {
            return;
        } else {
            listeners.addElement(listener);
        }
    }
    
    /**
     * Remove a Reload listener from the notifier.
     * 
     * @param listener the Reload listener
     */
    public void removeReloadListener(ReloadListener listener) {
        listeners.removeElement(listener);
    }
    
    /**
     * Fire a Reload event to notify listeners (public).
     * 
     * @param event the Reload event
     */
    public void fireReload(ReloadEvent event) {
        // Dispatch works on a clone, so changes made to the listeners inside onReload take effect
        // only from the next event.
        Enumeration e = ((Vector) listeners.clone()).elements();
        while (e.hasMoreElements()) {
            ReloadListener listener = (ReloadListener) e.nextElement();
            listener.onReload(event);
        }
    }
    
    /**
     * Get the class instance.
     * 
     * @return the instance
     */
    public static ReloadNotifier getInstance() {
        // Not synchronized, so simultaneous first calls could create more than one instance.
        if (instance == null) {
            instance = new ReloadNotifier();
        }
        
        return instance;
    }
}
