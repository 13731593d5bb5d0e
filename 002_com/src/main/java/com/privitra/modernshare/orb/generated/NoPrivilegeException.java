package com.privitra.modernshare.orb.generated;

/**
 * This exception's repository id comes from AccountExistHelper rather than from NoPrivilegeHelper.
 */
public final class NoPrivilegeException
	extends org.omg.CORBA.UserException
{
	public String msg;

	public NoPrivilegeException()
	{

		super(AccountExistHelper.id());
		msg = "";
	}

	public NoPrivilegeException(String value, String _msg)
	{

		// The id and the extra value are joined by one space to form the exception message.
		super(AccountExistHelper.id() + " " + value);
		msg = _msg;
	}

	public NoPrivilegeException(String _msg)
	{

		super(AccountExistHelper.id());
		msg = _msg;
	}
}
