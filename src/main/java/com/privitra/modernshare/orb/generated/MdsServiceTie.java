/*
 * Server-side servant that receives MdsService calls through MdsServicePOA and forwards each
 * operation unchanged to a delegate MdsService, declared exceptions included. The delegate can be
 * swapped with setDelegate, and a POA given at construction overrides the inherited default.
 * getService and getServiceFor return the servant's object reference narrowed to MdsServiceObject.
 */
package com.privitra.modernshare.orb.generated;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

public class MdsServiceTie
	extends MdsServicePOA
{
	private MdsService delegate;
	/**
	 * Null when the one-argument constructor is used, which makes _default_POA fall back to the
	 * inherited POA.
	 */
	private POA poa;

	public MdsServiceTie(
		MdsService delegate)
	{

		this.delegate = delegate;
	}

	public MdsServiceTie(
		MdsService delegate, POA poa)
	{

		this.delegate = delegate;
		this.poa = poa;
	}

	@Override
	public MdsServiceObject getService()
	{

		return MdsServiceHelper.narrow(_this_object());
	}

	@Override
	public MdsServiceObject getServiceFor(ORB orb) {

		// Same as getService but obtains the reference through the given ORB.
		return MdsServiceHelper.narrow(_this_object(orb));
	}

	public MdsService getDelegate()
	{

		return delegate;
	}

	public void setDelegate(MdsService delegate)
	{

		// Calls arriving after this go to the new delegate; nothing else is reset.
		this.delegate = delegate;
	}

	@Override
	public POA _default_POA()
	{

		if (poa != null)
		{
			return poa;
		}
		else
		{
			return super._default_POA();
		}
	}

	public void addUser(
			String _account,
			String _password) throws InternalErrorException
		, NoPrivilegeException, AccountExistException, LicenseErrorException
	{

		delegate.addUser(_account, _password);
	}

	public MdsClientInfo getClientInfo(String _account,
			String _clientId)
	{

		return delegate.getClientInfo(_account, _clientId);
	}

	public void recovery() throws InternalErrorException
		, NoPrivilegeException
	{

		delegate.recovery();
	}

	public void setClientInfo(MdsClientInfo _clientInfo)
	{

		delegate.setClientInfo(_clientInfo);
	}

	public MdsServerInfo getServerInfo()
	{

		return delegate.getServerInfo();
	}

	public void changePassword(String _account, String _password) throws AccountNotFoundException
	{

		delegate.changePassword(_account, _password);
	}

	public void deleteUser(
			String _account) throws InternalErrorException
		, AccountNotFoundException, NoPrivilegeException
	{

		delegate.deleteUser(_account);
	}

	public String backup() throws InternalErrorException
		, NoPrivilegeException
	{

		return delegate.backup();
	}
}
