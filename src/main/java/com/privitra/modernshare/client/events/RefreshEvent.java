package com.privitra.modernshare.client.events;

import java.util.EventObject;

/**
 * A refresh notification with an optional message; the message is null when the constructor
 * without one is used.
 */
public class RefreshEvent extends EventObject {
    private String message = null; 
    private EventKind kind;
    
    /**
     * Constructor for an event without a message
     * 
     * @param source
     * @param kind
     */
    public RefreshEvent(Object source, EventKind kind) {
        super(source);
        // Kind is stored as given, and a null kind is accepted.
        this.kind = kind;
    }
    
    /**
     * Constructor for an event with a message
     * 
     * @param source
     * @param message
     * @param kind
     */
    public RefreshEvent(Object source, String message, EventKind kind) {
        super(source);
        this.message = message;
        this.kind = kind;
    }

    /**
     * Get the message
     * 
     * @return the message
     */
    public String getMessage() {
        // Returns null for events built without a message.
        return message;
    } 

    /**
     * Get the event kind
     * 
     * @return the event kind
     */
    public EventKind getKind() {
        return this.kind;
    }
}
