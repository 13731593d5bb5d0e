/*
 * Connects the generated MdsServicePOA skeleton to any MdsServiceOperations implementation by
 * delegation, so the implementation need not extend a CORBA servant class. Each operation method
 * forwards its arguments unchanged to the current delegate and returns its result. Any declared
 * exception thrown by the delegate passes straight back through to the skeleton. An optional POA
 * chosen at construction overrides the default one used when the servant is activated through
 * _this.
 */
package com.privitra.modernshare.orb.generated;

public class MdsServicePOATie
    extends com.privitra.modernshare.orb.generated.MdsServicePOA
{
    /**
     * Receives every forwarded call and can be swapped later with _delegate(delegate). If it is
     * null, any operation fails with a NullPointerException.
     */
    private com.privitra.modernshare.orb.generated.MdsServiceOperations _delegate;
    /**
     * Stays null when the one-argument constructor is used, in which case _default_POA falls back
     * to the superclass.
     */
    private org.omg.PortableServer.POA _poa;

    public MdsServicePOATie(com.privitra.modernshare.orb.generated.MdsServiceOperations delegate)
    {
        _delegate = delegate;
    }

    public MdsServicePOATie(com.privitra.modernshare.orb.generated.MdsServiceOperations delegate, org.omg.PortableServer.POA poa)
    {
        _delegate = delegate;
        _poa = poa;
    }

    public com.privitra.modernshare.orb.generated.MdsService _this()
    {
        // _this_object() uses the POA from _default_POA, and the helper narrows the plain object
        // reference to the typed MdsService interface.
        return com.privitra.modernshare.orb.generated.MdsServiceHelper.narrow(_this_object());
    }

    public com.privitra.modernshare.orb.generated.MdsService _this(org.omg.CORBA.ORB orb)
    {
        // This variant first ties the servant to the given ORB before obtaining and narrowing the
        // reference.
        return com.privitra.modernshare.orb.generated.MdsServiceHelper.narrow(_this_object(orb));
    }

    public com.privitra.modernshare.orb.generated.MdsServiceOperations _delegate()
    {
        return _delegate;
    }

    public void _delegate(com.privitra.modernshare.orb.generated.MdsServiceOperations delegate)
    {
        _delegate = delegate;
    }

    public org.omg.PortableServer.POA _default_POA()
    {
        // With the two-argument constructor the supplied POA is returned. With the one-argument
        // constructor the superclass default is returned instead.
        if (_poa != null)
            return _poa;
        else
            return super._default_POA();
    }

    public void addUser(String account, String password) throws com.privitra.modernshare.orb.generated.InternalError, com.privitra.modernshare.orb.generated.NoPrivilege, com.privitra.modernshare.orb.generated.AccountExist, com.privitra.modernshare.orb.generated.LicenseError
    {
    _delegate.addUser(account, password);
    }

    public com.privitra.modernshare.orb.generated.MdsClientInfo getClientInfo(String account, String clientid)
    {
    return _delegate.getClientInfo(account, clientid);
    }

    public void recovery() throws com.privitra.modernshare.orb.generated.InternalError, com.privitra.modernshare.orb.generated.NoPrivilege
    {
    _delegate.recovery();
    }

    public void setClientInfo(MdsClientInfo info)
    {
    // The unqualified MdsClientInfo resolves to the same package type named in full elsewhere.
    _delegate.setClientInfo(info);
    }

    public com.privitra.modernshare.orb.generated.MdsServerInfo getServerInfo()
    {
    return _delegate.getServerInfo();
    }

    public void changePassword(String account, String newpassword) throws com.privitra.modernshare.orb.generated.AccountNotFound
    {
    _delegate.changePassword(account, newpassword);
    }

    public void deleteUser(String account) throws com.privitra.modernshare.orb.generated.InternalError, com.privitra.modernshare.orb.generated.AccountNotFound, com.privitra.modernshare.orb.generated.NoPrivilege
    {
    _delegate.deleteUser(account);
    }

    public String backup() throws com.privitra.modernshare.orb.generated.InternalError, com.privitra.modernshare.orb.generated.NoPrivilege
    {
    return _delegate.backup();
    }

}
