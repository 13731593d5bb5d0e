package com.privitra.modernshare.client.events;

import java.util.EventListener;

/**
 * A listener for generic progress events
 */
public interface ProgressListener extends EventListener {

    /**
     * Called after progress event has been fired
     * 
     * @param event
     *            the progress event
     */
    public void onProgress(ProgressEvent event);
}
