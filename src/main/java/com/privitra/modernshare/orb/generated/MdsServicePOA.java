/*
 * Server-side skeleton: a servant subclass implements the MdsService methods, and _invoke maps
 * each incoming operation name to a number through a static table, unmarshals the arguments, calls
 * the method and marshals the result or a declared user exception. Each branch creates the normal
 * reply before the call and swaps in an exception reply if a declared exception is caught.
 * getService and getServiceFor turn the servant into a narrowed object reference, and
 * _all_interfaces reports the single repository id.
 */
package com.privitra.modernshare.orb.generated;

/**
 * POA class for the MdsService interface
 */


public abstract class MdsServicePOA extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, MdsService
{
	/**
	 * Filled once in the static block below; the numbers must match the case labels in _invoke.
	 */
	private static final java.util.Hashtable operationIds= new java.util.Hashtable();

	static 
	{
		operationIds.put("addUser", new Integer(0));
		operationIds.put("getClientInfo", new Integer(1));
		operationIds.put("recovery", new Integer(2));
		operationIds.put("setClientInfo", new Integer(3));
		operationIds.put("getServerInfo", new Integer(4));
		operationIds.put("changePassword", new Integer(5));
		operationIds.put("deleteUser", new Integer(6));
		operationIds.put("backup", new Integer(7));
	}

	private String[] repositoryIds = {
		"IDL:com/privitra/modernshare/orb/generated/MdsService:1.0"
	};
	
	public MdsServiceObject getService()
	{
		// The reference comes from _this_object and is narrowed to the service type by
		// MdsServiceHelper.
		return MdsServiceHelper.narrow(_this_object());
	}
	
	public MdsServiceObject getServiceFor(org.omg.CORBA.ORB orb)
	{
		return MdsServiceHelper.narrow(_this_object(orb));
	}
	
	public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler) throws org.omg.CORBA.SystemException
	{
		org.omg.CORBA.portable.OutputStream out = null;
		// An unknown operation name yields null here and is reported to the caller as
		// BAD_OPERATION.
		Integer methodId = (Integer) operationIds.get(method);
		if(methodId == null)
		{
			throw new org.omg.CORBA.BAD_OPERATION(method + " not found");
		}
		
		switch(methodId.intValue())
		{
			case 0:
				try{
					String account = _input.read_wstring();
					String password = _input.read_wstring();
					// Arguments are read in the order the client wrote them, account then
					// password, before the reply exists.
					out = handler.createReply();
					addUser(account, password);
					break;
				}catch(InternalErrorException ex) {
					// Replacing out discards the normal reply created before the call, so only the
					// exception reply is returned.
					out = handler.createExceptionReply();
					InternalErrorHelper.write(out,ex);
					break;
				}catch(NoPrivilegeException ex) {
					out = handler.createExceptionReply();
					NoPrivilegeHelper.write(out,ex);
					break;
				}catch(AccountExistException ex) {
					out = handler.createExceptionReply();
					AccountExistHelper.write(out,ex);
					break;
				}catch(LicenseErrorException ex) {
					out = handler.createExceptionReply();
					LicenseErrorHelper.write(out,ex);
					break;
				}
			case 1:
				{
					String account = _input.read_wstring();
					String clientId = _input.read_wstring();
					out = handler.createReply();
					// getClientInfo declares no user exceptions, so nothing is caught here and any
					// runtime exception leaves _invoke.
					MdsClientInfoHelper.write(out, getClientInfo(account, clientId));
					break;
				}
			case 2:
				try {
					out = handler.createReply();
					recovery();
					break;
				}catch(InternalErrorException ex) {
					out = handler.createExceptionReply();
					InternalErrorHelper.write(out,ex);
					break;
				}catch(NoPrivilegeException ex) {
					out = handler.createExceptionReply();
					NoPrivilegeHelper.write(out,ex);
					break;
				}
			case 3:
				{
					// Reads a CORBA value by repository id; the cast to the 2.3 stream is required
					// for read_value with an id.
					MdsClientInfo clientInfo = (MdsClientInfo)((org.omg.CORBA_2_3.portable.InputStream) _input).read_value("IDL:com/privitra/modernshare/orb/generated/MdsClientInfo:1.0");
					out = handler.createReply();
					setClientInfo(clientInfo);
					break;
				}
			case 4:
				// Takes no arguments, so the reply is created at once and the server info value is
				// written into it.
				out = handler.createReply();
				MdsServerInfoHelper.write(out, getServerInfo());
				break;
			case 5:
				try {
					String account = _input.read_wstring();
					String password = _input.read_wstring();
					out = handler.createReply();
					changePassword(account, password);
					break;
				}catch(AccountNotFoundException ex) {
					out = handler.createExceptionReply();
					AccountNotFoundHelper.write(out,ex);
					break;
				}
			case 6:
				try {
					String account = _input.read_wstring();
					out = handler.createReply();
					deleteUser(account);
					break;
				} catch(InternalErrorException ex) {
					out = handler.createExceptionReply();
					InternalErrorHelper.write(out,ex);
					break;
				} catch(AccountNotFoundException ex) {
					out = handler.createExceptionReply();
					AccountNotFoundHelper.write(out,ex);
					break;
				} catch(NoPrivilegeException ex) {
					out = handler.createExceptionReply();
					NoPrivilegeHelper.write(out,ex);
					break;
				}
			case 7:
				try {
					out = handler.createReply();
					// The string returned by backup is written as a narrow string after the reply
					// header.
					out.write_string(backup());
					break;	
				} catch(InternalErrorException ex) {
					out = handler.createExceptionReply();
					InternalErrorHelper.write(out,ex);
					break;					 
				} catch(NoPrivilegeException ex) {
					out = handler.createExceptionReply();
					NoPrivilegeHelper.write(out,ex);
					break;					 
				}
			default:
		}
		return out;
	}

	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] _id)
	{
		return repositoryIds;
	}

}
