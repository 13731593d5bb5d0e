/*
 * Builds an empty ClientInfoImpl and lets the CORBA input stream fill it, so received client
 * values arrive as this concrete class.
 */
package com.privitra.modernshare.orb;

import java.io.Serializable;

import org.omg.CORBA.portable.ValueFactory;
import org.omg.CORBA_2_3.portable.InputStream;

public class ClientInfoValueFactory implements ValueFactory {

	public ClientInfoValueFactory() {
		// no action
	}

	public Serializable read_value(InputStream is) {
		ClientInfoImpl clientImpl = new ClientInfoImpl();
		is.read_value(clientImpl);
		return clientImpl;
	}

}
