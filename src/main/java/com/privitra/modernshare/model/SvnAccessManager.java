package com.privitra.modernshare.model;

import com.privitra.modernshare.apress.LicenseLoader;
import com.privitra.modernshare.apress.LicenseType;
import com.privitra.modernshare.ipcommon.AppEnvironment;
import com.privitra.modernshare.model.exceptions.AccountExistException;
import com.privitra.modernshare.model.exceptions.LicenseException;
import com.privitra.modernshare.model.exceptions.AccountNotExistException;

/**
 * HotShot Access Manager.
 */
public class SvnAccessManager
{
    private final AppEnvironment context = AppEnvironment.getInstance();

    private final String separator = context.getFileSeparator();

    /** exclusive lock */
    private final Object lock = new Object();

    /**
     * HotShot configuration.
     */
    private ServerConfig serverConfig;

    /**
     * SubVersion Serve configuration file.
     */
    private INIFile svnServeConf = null;

    /**
     * SubVersion Repository Access Password File.
     */
    private static INIFile passwdFile = null;

    /**
     * SubVersion Repository User Access Permission File.
     */
    private INIFile authzFile = null;

    public SvnAccessManager()
    {
        serverConfig = ServerConfig.getInstance();
        String svnRoot = serverConfig.getRepositoryDir();

        String pwdPath = svnRoot + separator + "conf" + separator + "passwd";
        String authzPath = svnRoot + separator + "conf" + separator + "authz";
        String serveConfPath = svnRoot + separator + "conf" + separator + "svnserve.conf";

        // passwdFile is static and replaced by every new instance, so checkPassword() uses the
        // files of the last manager created.
        passwdFile = new INIFile(pwdPath);
        authzFile = new INIFile(authzPath);
        svnServeConf = new INIFile(serveConfPath);

        initializeAccounts();
    }

    /**
     * Configure svnserve.conf with administrator account.
     */
    private void initializeAccounts()
    {
        String rootAccount = serverConfig.getAdministratorAccount();
        String rootPassword = serverConfig.getAdministratorPassword();

        // svnserve.conf is overwritten on every start so that anonymous access is off and the
        // passwd and authz files are used.
        synchronized (lock)
        {
            // update svnserve.conf
            svnServeConf.setString("general", "anon-access", "none", "");
            svnServeConf.setString("general", "auth-access", "write", "");
            svnServeConf.setString("general", "password-db", "passwd", "");
            svnServeConf.setString("general", "authz-db", "authz", "");
            svnServeConf.save();

            // update authz with root account
            authzFile.setString("/", rootAccount, "rw", "");
            // The "*" entry with an empty right denies everyone not listed on the root path.
            authzFile.setString("/", "*", "", "");
            authzFile.save();

            // add "root" to passwd file
            passwdFile.setString("users", rootAccount, rootPassword, "");
            passwdFile.save();
        }
    }

    /**
     * add a new account.
     * 
     * @param name
     *            a new account
     * @param password
     *            account password
     * @throws AccountExistException
     *             if account is already exists
     * @throws LicenseException
     *             if managed account exceeds its limit
     */
    public void addUser(String name, String password) throws AccountExistException, LicenseException
    {
        synchronized (lock)
        {
            // account is already exists
            if (userExists(name))
            {
                throw new AccountExistException();
            }

            // The check runs before the new account is added; with a count of 2 (root plus one), a
            // third is refused, giving the two-account limit of a personal license.
            if ((LicenseLoader.getInstance().getLicense().getType() == LicenseType.PERSONAL) && (getUserCount() > 1))
            {
                context.getLogger().fatal("The server run with Personal license. It can manager up to 2 accounts, including root account.");
                context.getLogger().fatal("You cannot add account anymore.");

                throw new LicenseException();
            }

            // add account to passwd
            passwdFile.setString("users", name, password, "");
            passwdFile.save();

            // update authz: the default domain resource ("/") and the account's own resource ("/name")
            authzFile.setString("/", name, "rw", "");
            // Each account gets its own "/name" section, readable and writable by the account and
            // the administrator only.
            authzFile.setString("/" + name, name, "rw", "");
            authzFile.setString("/" + name, serverConfig.getAdministratorAccount(), "rw", "");
            authzFile.setString("/" + name, "*", "", "");

            authzFile.save();
        }
    }

    /**
     * remove a user
     * 
     * @param name
     *            an account
     * @throws AccountNotExistException
     *             if account does not exist
     */
    public void removeUser(String name) throws AccountNotExistException
    {
        // The existence check runs outside the lock, so another thread can change the account
        // between the check and the removal.
        if (!userExists(name))
        {
            throw new AccountNotExistException();
        }

        synchronized (lock)
        {
            // remove account from passwd
            passwdFile.removeProperty("users", name);
            passwdFile.save();

            // remove authz
            authzFile.removeProperty("/", name);
            // Removes the account's own section as well as its entry on the root path, undoing
            // what addUser() added.
            authzFile.removeSection("/" + name);
            authzFile.save();
        }
    }

    /**
     * modify user password
     * 
     * @param name
     *            an account
     * @param password
     *            new password
     * @throws AccountNotExistException
     *             if account does not exist
     */
    public void changePassword(String name, String password) throws AccountNotExistException
    {
        synchronized (lock)
        {
            // if account is not found
            if (!userExists(name))
            {
                throw new AccountNotExistException();
            }

            passwdFile.setString("users", name, password, "");
            passwdFile.save();
        }
    }

    /**
     * check user exists.
     * 
     * @param name
     *            an account
     * @return true if the account is in the passwd file
     */
    private boolean userExists(String name)
    {
        if (passwdFile.getProperties("users").containsKey(name))
        {
            return true;
        }
        return false;
    }

    /**
     * get managed account count
     * 
     * @return number of accounts in the passwd file
     */
    public int getUserCount()
    {
        return passwdFile.getProperties("users").size();
    }

    /**
     * check password is correct.
     * 
     * @param account
     *            account
     * @param password
     *            password to compare with the stored one
     * @return true or false
     */
    public static boolean checkPassword(String account, String password)
    {
        // An unknown account has no stored password and is rejected; a null password argument
        // throws NullPointerException.
        String storedPassw = passwdFile.getString("users", account);
        if (storedPassw == null)
        {
            return false;
        }

        if (password.equals(storedPassw))
        {
            return true;
        }

        return false;
    }
}
