/*
 * Final checked exception with message, cause and combined constructors; constructing it without
 * arguments yields an empty message instead of a null message.
 */
package com.privitra.modernshare.client.controller.delegate.exceptions;

public final class DelegateTimeoutException extends Exception {
	public DelegateTimeoutException() {
		super("");
	}

	public DelegateTimeoutException(String message, Throwable cause) {
		super(message, cause);
	}

	public DelegateTimeoutException(String message) {
		super(message);
	}

	public DelegateTimeoutException(Throwable cause) {
		super(cause);
	}
}
