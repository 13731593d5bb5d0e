package com.privitra.modernshare.client.events;

import java.util.EventObject;

/**
 * 
 * Defines the progress event.
 */
public class ProgressEvent extends EventObject {

    private String message = null;
    private ProgressPhase phase;

    /**
     * Constructor for an event with an empty message.
     * 
     * @param source The entity that fired the event
     * @param phase The progress phase
     */
    public ProgressEvent(Object source, ProgressPhase phase) {
        super(source);
        // Unlike the other events, the constructor without a message sets an empty string rather
        // than null.
        message = "";
        this.phase = phase;
    }

    /**
     * Constructor for an event with a message.
     * 
     * @param source The entity that fired the event
     * @param message The message
     * @param phase The progress phase
     */
    public ProgressEvent(Object source, String message, ProgressPhase phase) {
        super(source);
        this.message = message;
        this.phase = phase;
    }

    /**
     * Get the progress message.
     * 
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Get the phase
     * 
     * @return the phase
     */
    public ProgressPhase getPhase() {
        return phase;
    }
}
