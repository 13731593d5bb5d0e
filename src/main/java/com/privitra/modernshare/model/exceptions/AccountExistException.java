/*
 * Checked exception with an empty-message default, a message form and a wrapping form.
 */
package com.privitra.modernshare.model.exceptions;

public final class AccountExistException extends Exception {

	public AccountExistException() {
		super("");
	}

	public AccountExistException(String msg) {
		super(msg);
	}

	public AccountExistException(Exception ex) {
		super(ex);
	}
}
