/*
 * Final checked exception offering the four standard constructors; when built without arguments it
 * carries an empty message instead of a null one.
 */
package com.privitra.modernshare.client.controller.delegate.exceptions;

public final class DelegateResourceException extends Exception {
	public DelegateResourceException() {
		super("");
	}

	public DelegateResourceException(String message, Throwable cause) {
		super(message, cause);
	}

	public DelegateResourceException(String message) {
		super(message);
	}

	public DelegateResourceException(Throwable cause) {
		super(cause);
	}
}
