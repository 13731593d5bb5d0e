/*
 * Checked exception with constructors for no message, a message, or a wrapped Throwable.
 */
package com.privitra.modernshare.serveradm.exceptions;

public final class AccountNotFoundException extends Exception {

	public AccountNotFoundException() {
		super("");
	}

	public AccountNotFoundException(String msg) {
		super(msg);
	}

	public AccountNotFoundException(Throwable ex) {
		super(ex);
	}
}
