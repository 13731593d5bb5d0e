/*
 * Unmarshals server values: creates an empty ServerInfoImpl and has the CORBA stream read the wire
 * fields into it, returning that instance.
 */
package com.privitra.modernshare.orb;

import java.io.Serializable;

import org.omg.CORBA.portable.ValueFactory;
import org.omg.CORBA_2_3.portable.InputStream;

/**
 * 返回 Server Info value
 * <p>
 *
 */
public class ServerInfoValueFactory implements ValueFactory
{

    public ServerInfoValueFactory()
    {

    }


    public Serializable read_value(InputStream inputstream)
    {
        ServerInfoImpl serverinfo = new ServerInfoImpl();
        inputstream.read_value(serverinfo);
        return serverinfo;
    }
}
