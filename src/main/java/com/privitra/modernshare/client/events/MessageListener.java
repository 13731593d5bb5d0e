package com.privitra.modernshare.client.events;

import java.util.EventListener;

/**
 * <b>MessageListener</b> defines the message listener methods.
 * 
 */
public interface MessageListener extends EventListener {

    /**
     * Called after message event has been fired.
     * 
     * @param messageEvent the message event
     */
    public void onMessage(MessageEvent messageEvent);
}
