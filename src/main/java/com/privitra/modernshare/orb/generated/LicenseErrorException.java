/*
 * User exception for a licensing failure, carrying a msg string that LicenseErrorHelper marshals.
 */
package com.privitra.modernshare.orb.generated;

public final class LicenseErrorException
	extends org.omg.CORBA.UserException
{
	public String msg;

	public LicenseErrorException()
	{

		super(LicenseErrorHelper.id());
		msg = "";
	}

	public LicenseErrorException(String value, String _msg)
	{

		// Value only extends the local message after a space; it is not sent over the wire.
		super(LicenseErrorHelper.id() + " " + value);
		msg = _msg;
	}

	public LicenseErrorException(String _msg)
	{

		super(LicenseErrorHelper.id());
		msg = _msg;
	}
}
