/*
 * A final checked exception; each of its four constructors forwards its message and cause
 * arguments to Exception.
 */
package com.privitra.modernshare.client.controller.delegate.exceptions;

/**
 * タグが既に存在することを表す例外
 */
public final class TagExistException extends Exception {

	public TagExistException() {
		super("");
	}

	public TagExistException(String msg, Throwable ex) {
		super(msg, ex);
	}

	public TagExistException(String msg) {
		super(msg);
	}

	public TagExistException(Throwable ex) {
		super(ex);
	}
}
