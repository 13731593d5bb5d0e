package com.privitra.modernshare.model.exceptions;

/**
 * Thrown type declared by addUser; no shown code throws it.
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
