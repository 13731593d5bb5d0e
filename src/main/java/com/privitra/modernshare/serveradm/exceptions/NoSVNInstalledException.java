/*
 * Checked exception with constructors for no message, a message, a cause, or both.
 */
package com.privitra.modernshare.serveradm.exceptions;

public final class NoSVNInstalledException extends Exception {

	public NoSVNInstalledException() {
		super("");
	}

	public NoSVNInstalledException(String msg, Throwable ex) {
		super(msg, ex);
	}

	public NoSVNInstalledException(String msg) {
		super(msg);
	}

	public NoSVNInstalledException(Throwable ex) {
		super(ex);
	}
}
