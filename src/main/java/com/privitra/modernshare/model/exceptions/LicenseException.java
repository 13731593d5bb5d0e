package com.privitra.modernshare.model.exceptions;

/**
 * Thrown by addUser when the licence allows no more accounts.
 */
public final class LicenseException extends Exception {

	public LicenseException() {
		super("");
	}

	public LicenseException(String msg) {
		super(msg);
	}

	public LicenseException(Exception ex) {
		super(ex);
	}
}
