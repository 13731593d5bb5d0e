/*
 * Checked exception built from a message, a cause or nothing; without arguments its message is
 * empty, not null.
 */
package com.privitra.modernshare.serveradm.exceptions;

@SuppressWarnings("serial")
public final class ServerCommandException extends Exception
{
	public ServerCommandException()
	{
		super("");
	}

	public ServerCommandException(final String message)
	{
		super(message);
	}

	public ServerCommandException(final Throwable throwable)
	{
		super(throwable);
	}
}
