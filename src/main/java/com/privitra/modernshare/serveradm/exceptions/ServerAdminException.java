/*
 * Checked exception with constructors taking a message, a cause, both or neither; the no-argument
 * form sets an empty message rather than null.
 */
package com.privitra.modernshare.serveradm.exceptions;

@SuppressWarnings("serial")
public final class ServerAdminException extends Exception
{
	public ServerAdminException()
	{
		super("");
	}

	public ServerAdminException(final String message, final Throwable throwable)
	{
		super(message, throwable);
	}

	public ServerAdminException(final String message)
	{
		super(message);
	}

	public ServerAdminException(final Throwable throwable)
	{
		super(throwable);
	}
}
