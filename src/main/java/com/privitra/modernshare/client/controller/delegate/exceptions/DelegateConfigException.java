/*
 * Final checked exception offering message, cause, and message-with-cause constructors; the
 * no-argument one sets an empty message instead of null.
 */
package com.privitra.modernshare.client.controller.delegate.exceptions;

public final class DelegateConfigException extends Exception {
	public DelegateConfigException() {
		super("");
	}

	public DelegateConfigException(String message, Throwable cause) {
		super(message, cause);
	}

	public DelegateConfigException(String message) {
		super(message);
	}

	public DelegateConfigException(Throwable cause) {
		super(cause);
	}
}
