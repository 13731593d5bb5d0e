/*
 * Marshals the AccountExist exception: type() lazily builds and caches an exception TypeCode with
 * one wide-string member, msg, while read and write put the repository id string first and then
 * msg, so both sides must keep this order.
 */
package com.privitra.modernshare.orb.generated;

/**
 * A helper class for the AccountExist exception 
 */


public final class AccountExistHelper
{
	private static org.omg.CORBA.TypeCode typeCode = null;

	public static org.omg.CORBA.TypeCode type()
	{
		
		// Built on the first call and reused afterwards.
		if(typeCode==null)
		{
			org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
			// A bound of 0 means an unbounded wide string.
			org.omg.CORBA.TypeCode membertype = orb.create_wstring_tc(0);
			org.omg.CORBA.StructMember members[] = new org.omg.CORBA.StructMember[1];
			members[0] = new org.omg.CORBA.StructMember("msg",membertype,null);
			typeCode = orb.create_exception_tc(AccountExistHelper.id(),"AccountExist",members);
		}
		
		return typeCode;
		
	}

	public static void insert(org.omg.CORBA.Any any,
			AccountExistException s) {
		any.type(type());
		write(any.create_output_stream(), s);
	}

	public static AccountExistException extract(org.omg.CORBA.Any any) {
		return read(any.create_input_stream());
	}

	public static String id() {
		return "IDL:com/privitra/modernshare/orb/generated/AccountExist:1.0";
	}

	public static AccountExistException read(org.omg.CORBA.portable.InputStream istream) {
		AccountExistException retval = new AccountExistException();
		String _id = istream.read_string();
		// A different leading id means the stream holds some other exception, so MARSHAL is raised
		// rather than reading msg from it.
		if(_id.equals(id())) {
			retval.msg = istream.read_wstring();
		} else {
			throw new org.omg.CORBA.MARSHAL("wrong id");
		}
		return retval;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, AccountExistException value) {
		ostream.write_string(id());
		ostream.write_wstring( value.msg ) ;
	}

}
