/*
 * Checked exception with constructors for no message, a message, or a wrapped exception.
 */
package com.privitra.modernshare.model.exceptions;

public final class AccountNotExistException extends Exception {

	public AccountNotExistException() {
		super("");
	}

	public AccountNotExistException(String msg) {
		super(msg);
	}

	public AccountNotExistException(Exception ex) {
		super(ex);
	}
}
