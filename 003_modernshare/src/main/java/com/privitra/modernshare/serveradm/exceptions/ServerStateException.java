package com.privitra.modernshare.serveradm.exceptions;

@SuppressWarnings("serial")
public final class ServerStateException extends Exception
{
	/**
	 * The no-argument form uses an empty message, so getMessage() is never null for it.
	 */
	public ServerStateException()
	{
		super("");
	}

	@SuppressWarnings("unused")
	public ServerStateException(final String message)
	{
		super(message);
	}
	
	@SuppressWarnings("unused")
	public ServerStateException(final Throwable throwable)
	{
		super(throwable);
	}
}
