package com.privitra.modernshare.client.events;

import java.util.EventListener;

/**
 * <b>ReloadListener </b> defines the reload listener methods.
 */
public interface ReloadListener extends EventListener {
    
    /**
     * Called after reload event has been fired.
     * 
     * @param reloadEvent the reload event
     */
    public void onReload(ReloadEvent reloadEvent);
}
