/*
 * A final checked exception type whose four constructors pass an optional message and cause
 * straight to Exception.
 */
package com.privitra.modernshare.client.controller.delegate.exceptions;

/**
 * アカウントが既に存在することを表す例外
 */
public final class AccountExistException extends Exception {

	public AccountExistException() {
		super("");
	}

	public AccountExistException(String msg, Throwable ex) {
		super(msg, ex);
	}

	public AccountExistException(String msg) {
		super(msg);
	}

	public AccountExistException(Throwable ex) {
		super(ex);
	}
}
