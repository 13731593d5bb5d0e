/*
 * Checked exception built from a message, a cause or nothing; without arguments its message is
 * empty, not null.
 */
package com.privitra.modernshare.serveradm.exceptions;

@SuppressWarnings("serial")
public final class ServerStateException extends Exception
{
	public ServerStateException()
	{
		super("");
	}

	public ServerStateException(final String message)
	{
		super(message);
	}
	
	public ServerStateException(final Throwable throwable)
	{
		super(throwable);
	}
}
