/*
 * A final checked exception type, separate from java.net's class of the same simple name, whose
 * constructors forward to Exception.
 */
package com.privitra.modernshare.client.controller.delegate.exceptions;

/**
 * ホストが見つからなかった場合の例外
 */
public final class UnknownHostException extends Exception {

	public UnknownHostException() {
		super("");
	}

	public UnknownHostException(String msg, Throwable ex) {
		super(msg, ex);
	}

	public UnknownHostException(String msg) {
		super(msg);
	}

	public UnknownHostException(Throwable ex) {
		super(ex);
	}
}
