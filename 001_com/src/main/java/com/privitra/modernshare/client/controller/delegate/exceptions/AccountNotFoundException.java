/*
 * A final checked exception whose constructors hand a message, a cause or both to Exception, the
 * bare one using an empty message.
 */
package com.privitra.modernshare.client.controller.delegate.exceptions;

/**
 * アカウントが存在しないことを表す例外
 */
public final class AccountNotFoundException extends Exception {

	public AccountNotFoundException() {
		super("");
	}

	public AccountNotFoundException(String msg, Throwable ex) {
		super(msg, ex);
	}

	public AccountNotFoundException(String msg) {
		super(msg);
	}

	public AccountNotFoundException(Throwable ex) {
		super(ex);
	}
}
