/*
 * A final checked exception whose constructors forward a message, a cause, both, or an empty
 * message to Exception.
 */
package com.privitra.modernshare.client.controller.delegate.exceptions;

/**
 * 権限がないことを表す例外
 */
public final class NoPermissionException extends Exception {

	public NoPermissionException() {
		super("");
	}

	public NoPermissionException(String msg, Throwable ex) {
		super(msg, ex);
	}

	public NoPermissionException(String msg) {
		super(msg);
	}

	public NoPermissionException(Throwable ex) {
		super(ex);
	}
}
