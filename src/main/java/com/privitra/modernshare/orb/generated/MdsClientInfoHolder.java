/*
 * Wraps an MdsClientInfo in a mutable value field so it can be passed as an out or inout argument;
 * _read, _write and _type delegate to MdsClientInfoHelper.
 */
package com.privitra.modernshare.orb.generated;

/**
 * This is used for the passing MdsClientInfo value type 
 */

public final class MdsClientInfoHolder implements org.omg.CORBA.portable.Streamable
{
    public MdsClientInfo value;

    /**
     * Constructor
     */
    public MdsClientInfoHolder()
    {
    }

    public MdsClientInfoHolder(MdsClientInfo t)
    {
        value = t;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        // Replaces the held value with the one read from the stream.
        value = MdsClientInfoHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        MdsClientInfoHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return MdsClientInfoHelper.type();
    }

}
