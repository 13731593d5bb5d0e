/*
 * Final checked exception whose constructors hand message and cause straight to Exception, except
 * the no-argument one, which supplies an empty message.
 */
package com.privitra.modernshare.client.controller.delegate.exceptions;

public final class DelegateConnectException extends Exception {
	public DelegateConnectException() {
		super("");
	}

	public DelegateConnectException(String message, Throwable cause) {
		super(message, cause);
	}

	public DelegateConnectException(String message) {
		super(message);
	}

	public DelegateConnectException(Throwable cause) {
		super(cause);
	}
}
