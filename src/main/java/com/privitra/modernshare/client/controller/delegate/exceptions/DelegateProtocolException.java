/*
 * Final checked exception with the usual message and cause constructors; its no-argument
 * constructor gives an empty message where Exception would leave null.
 */
package com.privitra.modernshare.client.controller.delegate.exceptions;

public final class DelegateProtocolException extends Exception {
	public DelegateProtocolException() {
		super("");
	}

	public DelegateProtocolException(String message, Throwable cause) {
		super(message, cause);
	}

	public DelegateProtocolException(String message) {
		super(message);
	}

	public DelegateProtocolException(Throwable cause) {
		super(cause);
	}
}
