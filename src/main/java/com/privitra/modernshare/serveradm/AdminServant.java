/*
 * Serves the remote administration interface. Each call first works out who the caller is. It then
 * hands the work to the account store, the repository manager or the per-client config store, and
 * turns their checked exceptions into the interface's own exceptions. The caller is the SAS
 * principal name that the security interceptor leaves in a PICurrent slot for the request being
 * served. Account and repository calls need the administrator account. Password and client-config
 * calls also allow the account's owner, and server info needs no check.
 */
package com.privitra.modernshare.serveradm;

import com.privitra.modernshare.orb.generated.NoPrivilegeException;
import com.privitra.modernshare.orb.generated.MdsServicePOA;
import com.privitra.modernshare.orb.generated.AccountNotFoundException;
import com.privitra.modernshare.orb.generated.LicenseErrorException;
import com.privitra.modernshare.orb.generated.InternalErrorException;
import com.privitra.modernshare.orb.generated.MdsClientInfo;
import com.privitra.modernshare.orb.generated.MdsServerInfo;
import com.privitra.modernshare.model.exceptions.AccountExistException;
import com.privitra.modernshare.model.exceptions.LicenseException;
import com.privitra.modernshare.model.exceptions.AccountNotExistException;
import com.privitra.modernshare.serveradm.exceptions.RepositoryException;
import com.privitra.modernshare.orb.ClientInfoImpl;
import com.privitra.modernshare.orb.ServerInfoImpl;

import org.jacorb.security.sas.SASInitializer;
import org.omg.CORBA_2_3.ORB;
import org.omg.PortableInterceptor.Current;

public class AdminServant extends MdsServicePOA {

    private com.privitra.modernshare.ipcommon.AppEnvironment appContext =
        com.privitra.modernshare.ipcommon.AppEnvironment.getInstance();
    /**
     * Shared server settings; every privilege check below compares the caller with the
     * administrator account taken from here.
     */
    private com.privitra.modernshare.model.ServerConfig config;
    private com.privitra.modernshare.model.SvnAccessManager accounts = null;
    private RepositoryManager repositoryManager = null;

    private ORB orb = null;
    private com.privitra.modernshare.model.UserConfigDao userConfigDao = null;

    public AdminServant(ORB orb,
                        com.privitra.modernshare.model.SvnAccessManager accounts,
                        RepositoryManager repositoryManager,
                        com.privitra.modernshare.model.UserConfigDao userConfigDao) {
        this.orb = orb;
        this.accounts = accounts;
        this.repositoryManager = repositoryManager;

        config = com.privitra.modernshare.model.ServerConfig.getInstance();
        this.userConfigDao = userConfigDao;
    }

    /**
     * Reads the principal name stored for the current request from the SAS slot in PICurrent. Any
     * failure, such as an empty slot that cannot be extracted as a string, is logged and gives
     * null instead of an exception.
     */
    private String currentPrincipalName(){
        String ret = null;
        try{
            Current piCurrent =
                (Current)orb.resolve_initial_references("PICurrent");
            org.omg.CORBA.Any anyPrincipal =
                piCurrent.get_slot(SASInitializer.sasPrincipalNamePIC);
            ret = anyPrincipal.extract_string();
        }
        catch( Exception ex ){
            appContext.getLogger().error("Exception accessing PICurrent: ", ex);
        }
        return ret;
    }

    /**
     * The caller may act on its own account only, the administrator on any.
     */
    private void checkAccount(String username) {
        // A null principal matches neither name, so an unauthenticated request gets NO_PERMISSION.
        // Example: principal user1 may act on user1 but not on user2, while the administrator may
        // act on both.
        String principal = currentPrincipalName();
        if (!username.equals(principal) && !config.getAdministratorAccount().equals(principal)) {
            throw new org.omg.CORBA.NO_PERMISSION();
        }
    }


    /**
     * Only the administrator may create accounts. The store's AccountExistException is rethrown as
     * the interface exception of the same name with its message kept, and a LicenseException
     * becomes LicenseErrorException.
     */
    public void addUser(String username, String password)
        throws InternalErrorException,
               NoPrivilegeException,
               com.privitra.modernshare.orb.generated.AccountExistException,
               LicenseErrorException
    {
        appContext.getLogger().info("Adding new account for " + username + " ...");
        if (!currentPrincipalName().equals(config.getAdministratorAccount())) {
            throw new NoPrivilegeException();
        }

        try {
            accounts.addUser(username, password);
        } catch (AccountExistException e) {
            throw new com.privitra.modernshare.orb.generated.AccountExistException(e.getLocalizedMessage());
        } catch (LicenseException e) {
            throw new LicenseErrorException();
        }
        appContext.getLogger().info("Adding new account is successful.");
    }

