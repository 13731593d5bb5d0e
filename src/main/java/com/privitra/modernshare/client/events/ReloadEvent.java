package com.privitra.modernshare.client.events;

import java.util.EventObject;

/**
 * <b>ReloadEvent </b> defines the reload event.
 * 
 */
public class ReloadEvent extends EventObject {
    
    /** Message */
    private String message = null;
    
    /** Kind */
    private EventKind kind;
    
    /**
     * Constructor for an event without a message
     * 
     * @param source The entity that fired the event, should be this
     * @param kind The event kind
     */
    public ReloadEvent(Object source, EventKind kind) {
        // Same form as RefreshEvent: the message stays null when this constructor is used.
        super(source);
        this.kind = kind;
    }
    
    /**
     * Constructor for an event with a message
     * 
     * @param source The entity that fired the event, should be this
     * @param message The message
     * @param kind The event kind
     */
    public ReloadEvent(Object source, String message, EventKind kind) {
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
        // Null when the event was built without a message.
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
