/*
 * Final checked exception whose constructors forward message and cause to Exception; the
 * no-argument variant supplies an empty message, not null.
 */
package com.privitra.modernshare.client.controller.delegate.exceptions;

public final class DelegateStateException extends Exception {
	public DelegateStateException() {
		super("");
	}

	public DelegateStateException(String message, Throwable cause) {
		super(message, cause);
	}

	public DelegateStateException(String message) {
		super(message);
	}

	public DelegateStateException(Throwable cause) {
		super(cause);
	}
}
