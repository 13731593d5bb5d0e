package com.privitra.modernshare.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import org.apache.commons.io.FilenameUtils;

import com.privitra.modernshare.ipcommon.AppEnvironment;
import com.privitra.modernshare.serveradm.exceptions.ServerConfigException;

/**
 * Config file loader
 *
 */
public class ServerConfig
{
    private final AppEnvironment context = AppEnvironment.getInstance();

    /** property configuration file location */
    private File configFile = null;

    /** properties */
    private Properties properties = null;

    /** singleton instance */
    private static ServerConfig instance = null;

    /**
     * Constructor creates an empty property set; properties are loaded by initialize().
     */
    protected ServerConfig()
    {
        properties = new Properties();
    }

    /**
     * loads properties from disk specified by file location; terminates the server if it can't.
     *
     * @param propertyPath property file location from embedded server.
     */
    public void initialize(final String propertyPath)
    {
        // The path is normalized before use; normalize returns null for a path that climbs above
        // its root, and new File(null) then throws.
        configFile = new File(FilenameUtils.normalize(propertyPath));
        load();
        context.getLogger().info("HotShot server properties located in " + configFile.getAbsolutePath());

        // The administrator password is deliberately left out of this log output.
        context.getLogger().info("Administartor account : " + getAdministratorAccount());
        context.getLogger().info("Administrator name : " + getAdministratorName());
        context.getLogger().info("Administrator mail : " + getAdministratorEmail());
        context.getLogger().info("HotShot directory : " + context.getUserDir());
        context.getLogger().info("Repository directory : " + getRepositoryDir());
        context.getLogger().info("Repository backup directory : " + getRepositoryBackupDir());
        // A missing svn directory is not fatal at startup; it only fails later, in the calls that
        // need the svnadmin or svnserve paths.
        try
        {
            context.getLogger().info("SVN system directory : " + getSvnHome());
        }
        catch(ServerConfigException e)
        {
            // ignore, the svn directory is simply not logged
        }
    }

    /**
     * load properties from configFile.
     *
     * if propery file is not found, the system should be terminated, because all user access start from the properties.
     */
    private void load()
    {
        context.getLogger().debug("Enter load().");

        try
        {
            // Any failure to read the file ends the process, so every getter can assume properties
            // were loaded.
            FileInputStream in = new FileInputStream(configFile);
            properties.load(in);
            in.close();
        }
        catch(FileNotFoundException fnfe)
        {
            context.getLogger().error("Property file " + configFile.getAbsolutePath() + " not found. Server is forcely terminated.", fnfe);
            System.exit(-1);
        }
        catch(IOException ex)
        {
            context.getLogger().fatal("IOException loading properties. Server is forcely terminated.", ex);
            System.exit(-1);
        }

        context.getLogger().debug("Leave load().");
    }

    /**
     * Store changed properties
     *
     * @throws java.io.FileNotFoundException if specified file is not found
     * @throws java.io.IOException if file access error occurs
     */
    public void save() throws FileNotFoundException, IOException
    {
        // Writes back to the file given to initialize().
        try (FileOutputStream out = new FileOutputStream(configFile)) {
            properties.store(out, "Properties for HotShot server.");
        }
    }

    /**
     * Get HotShot server listing port
     *
     * @return server listen port
     */
    public String getServerPort()
    {
        return properties.getProperty("hotshot.server.port", "17770");
    }

    /**
     * Get administrator name
     */
    public String getAdministratorName()
    {
        return properties.getProperty("hotshot.server.administrator", "unknown");
    }

    /**
     * Get administrator email address
     */
    public String getAdministratorEmail()
    {
        return properties.getProperty("hotshot.server.administrator.email", "unknown@unknown.com");
    }

    /**
     * Get administrator account - "root" by default
     */
    public String getAdministratorAccount()
    {
        return properties.getProperty("hotshot.server.administrator.account", "root");
    }

    /**
     * Get administrator password.
     */
    public String getAdministratorPassword()
    {
        return properties.getProperty("hotshot.server.administrator.password", "masterkey");
    }

    /**
     * Get SubVersion (Subversion) root directory.
     *
     * @return The absolute path of its directory.
     */
    public String getSvnHome() throws ServerConfigException
    {
        // Throws unless the configured path exists and is a directory.
        String value = properties.getProperty("hotshot.svn.home", "./svn");
        File f = new File(FilenameUtils.normalize(value));

        if (f.isDirectory())
        {
            return f.getAbsolutePath();
        }

        String message = "Couldn't find out SubVersion system directory: " + f.getAbsolutePath() + "\nPlease specify the svn directory with " + "hotshot.svn.home" +
            " in " + configFile;
        throw new ServerConfigException(message);
    }

    /**
     * Get svnadmin command path.
     *
     * @return Absolute path of the command.
     */
    public String getSvnAdminPath() throws ServerConfigException
    {
        String tmp = getSvnHome();
        tmp = tmp + "/bin/" + "svnadmin";
        return new File(FilenameUtils.normalize(tmp)).getAbsolutePath();
    }

