/*
 * User exception for an internal server failure; only its repository id and msg field cross the
 * wire.
 */
package com.privitra.modernshare.orb.generated;

public final class InternalErrorException
	extends org.omg.CORBA.UserException
{
	public String msg;

	public InternalErrorException()
	{

		super(InternalErrorHelper.id());
		msg = "";
	}

	public InternalErrorException(String value, String _msg)
	{

		// Value is appended after a space to the local message and is never marshalled.
		super(InternalErrorHelper.id() + " " + value);
		msg = _msg;
	}

	public InternalErrorException(String _msg)
	{

		super(InternalErrorHelper.id());
		msg = _msg;
	}
}
