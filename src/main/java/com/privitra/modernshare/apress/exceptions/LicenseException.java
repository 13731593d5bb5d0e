/*
 * Checked exception for license loading failures; the no-argument form carries an empty message
 * rather than null.
 */
package com.privitra.modernshare.apress.exceptions;

public final class LicenseException extends Exception {

	public LicenseException() {
		super("");
	}

	public LicenseException(String message, Throwable cause) {
		super(message, cause);
	}

	public LicenseException(String message) {
		super(message);
	}

	public LicenseException(Throwable cause) {
		super(cause);
	}

}
