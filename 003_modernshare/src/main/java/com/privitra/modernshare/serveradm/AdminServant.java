package com.privitra.modernshare.serveradm;

import com.privitra.modernshare.orb.generated.AccessDeniedException;
import com.privitra.modernshare.orb.generated.AdminServantSkeleton;
import com.privitra.modernshare.orb.generated.AccountFault;
import com.privitra.modernshare.orb.generated.AccountLimitFault;
import com.privitra.modernshare.orb.generated.ServerFault;
import com.privitra.modernshare.orb.generated.AddAccountFault;
import com.privitra.modernshare.orb.generated.ClientInfo;
import com.privitra.modernshare.orb.generated.ServerInfo;
import com.privitra.modernshare.model.exceptions.AccountExistsException;
import com.privitra.modernshare.model.exceptions.AccountLimitException;
import com.privitra.modernshare.model.exceptions.AccountStoreException;
import com.privitra.modernshare.serveradm.exceptions.RepositoryException;
import com.privitra.modernshare.orb.ClientInfoImpl;
import com.privitra.modernshare.orb.ServerInfoImpl;

import org.jacorb.security.sas.SASInitializer;
import org.omg.CORBA_2_3.ORB;
import org.omg.PortableInterceptor.Current;

public class AdminServant extends AdminServantSkeleton {

    private com.privitra.modernshare.ipcommon.AppContext appContext =
        com.privitra.modernshare.ipcommon.AppContext.getInstance();
    private com.privitra.modernshare.model.ServerConfig config;
    private com.privitra.modernshare.model.AccountManager accounts = null;
    private RepositoryManager repositoryManager = null;

    private ORB orb = null;
    private com.privitra.modernshare.model.ClientInfoStore repository = null;

    public AdminServant(ORB orb,
                        com.privitra.modernshare.model.AccountManager accounts,
                        RepositoryManager repositoryManager,
                        com.privitra.modernshare.model.ClientInfoStore repository) {
        this.orb = orb;
        this.accounts = accounts;
        this.repositoryManager = repositoryManager;

        config = com.privitra.modernshare.model.ServerConfig.getInstance();
        this.repository = repository;
    }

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


    public void addAccount(String username, String password)
        throws ServerFault,
               AccessDeniedException,
               AddAccountFault,
               AccountLimitFault
    {
        appContext.getLogger().info("Adding new account for " + username + " ...");
        if (!currentPrincipalName().equals(config.getAdministratorAccount())) {
            throw new AccessDeniedException();
        }

        try {
            accounts.addUser(username, password);
        } catch (AccountExistsException e) {
            throw new AddAccountFault(e.getLocalizedMessage());
        } catch (AccountLimitException e) {
            throw new AccountLimitFault();
        }
        appContext.getLogger().info("Adding new account is successful.");
    }

    public void deleteAccount(String username) throws AccountFault, AccessDeniedException

    {
        appContext.getLogger().info("Deleting account for " + username + " ...");
        if (!currentPrincipalName().equals(config.getAdministratorAccount())) {
            throw new AccessDeniedException();
        }

        try
        {
            accounts.removeUser(username);
        }
        catch (AccountStoreException e){
            throw new AccountFault(e.getLocalizedMessage());
        }
        appContext.getLogger().info("Deleting account is successful.");
    }

    public ServerInfo getServerInfo() {
        String svnHostname = config.getVirtualHost();
        int svnPort = config.getSvnServerPort();
        com.privitra.modernshare.apress.LicenseManager licenseManager =
            com.privitra.modernshare.apress.LicenseManager.getInstance();
        String adminName = config.getAdministratorName();
        String adminEmail = config.getAdministratorEmail();
        com.privitra.modernshare.apress.License license =
            licenseManager.getLicense();
        ServerInfo server =
            new ServerInfoImpl(
                svnHostname, svnPort, adminName, adminEmail,
                license.getType().name());

        return server;

    }

    public void changePassword(String username, String password)
        throws AccountFault
    {
        appContext.getLogger().info("Changing password for " + username
                                + " ...");
        try {
            accounts.changePassword(username, password);
        } catch (AccountStoreException e) {
            throw new AccountFault(e.getMessage());
        }
        appContext.getLogger().info("Changing password is successful.");

    }

    public String backupRepository()
        throws ServerFault,
               AccessDeniedException {

        String backupName = null;

        if (!currentPrincipalName().equals(config.getAdministratorAccount())) {
            throw new AccessDeniedException();
        }

        try {
            repositoryManager.recoverRepository();
        } catch (RepositoryException e) {
            // Ignore the error
        }

        try{
            backupName = repositoryManager.backupRepository();
        } catch (Throwable e) {
            throw new ServerFault(e.getMessage());
        }
        return backupName;
    }

    public void recoverRepository()
        throws ServerFault,
               AccessDeniedException
    {
        if (!currentPrincipalName().equals(config.getAdministratorAccount())) {
            throw new AccessDeniedException();
        }

        try {
            repositoryManager.recoverRepository();
        } catch (RepositoryException e) {
            throw new ServerFault(e.getCause().getMessage());
        }


    }

    public ClientInfo getClientInfo2(String userName, String clientName){

        appContext.getLogger().debug("Enter getClientInfo(" + userName + ", " + clientName + ")");
        // Find stored client config.
        String dbXml = repository.find2(userName, clientName);

        // If not found, return default config.
        if( dbXml == null){
            dbXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><configure xmlns=\"http://www.vendor.example/hotshot/client\">" +
                    "</configure>" ;
        }

        ClientInfo info =
            new ClientInfoImpl(userName, clientName, dbXml);

        return info;

    }

    public void setClientInfo2(ClientInfo info){
        appContext.getLogger().debug("Enter setClientInfo(" + info.getUserName() + ", " + info.getClientName() + ")");
        repository.store(info.getUserName(), info.getClientName(), info.getConfigXml());
    }

}
