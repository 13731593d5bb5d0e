/*
 * A final checked exception type with four constructors that pass their message and cause
 * arguments on to Exception.
 */
package com.privitra.modernshare.client.controller.delegate.exceptions;

/**
 * リネーム失敗を表す例外
 */
public final class RenameFailException extends Exception {

	public RenameFailException() {
		super("");
	}

	public RenameFailException(String msg, Throwable ex) {
		super(msg, ex);
	}

	public RenameFailException(String msg) {
		super(msg);
	}

	public RenameFailException(Throwable ex) {
		super(ex);
	}
}
