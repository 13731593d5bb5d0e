/*
 * Checked exception for model-layer failures that can be built from a message, a cause, both, or
 * nothing.
 */
package com.privitra.modernshare.client.controller.model.exceptions;

@SuppressWarnings("serial")
public final class ModelException extends Exception {
     
	public ModelException() {
		// Passes an empty string, so getMessage returns "" rather than null.
		super("");
	}
	
    public ModelException(final String message, Throwable cause) {
        super(message, cause);
    }
    
    public ModelException(final String message) {
        super(message);
    }

    public ModelException (final Throwable cause) {
       super(cause);
    }
}
