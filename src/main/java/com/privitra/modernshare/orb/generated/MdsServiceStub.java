/*
 * Client-side proxy for MdsService that either marshals each call into a GIOP request or, when the
 * target is colocated, calls the servant directly. Every operation follows the same shape: a loop
 * that runs while the object is remote, writes the arguments, invokes, reads any result and maps
 * user exceptions by repository id through the matching helper; then a local path bracketed by
 * _servant_preinvoke and _servant_postinvoke. Argument order and string kinds written here must
 * match what the server reads.
 */
package com.privitra.modernshare.orb.generated;

public class MdsServiceStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements MdsServiceObject
{
	/**
	 * Repository ids reported through _ids(); the single entry is the MdsService id also checked
	 * by MdsServiceHelper.narrow.
	 */
	private String[] repositoryIds =
	{
		"IDL:com/privitra/modernshare/orb/generated/MdsService:1.0"
	};
	/**
	 * Expected servant type handed to _servant_preinvoke on every local path.
	 */
	public static final Class _opsClass = MdsService.class;
	public String[] _ids()
	{
		return repositoryIds;
	}
	public void addUser(String _account, String _password) throws InternalErrorException
		, NoPrivilegeException, AccountExistException, LicenseErrorException
	{

		// Remote path: the loop repeats only after a RemarshalException, and _is_local() is
		// checked again on each pass, so a retry may switch to the local path.
		while (!_is_local())
		{
			org.omg.CORBA.portable.InputStream in = null;
			try
			{
				// The second argument asks for a reply; both values are written as wide strings in
				// the order account, password.
				org.omg.CORBA.portable.OutputStream out = (org.omg.CORBA.portable.OutputStream)_request("addUser", true);
				out.write_wstring(_account);
				out.write_wstring(_password);
				in = (org.omg.CORBA.portable.InputStream)_invoke(out);
			}
			catch (org.omg.CORBA.portable.RemarshalException _exception)
			{
				// RemarshalException means the request must be rebuilt and resent, so marshalling
				// restarts from the top of the loop.
				continue;
			}
			catch (org.omg.CORBA.portable.ApplicationException _exception)
			{
				// Each declared user exception is matched by repository id and unmarshalled by its
				// helper; any other id becomes a RuntimeException carrying that id.
				String _exception_id = _exception.getId();
				if (_exception_id.equals("IDL:com/privitra/modernshare/orb/generated/InternalError:1.0"))
					throw InternalErrorHelper.read(_exception.getInputStream());
				else
					if (_exception_id.equals("IDL:com/privitra/modernshare/orb/generated/NoPrivilege:1.0"))
						throw NoPrivilegeHelper.read(_exception.getInputStream());
					else
						if (_exception_id.equals("IDL:com/privitra/modernshare/orb/generated/AccountExist:1.0"))
							throw AccountExistHelper.read(_exception.getInputStream());
						else
							if (_exception_id.equals("IDL:com/privitra/modernshare/orb/generated/LicenseError:1.0"))
								throw LicenseErrorHelper.read(_exception.getInputStream());
							else
								throw new RuntimeException("Unexpected exception " + _exception_id);
			}
			finally
			{
				// Runs on every exit, including retries and thrown exceptions; in is still null if
				// _invoke did not return.
				_releaseReply(in);
			}
			// Reached only after _invoke returned normally; a void operation has no reply body to
			// read.
			return;
		}
		// Local path: the servant is obtained and called without marshalling; a null ServantObject
		// is reported as UNKNOWN.
		org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("addUser", _opsClass);
		if (_so == null)
			throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
		MdsService _self = (MdsService)_so.servant;
		try
		{
			_self.addUser(_account, _password)
;
		}
		finally
		{
			// Must pair with the preinvoke above, even when the servant throws.
			_servant_postinvoke(_so);
		}
	}