    /**
     * Get SubVersion repository pool minimum
     *
     * @return SVN pool minimum
     */
    public int getSvnPoolMin()
    {
        // Integer.parseInt throws NumberFormatException when the value is not a number; no
        // fallback to the default is made.
        return Integer.parseInt(properties.getProperty("hotshot.server.svnserver.pool.min", "16"));
    }

    /**
     * Get SubVersion repository pool maximum
     *
     * @return SVN pool maximum
     */
    public int getSvnPoolMax()
    {
        return Integer.parseInt(properties.getProperty("hotshot.server.svnserver.pool.max", "64"));
    }

    public String getServerName()
    {
        String host = "localhost";
        try
        {
            host = InetAddress.getLocalHost().getHostName();
        }
        catch(UnknownHostException ex)
        {
            // ignore, host is initialized as "localhost".
        }
        // A configured hotshot.server.host wins; otherwise the local host name, or "localhost"
        // when it can't be resolved.
        return properties.getProperty("hotshot.server.host", host);
    }

    /**
     * Get server virtual host
     *
     * @return virtual host
     */
    public String getVirtualHost()
    {
        // Trimmed, unlike most other string settings here, so trailing spaces in the file are
        // ignored.
        return properties.getProperty("hotshot.server.virtualhost", getServerName()).trim();
    }

    /**
     * Get SubVersion server listening port.
     *
     * @return SubVersion repository listening port
     */
    public int getSvnServerPort()
    {
        return Integer.parseInt(properties.getProperty("hotshot.server.svnserver.port", "3690").trim());
    }

    /**
     * Get SubVersion repository directory.
     *
     * @return SVN repository folder
     */
    public String getRepositoryDir()
    {
        String tmp = properties.getProperty("hotshot.server.svnserver.rootdir", "./hotshot_repository.d");
        return new File(FilenameUtils.normalize(tmp)).getAbsolutePath();
    }

    /**
     * Get SubVersion repository backup folder
     *
     * @return SVN repository backup folder
     */
    public String getRepositoryBackupDir()
    {
        String tmp = properties.getProperty("hotshot.server.svnserver.backupdir", "./hotshot_repository_backup.d");
        return new File(FilenameUtils.normalize(tmp)).getAbsolutePath();
    }

    /**
     * Get Berkley DB enable.
     *
     * @return enabled or not
     */
    public boolean isBdbEnabled()
    {
        // Any value other than "true" in any case, including typos, disables BDB.
        if (properties.getProperty("hotshot.server.svnserver.bdb", "true").equalsIgnoreCase("true"))
        {
            return true;
        }
        return false;
    }

    /**
     * Get network tcp buffer size.
     *
     * @return buf size
     */
    public int getTcpBufferSize()
    {
        return Integer.parseInt(properties.getProperty("hotshot.network.tcpbufsz", "32768"));
    }

    /**
     * Get svnserve server daemon command path.
     *
     * @return Absolute path of the command.
     */
    public String getSvnServePath() throws ServerConfigException
    {
        String tmp = getSvnHome();
        tmp = tmp + "/bin/" + "svnserve";
        return new File(FilenameUtils.normalize(tmp)).getAbsolutePath();
    }

    /**
     * Get server command port
     *
     * @return svnserve command port
     */
    public String getSvnServeCommandPort()
    {
        return properties.getProperty("hotshot.server.svnserver.command.port", "55535");
    }

    /**
     * Set keystore file location
     */
    public void setKeystoreFile(String location)
    {
        properties.setProperty("hotshot.network.ssl.keystore.file", location);
    }

    /**
     * get keystore file location
     *
     * @return file location as configured
     */
    public String getKeystoreFile()
    {
        return properties.getProperty("hotshot.network.ssl.keystore.file", "jsse_server_ks");
    }

    /**
     * set keystore file password
     */
    public void setKeystorePassword(String password)
    {
        properties.setProperty("hotshot.network.ssl.keystore.password", password);
    }

    /**
     * get keystore password.
     *
     * @return keybase password.
     */
    public String getKeystorePassword()
    {
        return properties.getProperty("hotshot.network.ssl.keystore.password", "jsse_server_ks_pass");
    }

    /**
     * get dbxml directory.
     */
    public String getDbXmlPath()
    {
        String dbxmlPath = getRepositoryDir();

        String tmp = dbxmlPath + "/" + "dbxml";

        // Resolves to the dbxml entry inside the repository directory, e.g.
        // "./hotshot_repository.d" gives "<abs>/hotshot_repository.d/dbxml".
        return FilenameUtils.normalize(tmp);
    }

    /**
     * get SecureGuard server timeout.
     *
     * @return milis.
     */
    public int getSecureGuardTimeout()
    {
        return Integer.valueOf(properties.getProperty("hotshot.server.secureguard.timeout", "180000"));
    }
    
    /**
     * Returns the singleton instance, creating it on first use.
     */
    public static ServerConfig getInstance()
    {
        // Not synchronized; two threads calling this first at the same time can each create an
        // instance.
        if (instance == null)
        {
            instance = new ServerConfig();
        }
        return instance;
    }

}
