/*
 * Final checked exception with the standard Exception constructors; the no-argument form passes an
 * empty message rather than leaving it null.
 */
package com.privitra.modernshare.client.controller.delegate.exceptions;

public final class DelegateAuthException extends Exception {
	public DelegateAuthException() {
		super("");
	}

	public DelegateAuthException(String message, Throwable cause) {
		super(message, cause);
	}

	public DelegateAuthException(String message) {
		super(message);
	}

	public DelegateAuthException(Throwable cause) {
		super(cause);
	}
}
