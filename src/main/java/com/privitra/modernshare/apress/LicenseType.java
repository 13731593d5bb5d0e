/*
 * License categories; isExpired treats PERSONAL and ENTERPRISE as never expiring and checks the
 * date for the others.
 */
package com.privitra.modernshare.apress;

public enum LicenseType {

	PERSONAL, ENTERPRISE, ENTERPRISE_EVALUATION,
	ASP,

}
