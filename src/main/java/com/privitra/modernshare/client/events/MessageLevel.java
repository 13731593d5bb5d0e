/*
 * Three message levels for message events: ERROR, INFO and CLEAR.
 */
package com.privitra.modernshare.client.events;

public enum MessageLevel
{
    ERROR, INFO, CLEAR;
    
    private MessageLevel() {}
}
