/*
 * Checked exception with constructors taking a message, a cause, both or neither; the no-argument
 * form sets an empty message, not null.
 */
package com.privitra.modernshare.serveradm.exceptions;

@SuppressWarnings("serial")
public final class ServerConfigException extends Exception
{
	public ServerConfigException()
	{
		super("");
	}

	public ServerConfigException(final String message, final Throwable throwable)
	{
		super(message, throwable);
	}

	public ServerConfigException(final String message)
	{
		super(message);
	}

	public ServerConfigException(final Throwable throwable)
	{
		super(throwable);
	}
}
