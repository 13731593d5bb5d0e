package com.privitra.modernshare.orb.generated;

/**
 * A value type for server-side information to client 
 */


public abstract class MdsServerInfo implements org.omg.CORBA.portable.StreamableValue
{
	private String typeIds[] = { "IDL:com/privitra/modernshare/orb/generated/MdsServerInfo:1.0" };
	
	protected String 	host 		= "" ;
	protected int 		port 		= 0  ;
	protected String 	address 	= "" ;
	protected String 	version 	= "" ;
	protected String 	key 		= "" ;
	
	public abstract String getHost();
	
	public abstract int getPort();
	
	public abstract String getAddress();
	
	public abstract String getVersion();
	
	public abstract String getKey();
	
	public void _write(org.omg.CORBA.portable.OutputStream os)
	{
		os.write_wstring( host ) ;
		os.write_long( port ) ;
		os.write_wstring( address ) ;
		os.write_wstring( version ) ;
		os.write_string( key ) ;
	}
	
	public void _read(org.omg.CORBA.portable.InputStream is)
	{
		host 		=  is.read_wstring() ;
		port 		=  is.read_long() ;
		address 	=  is.read_wstring() ;
		version  	=  is.read_wstring() ;
		key 		=  is.read_string() ;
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
