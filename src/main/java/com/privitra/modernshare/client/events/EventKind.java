package com.privitra.modernshare.client.events;

/**
 * <b>EventKind</b> defines the kinds of refresh and reload events.
 **/
public enum EventKind {
	/**
	 * This is the only kind used by both refresh and reload events.
	 */
	REFRESH
}
