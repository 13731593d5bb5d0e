/*
 * Abstract server value type; _write and _read stream its five fields in one fixed order, and
 * _type delegates to MdsServerInfoHelper.
 */
package com.privitra.modernshare.orb.generated;

/**
 * A value type for server-side information to client 
 */


public abstract class MdsServerInfo implements org.omg.CORBA.portable.StreamableValue
{
	private String typeIds[] = { "IDL:com/privitra/modernshare/orb/generated/MdsServerInfo:1.0" };
	
	protected String 	host 		= "" ;
	protected int 		port 		= 0  ;
	protected String 	adminName 	= "" ;
	protected String 	adminEmail 	= "" ;
	protected String 	licenseType 	= "" ;
	
	public abstract String getHost();
	
	public abstract int getPort();
	
	public abstract String getAdminName();
	
	public abstract String getAdminEmail();
	
	public abstract String getLicenseType();
	
	public void _write(org.omg.CORBA.portable.OutputStream os)
	{
		os.write_wstring( host ) ;
		// Port goes out as a CORBA long, which is 32 bits and matches the Java int.
		os.write_long( port ) ;
		os.write_wstring( adminName ) ;
		os.write_wstring( adminEmail ) ;
		// License type uses a narrow string while the other text fields use wide strings; _read
		// must mirror this exactly or the stream falls out of step.
		os.write_string( licenseType ) ;
	}
	
	public void _read(org.omg.CORBA.portable.InputStream is)
	{
		host 		=  is.read_wstring() ;
		port 		=  is.read_long() ;
		adminName 	=  is.read_wstring() ;
		adminEmail  	=  is.read_wstring() ;
		licenseType 	=  is.read_string() ;
	}
	
	public String[] _truncatable_ids()
	{
		return typeIds;
	}
	
	public org.omg.CORBA.TypeCode _type()
	{
		return MdsServerInfoHelper.type();
	}

} // end of MdsServerInfo
