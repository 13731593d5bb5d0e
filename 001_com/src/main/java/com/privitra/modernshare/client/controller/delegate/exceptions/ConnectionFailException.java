/*
 * A final checked exception with four constructors, each passing its message and cause arguments
 * unchanged to Exception's matching constructor.
 */
package com.privitra.modernshare.client.controller.delegate.exceptions;

/**
 * 接続に失敗した場合の例外
 */
public final class ConnectionFailException extends Exception {

	public ConnectionFailException() {
		super("");
	}

	public ConnectionFailException(String msg, Throwable ex) {
		super(msg, ex);
	}

	public ConnectionFailException(String msg) {
		super(msg);
	}

	public ConnectionFailException(Throwable ex) {
		super(ex);
	}
}
