/*
 * Checked exception offering an empty message, a message, a Throwable cause, or message and cause.
 */
package com.privitra.modernshare.serveradm.exceptions;

public final class RepositoryException extends Exception {

	public RepositoryException() {
		super("");
	}

	public RepositoryException(String msg, Throwable ex) {
		super(msg, ex);
	}

	public RepositoryException(String msg) {
		super(msg);
	}

	public RepositoryException(Throwable ex) {
		super(ex);
	}
}
