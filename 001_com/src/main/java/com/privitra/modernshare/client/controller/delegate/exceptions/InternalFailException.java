/*
 * A final checked exception; its four constructors delegate to Exception, and the no-argument form
 * supplies an empty message instead of none.
 */
package com.privitra.modernshare.client.controller.delegate.exceptions;

/**
 * サーバーの内部エラーを表す例外
 */
public final class InternalFailException extends Exception {

	public InternalFailException() {
		super("");
	}

	public InternalFailException(String msg, Throwable ex) {
		super(msg, ex);
	}

	public InternalFailException(String msg) {
		super(msg);
	}

	public InternalFailException(Throwable ex) {
		super(ex);
	}
}
