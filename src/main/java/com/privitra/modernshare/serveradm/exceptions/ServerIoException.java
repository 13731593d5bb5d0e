/*
 * Checked exception built from a message, a cause or nothing; without arguments its message is
 * empty, not null.
 */
package com.privitra.modernshare.serveradm.exceptions;

@SuppressWarnings("serial")
public final class ServerIoException extends Exception
{
	public ServerIoException()
	{
		super("");
	}

	public ServerIoException(final String message)
	{
		super(message);
	}
	
	public ServerIoException(final Throwable throwable)
	{
		super(throwable);
	}
}
