package com.privitra.modernshare.client.events;

/**
 * <b>ProgressPhase</b> defines the phases of progress events.
 **/
public enum ProgressPhase {

    /**
     * The two points of progress reported by ProgressEvent.
     */
    START, FINISH
}
