/*
 * Final checked exception built from a message, a cause or both; the default constructor sets an
 * empty message rather than null.
 */
package com.privitra.modernshare.client.controller.delegate.exceptions;

public final class DelegateFailureException extends Exception {
	public DelegateFailureException() {
		super("");
	}

	public DelegateFailureException(String message, Throwable cause) {
		super(message, cause);
	}

	public DelegateFailureException(String message) {
		super(message);
	}

	public DelegateFailureException(Throwable cause) {
		super(cause);
	}
}
