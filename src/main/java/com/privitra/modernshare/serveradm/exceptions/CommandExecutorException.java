/*
 * Checked exception with constructors for no message, a message, or a wrapped Throwable.
 */
package com.privitra.modernshare.serveradm.exceptions;

public final class CommandExecutorException extends Exception {

	public CommandExecutorException() {
		super("");
	}

	public CommandExecutorException(String msg) {
		super(msg);
	}

	public CommandExecutorException(Throwable ex) {
		super(ex);
	}
}
