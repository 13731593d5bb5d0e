/*
 * Final checked exception with four constructors delegating to Exception; the no-argument form
 * stores an empty message so getMessage() is never null.
 */
package com.privitra.modernshare.client.controller.delegate.exceptions;

public final class DelegateException extends Exception {
	public DelegateException() {
		super("");
	}

	public DelegateException(String message, Throwable cause) {
		super(message, cause);
	}

	public DelegateException(String message) {
		super(message);
	}

	public DelegateException(Throwable cause) {
		super(cause);
	}
}
