/*
 * User exception for an unknown account; its msg field travels with it between client and server.
 */
package com.privitra.modernshare.orb.generated;

public final class AccountNotFoundException
	extends org.omg.CORBA.UserException
{
	public String msg;

	public AccountNotFoundException()
	{

		super(AccountNotFoundHelper.id());
		msg = "";
	}

	public AccountNotFoundException(String value, String _msg)
	{

		// Value only extends the local exception message; AccountNotFoundHelper never marshals it.
		super(AccountNotFoundHelper.id() + " " + value);
		msg = _msg;
	}

	public AccountNotFoundException(String _msg)
	{

		super(AccountNotFoundHelper.id());
		msg = _msg;
	}
}