	public MdsClientInfo getClientInfo(String _account, String _clientId)
	{

		while (!_is_local())
		{
			org.omg.CORBA.portable.InputStream in = null;
			try
			{
				org.omg.CORBA.portable.OutputStream out = (org.omg.CORBA.portable.OutputStream)_request("getClientInfo", true);
				// Arguments are written in order: account, then client id.
				out.write_wstring(_account);
				out.write_wstring(_clientId);
				in = (org.omg.CORBA.portable.InputStream)_invoke(out);
				// The value is read here, before finally releases the reply stream, and the return
				// also ends the loop.
				return (MdsClientInfo) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value("IDL:com/privitra/modernshare/orb/generated/MdsClientInfo:1.0");
			}
			catch (org.omg.CORBA.portable.RemarshalException _exception)
			{
				continue;
			}
			catch (org.omg.CORBA.portable.ApplicationException _exception)
			{
				String _exception_id = _exception.getId();
				// getClientInfo declares no user exceptions, so any application exception,
				// whatever its id, becomes a RuntimeException.
				throw new RuntimeException("Unexpected exception " + _exception_id);
			}
			finally
			{
				_releaseReply(in);
			}
		}
		org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getClientInfo", _opsClass);
		if (_so == null)
			throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
		MdsService _self = (MdsService)_so.servant;
		try
		{
			return  _self.getClientInfo(_account, _clientId)
;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
	}

	public void recovery() throws InternalErrorException
		, NoPrivilegeException
	{

		while (!_is_local())
		{
			org.omg.CORBA.portable.InputStream in = null;
			try
			{
				// No arguments are written; the request carries only the operation name.
				org.omg.CORBA.portable.OutputStream out = (org.omg.CORBA.portable.OutputStream)_request("recovery", true);
				in = (org.omg.CORBA.portable.InputStream)_invoke(out);
			}
			catch (org.omg.CORBA.portable.RemarshalException _exception)
			{
				continue;
			}
			catch (org.omg.CORBA.portable.ApplicationException _exception)
			{
				String _exception_id = _exception.getId();
				// Only InternalError and NoPrivilege ids are mapped; any other id becomes a
				// RuntimeException.
				if (_exception_id.equals("IDL:com/privitra/modernshare/orb/generated/InternalError:1.0"))
					throw InternalErrorHelper.read(_exception.getInputStream());
				else
					if (_exception_id.equals("IDL:com/privitra/modernshare/orb/generated/NoPrivilege:1.0"))
						throw NoPrivilegeHelper.read(_exception.getInputStream());
					else
						throw new RuntimeException("Unexpected exception " + _exception_id);
			}
			finally
			{
				_releaseReply(in);
			}
			return;
		}
		org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("recovery", _opsClass);
		if (_so == null)
			throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
		MdsService _self = (MdsService)_so.servant;
		try
		{
			_self.recovery()
;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
	}

	public void setClientInfo(MdsClientInfo _clientInfo)
	{

		while (!_is_local())
		{
			org.omg.CORBA.portable.InputStream in = null;
			try
			{
				org.omg.CORBA.portable.OutputStream out = (org.omg.CORBA.portable.OutputStream)_request("setClientInfo", true);
				// Unlike getClientInfo, which reads its result with read_value directly, this
				// argument is written through MdsClientInfoHelper.
				MdsClientInfoHelper.write(out, _clientInfo);
				in = (org.omg.CORBA.portable.InputStream)_invoke(out);
			}
			catch (org.omg.CORBA.portable.RemarshalException _exception)
			{
				continue;
			}
			catch (org.omg.CORBA.portable.ApplicationException _exception)
			{
				String _exception_id = _exception.getId();
				// setClientInfo declares no user exceptions, so every application exception
				// becomes a RuntimeException.
				throw new RuntimeException("Unexpected exception " + _exception_id);
			}
			finally
			{
				_releaseReply(in);
			}
			return;
		}
		org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("setClientInfo", _opsClass);
		if (_so == null)
			throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
		MdsService _self = (MdsService)_so.servant;
		try
		{
			_self.setClientInfo(_clientInfo)
;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
	}

	public MdsServerInfo getServerInfo()
	{

		while (!_is_local())
		{
			org.omg.CORBA.portable.InputStream in = null;
			try
			{
				org.omg.CORBA.portable.OutputStream out = (org.omg.CORBA.portable.OutputStream)_request("getServerInfo", true);
				in = (org.omg.CORBA.portable.InputStream)_invoke(out);
				// Uses the same repository id as MdsServerInfoHelper.read but reads straight from
				// the reply before it is released.
				return (MdsServerInfo) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(MdsServerInfoHelper.id());
			}
			catch (org.omg.CORBA.portable.RemarshalException _exception)
			{
				continue;
			}
			catch (org.omg.CORBA.portable.ApplicationException _exception)
			{
				String _exception_id = _exception.getId();
				throw new RuntimeException("Unexpected exception " + _exception_id);
			}
			finally
			{
				_releaseReply(in);
			}
		}
		// Same local path as the other operations: preinvoke, direct servant call, postinvoke in
		// finally.
		org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getServerInfo", _opsClass);
		if (_so == null)
			throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
		MdsService _self = (MdsService)_so.servant;
		try
		{
			return  _self.getServerInfo()
;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
	}

	public void changePassword(String _account, String _password) throws AccountNotFoundException
	{

		while (!_is_local())
		{
			org.omg.CORBA.portable.InputStream in = null;
			try
			{
				org.omg.CORBA.portable.OutputStream out = (org.omg.CORBA.portable.OutputStream)_request("changePassword", true);
				// Arguments go in order: account, then the new password.
				out.write_wstring(_account);
				out.write_wstring(_password);
				in = (org.omg.CORBA.portable.InputStream)_invoke(out);
			}
			catch (org.omg.CORBA.portable.RemarshalException _exception)
			{
				continue;
			}
			catch (org.omg.CORBA.portable.ApplicationException _exception)
			{
				String _exception_id = _exception.getId();
				// AccountNotFound is the only user exception changePassword maps; any other id
				// becomes a RuntimeException.
				if (_exception_id.equals("IDL:com/privitra/modernshare/orb/generated/AccountNotFound:1.0"))
					throw AccountNotFoundHelper.read(_exception.getInputStream());
				else
					throw new RuntimeException("Unexpected exception " + _exception_id);
			}
			finally
			{
				_releaseReply(in);
			}
			return;
		}
		org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("changePassword", _opsClass);
		if (_so == null)
			throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
		MdsService _self = (MdsService)_so.servant;
		try
		{
			_self.changePassword(_account, _password)
;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
	}

	public void deleteUser(String _account) throws InternalErrorException
		, AccountNotFoundException, NoPrivilegeException
	{

		while (!_is_local())
		{
			org.omg.CORBA.portable.InputStream in = null;
			try
			{
				org.omg.CORBA.portable.OutputStream out = (org.omg.CORBA.portable.OutputStream)_request("deleteUser", true);
				// The account is the only argument, written as a wide string.
				out.write_wstring(_account);
				in = (org.omg.CORBA.portable.InputStream)_invoke(out);
			}
			catch (org.omg.CORBA.portable.RemarshalException _exception)
			{
				continue;
			}
			catch (org.omg.CORBA.portable.ApplicationException _exception)
			{
				String _exception_id = _exception.getId();
				// InternalError, AccountNotFound and NoPrivilege are mapped here; any other id
				// becomes a RuntimeException.
				if (_exception_id.equals("IDL:com/privitra/modernshare/orb/generated/InternalError:1.0"))
					throw InternalErrorHelper.read(_exception.getInputStream());
				else
					if (_exception_id.equals("IDL:com/privitra/modernshare/orb/generated/AccountNotFound:1.0"))
						throw AccountNotFoundHelper.read(_exception.getInputStream());
					else
						if (_exception_id.equals("IDL:com/privitra/modernshare/orb/generated/NoPrivilege:1.0"))
							throw NoPrivilegeHelper.read(_exception.getInputStream());
						else
							throw new RuntimeException("Unexpected exception " + _exception_id);
			}
			finally
			{
				_releaseReply(in);
			}
			return;
		}
		org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("deleteUser", _opsClass);
		if (_so == null)
			throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
		MdsService _self = (MdsService)_so.servant;
		try
		{
			_self.deleteUser(_account)
;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
	}

	public String backup() throws InternalErrorException
		, NoPrivilegeException
	{

		while (!_is_local())
		{
			org.omg.CORBA.portable.InputStream in = null;
			try
			{
				org.omg.CORBA.portable.OutputStream out = (org.omg.CORBA.portable.OutputStream)_request("backup", true);
				in = (org.omg.CORBA.portable.InputStream)_invoke(out);
				// The result is a narrow string, read with read_string before the reply is
				// released.
				return in.read_string();
			}
			catch (org.omg.CORBA.portable.RemarshalException _exception)
			{
				continue;
			}
			catch (org.omg.CORBA.portable.ApplicationException _exception)
			{
				String _exception_id = _exception.getId();
				if (_exception_id.equals("IDL:com/privitra/modernshare/orb/generated/InternalError:1.0"))
					throw InternalErrorHelper.read(_exception.getInputStream());
				else
					if (_exception_id.equals("IDL:com/privitra/modernshare/orb/generated/NoPrivilege:1.0"))
						throw NoPrivilegeHelper.read(_exception.getInputStream());
					else
						throw new RuntimeException("Unexpected exception " + _exception_id);
			}
			finally
			{
				_releaseReply(in);
			}
		}
		// On the local path the servant's result is returned directly, and postinvoke still runs
		// in finally.
		org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("backup", _opsClass);
		if (_so == null)
			throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
		MdsService _self = (MdsService)_so.servant;
		try
		{
			return  _self.backup()
;
		}
		finally
		{
			_servant_postinvoke(_so);
		}
	}
}
