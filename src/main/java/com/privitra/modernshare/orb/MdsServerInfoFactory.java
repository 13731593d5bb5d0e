/*
 * Unmarshals an MdsServerInfo for CORBA: it creates an empty MdsServerInfoImpl and lets the input
 * stream fill its state before returning it.
 */
package com.privitra.modernshare.orb;

import com.privitra.modernshare.orb.generated.MdsServerInfo;

import java.io.Serializable;

import org.omg.CORBA.portable.ValueFactory;
import org.omg.CORBA_2_3.portable.InputStream;

public class MdsServerInfoFactory implements ValueFactory {
	public Serializable read_value(InputStream is) {
		MdsServerInfo string = new MdsServerInfoImpl();
		is.read_value(string);
		return string;
	}
}
