package com.privitra.modernshare.orb.generated;

/**
 * A user exception carrying msg; its repository id comes from AccountExistHelper.
 */
public final class AccountExistException
	extends org.omg.CORBA.UserException
{
	public String msg;

	/**
	 * Carries only the repository id, and msg starts as an empty string.
	 */
	public AccountExistException()
	{

		super(AccountExistHelper.id());
		msg = "";
	}

	public AccountExistException(String value, String _msg)
	{

		// The id and the extra value are joined by one space to form the exception message.
		super(AccountExistHelper.id() + " " + value);
		msg = _msg;
	}

	/**
	 * The exception message is only the id. The text travels in msg.
	 */
	public AccountExistException(String _msg)
	{

		super(AccountExistHelper.id());
		msg = _msg;
	}
}
