/*
 * A final checked exception type whose constructors simply forward an optional message and cause
 * to Exception.
 */
package com.privitra.modernshare.client.controller.delegate.exceptions;

/**
 * 削除に失敗した場合の例外
 */
public final class DeleteFailException extends Exception {

	public DeleteFailException() {
		super("");
	}

	public DeleteFailException(String msg, Throwable ex) {
		super(msg, ex);
	}

	public DeleteFailException(String msg) {
		super(msg);
	}

	public DeleteFailException(Throwable ex) {
		super(ex);
	}
}
