/*
 * Final checked exception whose constructors pass message and cause to Exception; with no
 * arguments the message is empty, not null.
 */
package com.privitra.modernshare.client.controller.delegate.exceptions;

public final class DelegateIoException extends Exception {
	public DelegateIoException() {
		super("");
	}

	public DelegateIoException(String message, Throwable cause) {
		super(message, cause);
	}

	public DelegateIoException(String message) {
		super(message);
	}

	public DelegateIoException(Throwable cause) {
		super(cause);
	}
}
