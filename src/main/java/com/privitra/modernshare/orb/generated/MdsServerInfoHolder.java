/*
 * Wraps an MdsServerInfo in a mutable value field for out or inout passing, delegating _read,
 * _write and _type to MdsServerInfoHelper.
 */
package com.privitra.modernshare.orb.generated;

/**
 * This is used for the passing MdsServerInfo value type 
 */

public final class MdsServerInfoHolder implements org.omg.CORBA.portable.Streamable
{
	public MdsServerInfo value;

	/**
	 * Constructor
	 */
	public MdsServerInfoHolder()
	{
	}

	public MdsServerInfoHolder(MdsServerInfo t)
	{
		value = t;
	}

	public void _read(org.omg.CORBA.portable.InputStream istream)
	{
		// Overwrites any previously held value with the one unmarshalled from the stream.
		value = MdsServerInfoHelper.read(istream);
	}

	public void _write(org.omg.CORBA.portable.OutputStream ostream)
	{
		MdsServerInfoHelper.write(ostream, value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return MdsServerInfoHelper.type();
	}

}
