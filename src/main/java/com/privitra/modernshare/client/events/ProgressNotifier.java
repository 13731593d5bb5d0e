package com.privitra.modernshare.client.events;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Broadcasts progress updates
 * 
 * Entities interested in these events add themselves as a listener using addProgressListener(). 
 * When finished with the events the listener must unsubscribe using removeProgressListener()
 **/
public class ProgressNotifier {

    /** This is the collection of progress listeners */
    private static Vector listeners = new Vector(3);
    
    /** ProgressNotifier instance */
    private static ProgressNotifier instance;

	/**
	 * The constructor is private so that instances come only from getInstance.
	 */
	private ProgressNotifier() {}
	
    /**
     * Add a progress listener to the notifier
     * 
     * @param listener
     *            the progress listener
     */
    public void addProgressListener(ProgressListener listener) {
        // A listener that is already registered, judged by equals, is not added a second time.
        if (listeners.contains(listener)) {
            return;
        } else {
            listeners.addElement(listener);
        }
    }

    /**
     * Remove a progress listener from the notifier
     * 
     * @param listener
     *            the progress listener
     */
    public void removeProgressListener(ProgressListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Fire a progress event to notify listeners (public)
     * 
     * @param event
     *            the progress event
     */
    public void fireProgress(ProgressEvent event) {
        // Listeners are called on a copy of the list, so a listener may add or remove listeners
        // during the callback without disturbing this loop.
        Enumeration e = ((Vector) listeners.clone()).elements();
        while (e.hasMoreElements()) {
            ProgressListener listener = (ProgressListener) e.nextElement();
            // An exception from a listener stops delivery to the listeners after it.
            listener.onProgress(event);
        }
    }
    
    /**
     * Get the instance.
     * 
     * @return the instance
     */
    public static ProgressNotifier getInstance() {
        // Creation is not synchronized, so two threads calling at once could each build an
        // instance.
        if (instance == null) {
            instance = new ProgressNotifier();
        }
        
        return instance;
    }
}
