/*
 * Declares the eight server-side operations of the Mds service as a plain Java interface, so an
 * implementation can be handed to MdsServicePOATie, which forwards each incoming call to it.
 */
package com.privitra.modernshare.orb.generated;

public interface MdsServiceOperations
{
    com.privitra.modernshare.orb.generated.MdsServerInfo getServerInfo();
    /**
     * Declares no exceptions, so an implementation can only report failure through its return
     * value or an unchecked exception.
     */
    com.privitra.modernshare.orb.generated.MdsClientInfo getClientInfo(String account, String clientid);
    void setClientInfo(com.privitra.modernshare.orb.generated.MdsClientInfo info);
    /**
     * Declares only AccountNotFound, unlike addUser and deleteUser, which also declare NoPrivilege
     * and InternalError.
     */
    void changePassword(String account, String newpassword) throws com.privitra.modernshare.orb.generated.AccountNotFound;
    void addUser(String account, String password) throws com.privitra.modernshare.orb.generated.InternalError, com.privitra.modernshare.orb.generated.NoPrivilege, com.privitra.modernshare.orb.generated.AccountExist, com.privitra.modernshare.orb.generated.LicenseError;
    void deleteUser(String account) throws com.privitra.modernshare.orb.generated.InternalError, com.privitra.modernshare.orb.generated.AccountNotFound, com.privitra.modernshare.orb.generated.NoPrivilege;
    String backup() throws com.privitra.modernshare.orb.generated.InternalError, com.privitra.modernshare.orb.generated.NoPrivilege;
    void recovery() throws com.privitra.modernshare.orb.generated.InternalError, com.privitra.modernshare.orb.generated.NoPrivilege;
}