    /**
     * Administrator only; a missing account comes back as AccountNotFoundException carrying the
     * store's message.
     */
    public void deleteUser(String username) throws AccountNotFoundException, NoPrivilegeException

    {
        appContext.getLogger().info("Deleting account for " + username + " ...");
        if (!currentPrincipalName().equals(config.getAdministratorAccount())) {
            throw new NoPrivilegeException();
        }

        try
        {
            accounts.removeUser(username);
        }
        catch (AccountNotExistException e){
            throw new AccountNotFoundException(e.getLocalizedMessage());
        }
        appContext.getLogger().info("Deleting account is successful.");
    }

    /**
     * Returns the virtual host and port from the config, the administrator's name and e-mail, and
     * the type name of the loaded license.
     */
    public MdsServerInfo getServerInfo() {
        String svnHostname = config.getVirtualHost();
        int svnPort = config.getSvnServerPort();
        com.privitra.modernshare.apress.LicenseLoader licenseManager =
            com.privitra.modernshare.apress.LicenseLoader.getInstance();
        String adminName = config.getAdministratorName();
        String adminEmail = config.getAdministratorEmail();
        com.privitra.modernshare.apress.LicenseInfo license =
            licenseManager.getLicense();
        MdsServerInfo server =
            new ServerInfoImpl(
                svnHostname, svnPort, adminName, adminEmail,
                license.getType().name());

        return server;

    }

    /**
     * A refused caller gets the system exception NO_PERMISSION from checkAccount here, not
     * NoPrivilegeException as in the administrator-only calls.
     */
    public void changePassword(String username, String password)
        throws AccountNotFoundException
    {
        appContext.getLogger().info("Changing password for " + username
                                + " ...");
        checkAccount(username);
        try {
            accounts.changePassword(username, password);
        } catch (AccountNotExistException e) {
            throw new AccountNotFoundException(e.getMessage());
        }
        appContext.getLogger().info("Changing password is successful.");

    }

    /**
     * Runs a recovery first and then a hot copy. It returns the backup's file name, not its full
     * path, and any failure of the copy becomes InternalErrorException with the failure's message.
     */
    public String backup()
        throws InternalErrorException,
               NoPrivilegeException {

        String backupName = null;

        if (!currentPrincipalName().equals(config.getAdministratorAccount())) {
            throw new NoPrivilegeException();
        }

        // A failed recovery does not stop the backup; the hot copy is still attempted.
        try {
            repositoryManager.recoverRepository();
        } catch (RepositoryException e) {
            // Ignore the error
        }

        try{
            backupName = repositoryManager.backupRepository();
        } catch (Throwable e) {
            throw new InternalErrorException(e.getMessage());
        }
        return backupName;
    }

    /**
     * The InternalErrorException message is taken from the cause wrapped inside the
     * RepositoryException.
     */
    public void recovery()
        throws InternalErrorException,
               NoPrivilegeException
    {
        if (!currentPrincipalName().equals(config.getAdministratorAccount())) {
            throw new NoPrivilegeException();
        }

        try {
            repositoryManager.recoverRepository();
        } catch (RepositoryException e) {
            throw new InternalErrorException(e.getCause().getMessage());
        }


    }

    /**
     * When nothing is stored for this account and client, an empty configure document is returned,
     * so the caller always gets a value.
     */
    public MdsClientInfo getClientInfo(String userName, String clientName){

        appContext.getLogger().debug("Enter getClientInfo(" + userName + ", " + clientName + ")");
        checkAccount(userName);
        // Find stored client config.
        String dbXml = userConfigDao.find(userName, clientName);

        // If not found, return default config.
        if( dbXml == null){
            dbXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><configure xmlns=\"http://www.vendor.example/hotshot/client\">" +
                    "</configure>" ;
        }

        MdsClientInfo info =
            new ClientInfoImpl(userName, clientName, dbXml);

        return info;

    }

    /**
     * The account named inside the value, not the caller, decides whose record is written.
     * checkAccount limits that account to the caller's own unless the caller is the administrator.
     */
    public void setClientInfo(MdsClientInfo info){
        appContext.getLogger().debug("Enter setClientInfo(" + info.getAccount() + ", " + info.getClientId() + ")");
        checkAccount(info.getAccount());
        userConfigDao.store(info.getAccount(), info.getClientId(), info.getXmlData());
    }

}
