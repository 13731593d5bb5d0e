package com.privitra.modernshare.client.events;

import java.util.EventObject;

/**
 * 
 * <b>MessageEvent</b> defines the message event.
 * 
 */
public class MessageEvent extends EventObject {

    /** Message */
    private String message = null;
    /** Message level */
    private MessageLevel level;
    /** An exception, if any */
    private Exception exception = new Exception();

    /**
     * Constructor for an event with an empty message.
     * 
     * @param source The message source
     * @param level The message Level
     */
    public MessageEvent(Object source, MessageLevel level) {
        super(source);
        // Set to an empty string rather than null, so getMessage does not return null from this
        // constructor.
        this.message = "";
        this.level = level;
    }

    /** Constructor for an event with a message.
     * 
     * @param source The message source
     * @param message The display message
     * @param level The message Level
     */
    public MessageEvent(Object source, String message, MessageLevel level) {
        super(source);
        this.message = message;
        this.level = level;
    }

    /**
     * Constructor for an event with a message and an exception.
     * 
     * @param source The message source
     * @param message The display message
     * @param level The message level
     * @param exception The exception, if any
     */
    public MessageEvent(Object source, 
                      String message, 
                      MessageLevel level, 
                      Exception exception) {
        
        super(source);
        this.message = message;
        this.level = level;
        // Replaces the default placeholder exception, and a null passed here is stored as null.
        this.exception = exception;
    }

    /**
     * Get the message.
     * 
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Get the level of the message
     * 
     * @return the level
     */
    public MessageLevel getLevel() {
        return level;
    }

    /**
     * Get the exception, if any
     * 
     * @return the exception, default if no exception
     */
    public Exception getException() {
        // For events built without an exception this is a new empty Exception made at
        // construction, not null, so a null check cannot tell whether a real exception was given.
        return exception;
    }    
}
