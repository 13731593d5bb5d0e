/*
 * Checked exception for the view layer; each constructor hands its message, cause or both straight
 * to Exception.
 */
package com.privitra.modernshare.client.view.exceptions;

/**
 * 
 * View層の例外
 *
 */
public final class ViewException extends Exception {

	public ViewException() {
		// Passes an empty string, so getMessage returns empty text rather than null.
		super("");
	}

	public ViewException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ViewException(final String message) {
		super(message);
	}

	public ViewException(final Throwable cause) {
		super(cause);
	}
}
