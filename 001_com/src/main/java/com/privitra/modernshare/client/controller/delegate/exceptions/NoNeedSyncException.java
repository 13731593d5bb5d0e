/*
 * A final checked exception type carrying only what Exception holds, set through four constructors
 * that forward message and cause.
 */
package com.privitra.modernshare.client.controller.delegate.exceptions;

/**
 * サーバーへの同期が必要ないことを表す
 */
public final class NoNeedSyncException extends Exception {

	public NoNeedSyncException() {
		super("");
	}

	public NoNeedSyncException(String msg, Throwable ex) {
		super(msg, ex);
	}

	public NoNeedSyncException(String msg) {
		super(msg);
	}

	public NoNeedSyncException(Throwable ex) {
		super(ex);
	}
}
