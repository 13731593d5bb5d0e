/*
 * Final checked exception wrapping a message, a cause, or both; constructed without arguments it
 * carries an empty message, not null.
 */
package com.privitra.modernshare.client.controller.delegate.exceptions;

public final class DelegateDataException extends Exception {
	public DelegateDataException() {
		super("");
	}

	public DelegateDataException(String message, Throwable cause) {
		super(message, cause);
	}

	public DelegateDataException(String message) {
		super(message);
	}

	public DelegateDataException(Throwable cause) {
		super(cause);
	}
}
