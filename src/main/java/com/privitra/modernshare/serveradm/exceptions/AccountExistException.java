/*
 * Checked exception with an empty-message default, a message form and a Throwable cause.
 */
package com.privitra.modernshare.serveradm.exceptions;

public final class AccountExistException extends Exception {

	public AccountExistException() {
		super("");
	}

	public AccountExistException(String msg) {
		super(msg);
	}

	public AccountExistException(Throwable ex) {
		super(ex);
	}
}
