/*
 * Holds an MdsServiceObject reference in a mutable field so it can travel as an out or inout
 * argument; streaming and the TypeCode are delegated to MdsServiceHelper.
 */
package com.privitra.modernshare.orb.generated;

/**
 * A holder support for the MdsService interface
 */

public final class MdsServiceHolder implements org.omg.CORBA.portable.Streamable
{
    public MdsServiceObject value;
    
    /**
     * this is MdsServiceHolder's constructor
     */
    public MdsServiceHolder()
    {
    }
    
    public MdsServiceHolder(MdsServiceObject t)
    {
        value = t;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        // Replaces the held reference with the one read from the stream.
        value = MdsServiceHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        MdsServiceHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {                                                      
        return MdsServiceHelper.type();
    }

}
