/*
 * Implemented by objects registered with RefreshNotifier, which calls onRefresh once for each
 * fired event.
 */
package com.privitra.modernshare.client.events;

import java.util.EventListener;

public interface RefreshListener extends EventListener {

    public void onRefresh(RefreshEvent event);
}
