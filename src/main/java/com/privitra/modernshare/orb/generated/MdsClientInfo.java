/*
 * Abstract client value type holding account, client id and XML data; _write and _read stream them
 * as three wide strings in the same order, and _type delegates to MdsClientInfoHelper.
 */
package com.privitra.modernshare.orb.generated;

/**
 * A value type for client 
 */

public abstract class MdsClientInfo implements org.omg.CORBA.portable.StreamableValue
{
	private String typeIds[] = { "IDL:com/privitra/modernshare/orb/generated/MdsClientInfo:1.0" };

	/**
	 * Default to empty strings, so an instance that was never assigned still holds non-null
	 * values.
	 */
	protected String account = "" ;
	protected String clientId = "" ;
	protected String xmlData = "" ;

	public abstract String getAccount();

	public abstract String getClientId();

	public abstract String getXmlData();

	public void _write(org.omg.CORBA.portable.OutputStream os)
	{
		os.write_wstring( account ) ;
		os.write_wstring( clientId ) ;
		os.write_wstring( xmlData ) ;
	}
	
	public void _read(org.omg.CORBA.portable.InputStream is)
	{
		account 	= is.read_wstring() ;
		clientId 	= is.read_wstring() ;
		xmlData 	= is.read_wstring() ;
	}
	
	public String[] _truncatable_ids()
	{
		return typeIds;
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return MdsClientInfoHelper.type();
	}

} // end of MdsClientInfo
