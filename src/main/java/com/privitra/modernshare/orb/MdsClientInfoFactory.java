/*
 * Unmarshals an MdsClientInfo for CORBA: it creates an empty MdsClientInfoImpl and lets the input
 * stream fill its state before returning it.
 */
package com.privitra.modernshare.orb;

import com.privitra.modernshare.orb.generated.MdsClientInfo;

import java.io.Serializable;

import org.omg.CORBA.portable.ValueFactory;
import org.omg.CORBA_2_3.portable.InputStream;

public class MdsClientInfoFactory implements ValueFactory {

	public Serializable read_value(InputStream is) {
		MdsClientInfo string = new MdsClientInfoImpl();
		is.read_value(string);
		return string;
	}
}
