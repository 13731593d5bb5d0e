/*
 * Marshals MdsClientInfo as a CORBA value: type() lazily builds and caches a value TypeCode with
 * three unbounded wide-string members, insert and extract move instances in and out of an Any, and
 * read and write go through the CORBA 2.3 value stream using the repository id from id().
 */
package com.privitra.modernshare.orb.generated;

/**
 * A helper class for the MdsClientInfo value type
 */

public abstract class MdsClientInfoHelper {
	private static org.omg.CORBA.TypeCode type = null;

	public static void insert(org.omg.CORBA.Any any, MdsClientInfo t) {
		// Uses the TypeCode the instance itself reports, which for MdsClientInfo is this helper's
		// type().
		any.insert_Value(t, t._type());
	}

	public static MdsClientInfo extract(org.omg.CORBA.Any any) {
		return (MdsClientInfo) any.extract_Value();
	}

	public static org.omg.CORBA.TypeCode type() {
		// Built once, on the first call.
		if (type == null) {
			org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
			type = orb
					.create_value_tc(
							"IDL:com/privitra/modernshare/orb/generated/MdsClientInfo:1.0",
							"MdsClientInfo", (short) 0, null,
							new org.omg.CORBA.ValueMember[] {
									new org.omg.CORBA.ValueMember("",
											"IDL:account:1.0", "MdsClientInfo",
											"1.0",
											orb.create_wstring_tc(0), null,
											(short) 0),
									new org.omg.CORBA.ValueMember("",
											"IDL:clientid:1.0", "MdsClientInfo",
											"1.0",
											orb.create_wstring_tc(0), null,
											(short) 0),
									new org.omg.CORBA.ValueMember("",
											"IDL:xmldata:1.0", "MdsClientInfo",
											"1.0",
											orb.create_wstring_tc(0), null,
											(short) 0), });
		// end of create_value_tc
		}
		return type;
	} // end of type

	public static String id() {
		return "IDL:com/privitra/modernshare/orb/generated/MdsClientInfo:1.0";
	}

	public static MdsClientInfo read(org.omg.CORBA.portable.InputStream istream) {
		// The cast needs a CORBA 2.3 stream; with any other stream type it throws
		// ClassCastException.
		return (MdsClientInfo) ((org.omg.CORBA_2_3.portable.InputStream) istream)
				.read_value(id());
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream,
			MdsClientInfo valuetype) {
		((org.omg.CORBA_2_3.portable.OutputStream) ostream).write_value(
				valuetype, id());
	}
}
