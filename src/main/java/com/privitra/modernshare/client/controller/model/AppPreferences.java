package com.privitra.modernshare.client.controller.model;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.jface.preference.PreferenceStore;

import com.privitra.modernshare.apress.LicenseType;
import com.privitra.modernshare.ipcommon.AppEnvironment;

/**
 * Client preferences, stored in a properties file in the user's home.
 * The password is stored encrypted.
 */
public class AppPreferences extends PreferenceStore {
    /**
	 * 送信方向(PC->Host):true
	 * 送信方向(Host->PC):false
	 */
    private static final String PREF_SIDE = "hotshot.client.direction.pc2host";
    /**
     * Bound of the system settings: x, y, width, height.
     */
    private static final String PREF_VIEW_X = "hotshot.client.system.X";
    private static final String PREF_VIEW_Y = "hotshot.client.system.Y";
    private static final String PREF_VIEW_W = "hotshot.client.system.W";
    private static final String PREF_VIEW_H = "hotshot.client.system.H";
    /** Global host name of the master server (Corba). */
    private static final String PREF_HOST = "hotshot.server.host";
    private static final String PREF_PORT = "hotshot.server.port";
    /** Global host name of the Subversion group server. */
    private static final String PREF_SG_HOST = "hotshot.client.sghost";
    /** Port of the Subversion group server. */
    private static final String PREF_SG_PORT = "hotshot.client.sgport";
    /** global port of the subversion server. */
    private static final String PREF_SVN_PORT = "hotshot.server.svnserver.port";
    /** Registered user name. */
    private static final String PREF_USERNAME = "hotshot.server.username";
    /** Registered user password. Stored in encrypted form. */
    private static final String PREF_PASSWORD = "hotshot.server.password";
    /**
     * Directory monitoring timer.
     */
    private static final String PREF_DURATION = "hotshot.client.duration";
    private static final String PREF_IGNORE_FILTER = "hotshot.client.ignorefilter";
    /**
     * TCP/IP socket parameters.
     */
    private static final String PREF_CONNECTION_TIMEOUT = "hotshot.network.connectiontimeout";
    private static final String PREF_TCP_BUFFER_SIZE = "hotshot.network.tcpbufsz";
    /**
     * License
     */
    private static final String PREF_LICENSETYPE = "hotshot.server.licensetype";
     /** Maximum cache size. */
    private static final String PREF_MAX_CACHE = "hotshot.client.maxcache";
    /** Path of the SSL key store file. */
    private static final String PREF_KEYSTORE_FILE = "hotshot.network.ssl.keystore.file";
    /** Password of the SSL keystore file. */
    private static final String PREF_KEYSTORE_PASSWORD = "hotshot.network.ssl.keystore.password";
    private static final String PREF_CLIENT_ID = "hotshot.client.id";

    /**
     * Key for encrypting and decrypting the stored password; changing it makes saved passwords
     * unreadable.
     */
    private static final String SEED = "striketwice";
    private static final String PROPERTIES_FILENAME = "HotShotClient.properties";
    private static final String XML_FILENAME = "HotShotClient.xml";
    /** Singleton representatives. */
    private static AppPreferences instance = null;
    private AppEnvironment common = AppEnvironment.getInstance();
    private String fileName = null;
    
    /**
     * Singleton representative factory method.
     *
     * @return the representative instance of this singleton.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        
        return instance;
    }
    
    /**
     * Singleton's private constructor.
     */
    private AppPreferences() {
        /** create default instance of the preferences */
        setDefault(PREF_VIEW_X, "0");
        setDefault(PREF_VIEW_Y, "0");
        setDefault(PREF_VIEW_W, "640");
        setDefault(PREF_VIEW_H, "480");
        setDefault(PREF_HOST, "localhost");
        /* CORBA */
        setDefault(PREF_PORT, "17770");
        /* enter password in encrypted form!*/
        setDefault(PREF_USERNAME, "anonymous");
        // The default password is stored already encrypted, so getPassword() decrypts defaults and
        // saved values alike.
        setDefault(PREF_PASSWORD, common.getCacheHelper().
                                      encrypt(SEED, "anonymous@localhost"));
        // Without a local host name there is no client id, so the application exits at once.
        try {
            setDefault(PREF_CLIENT_ID, InetAddress.getLocalHost().getHostName());
        }
        catch (UnknownHostException e) {
            common.getLogger().fatal("ローカルホスト名を取得できませんでした。");
            common.getLogger().fatal("アプリケーションを終了します。");
            System.exit(-1);
        }
        /* SVN */
        setDefault(PREF_SG_HOST, "127.0.0.1");
        setDefault(PREF_SG_PORT, "65321");
        setDefault(PREF_SVN_PORT, 3690);

        /* directory monitoring timer */
        setDefault(PREF_DURATION, 3);

        /** 送信方向 true:pc=>host, false:host=>pc */
        setDefault(PREF_SIDE, "true");

        /**
         * Maximum cache default value.
         */
        setDefault(PREF_MAX_CACHE, 12);

        /* ignore filter */
        setDefault(PREF_IGNORE_FILTER, "*.bak *.swp ~$*.* ~*.tmp *.$$$ "
                                    + " README_HotShotFolder.txt *.hotshot-safestore");

        /* server settings */
        /* PERSONAL is default */
        setDefault(PREF_LICENSETYPE, "PERSONAL");

        /** TCP/IP default values. */
        /* tcp buffer size */
        setDefault(PREF_TCP_BUFFER_SIZE, 32768);
        /* connection timeout */
        setDefault(PREF_CONNECTION_TIMEOUT, 4000);

        /* SSL keystore default values */
        setDefault(PREF_KEYSTORE_FILE, "jsse_client_ks");
        setDefault(PREF_KEYSTORE_PASSWORD, "jsse_client_ks_pass");

        /* construct absolute path to the configuration file */
        fileName = new StringBuilder(String.valueOf(common.getUserHome())).append("/").
                                append(PROPERTIES_FILENAME).toString();
        setFilename(fileName);
        /* load contents, if any */
        try {
            // A missing or unreadable file is ignored, leaving only the defaults.
            this.load();
        }
        catch (IOException e) {
            /** do nothing, simply may be unable to load configuration file ? */ 
        }
    }
    
    /**
     * Writes only when values changed since the last save; an IO failure is logged and not
     * rethrown.
     */
    public void store() {
        try {
            if (this.needsSaving()) {
                this.save();
            }
        }
        catch (IOException e) {
            common.getLogger().warn("IOException saving properties into the file, " +
                                    PROPERTIES_FILENAME, e);
        }
    }

    /** bounds of system settings */
    public void setSystemBounds(int x, int y, int w, int h) {
        setValue(PREF_VIEW_X, x);
        setValue(PREF_VIEW_Y, y);
        setValue(PREF_VIEW_W, w);
        setValue(PREF_VIEW_H, h);
    }

    /**
     * Order is x, y, width, height, the same order as setSystemBounds.
     */
    public int[] getSystemBounds() {
        int x = getInt(PREF_VIEW_X);
        int y = getInt(PREF_VIEW_Y);
        int w = getInt(PREF_VIEW_W);
        int h = getInt(PREF_VIEW_H);

        return new int[] { x, y, w, h };
    }
    
    /**
     *
     * @return registered user name.
     */
    public String getUsername() {
        return getString(PREF_USERNAME);
    }
    
    public void setUsername(String username) {
        setValue(PREF_USERNAME, username);
    }
    
    /**
     * Password entry is stored in encrypted form.
     * @return decrypted password entry.
     */
    public String getPassword() {
        String encryptedPassword = getString(PREF_PASSWORD);
        return common.getCacheHelper().decrypt(SEED,
                                                         encryptedPassword);
    }

    /**
     * Stores the new password value in a preferences file.
     * Note, that password is stored in a encrypted form.
     * @param password <code>String</code> representing new value for the password.
     */
    public void setPassword(String password) {
        setValue(PREF_PASSWORD, common.getCacheHelper().
                                                encrypt(SEED, password));

    }

    public String getSvnUrl(String path) {
        return new StringBuilder("svn://").append(getSgHost()).
                                   append(":").append(getSgPort()).
                                   append("/").append(path).toString();
    }

    public String getSvnRootUrl() {
        return new StringBuilder("svn://").append(getSgHost()).
                                  append(":").append(getSgPort()).
                                  append("/").toString();
    }
    
    /**
     * For example localhost and 17770 give
     * "corbaloc:ssliop:1.2@localhost:17770/StandardImplName/MyFactory_poa/MyFactory".
     */
    public String getCorbaLocation() {
        return new StringBuilder("corbaloc:ssliop:1.2@").append(getServerHost()).
                                        append(":").append(String.valueOf(getServerPort())).
                                        append("/StandardImplName/MyFactory_poa/MyFactory").toString();
    }

    public String getServerHost() {
        return getString(PREF_HOST);
    }

    public int getServerPort() {
        return getInt(PREF_PORT);
    }

    public String getHost() {
        return getServerHost();
    }

    public void setServerHost(String host) {
        setValue(PREF_HOST, host);
    }

    /**
     * The Subversion server port, kept apart from the group server port of getSgPort.
     */
    public int getSvnServerPort() {
        return getInt(PREF_SVN_PORT);
    }

    public void setSvnServerPort(int port) {
        setValue(PREF_SVN_PORT, port);
    }

    public String getSgHost() {
        return getString(PREF_SG_HOST);
    }

    public void setSgPort(int port) {
        setValue(PREF_SG_PORT, port);
    }

    public int getSgPort() {
        return getInt(PREF_SG_PORT);
    }
    
    /** directory monitoring timer */
    public int getDuration() {
        return getInt(PREF_DURATION);
    }
    
    public void setDuration(int duration) {
        setValue(PREF_DURATION, duration);
    }

    /**
     * valueOf throws IllegalArgumentException if the stored text is not a LicenseType constant
     * name.
     */
    public LicenseType getLicenseType() {
        return LicenseType.valueOf(getString(PREF_LICENSETYPE));
    }
    
    /**
     * Validates through valueOf before storing, so an unknown name throws and nothing is saved.
     */
    public void setLicenseType(String licenseType) {
        setValue(PREF_LICENSETYPE,
                 LicenseType.valueOf(licenseType).name());
    }

    /** 送信方向 */
    public boolean isPc2HostDirection() {
        return getBoolean(PREF_SIDE);
    }

    public void setPc2HostDirection(boolean value) {
        setValue(PREF_SIDE, value);
    }

    public void setMaxCache(int value) {
        setValue(PREF_MAX_CACHE, value);
    }
    
    /**
     * @return max cache size.
     */
    public int getMaxCache() {
        return getInt(PREF_MAX_CACHE);
    }

    /**
     * @return current size of the socket's buffer.
     */
    public int getTcpBufferSize() {
        return getInt(PREF_TCP_BUFFER_SIZE);
    }

    /**
     * Filters is returned in <code>String</code> array.
     * @return all valid entries of the ignore filters.
     */
    public String[] getIgnoreFilters() {
        ArrayList aL = new ArrayList();

        String ignorePatterns = getString(PREF_IGNORE_FILTER);
        StringTokenizer st = new StringTokenizer(ignorePatterns, " ");
        /* split it by separator */
        while (st.hasMoreTokens()) {
            aL.add(st.nextToken());
        }
        aL.trimToSize();

        return (String[])aL.toArray(new String[aL.size()]);
    }

    public void setConnectionTimeout(int timeout) {
        setValue(PREF_CONNECTION_TIMEOUT, timeout);
    }

    public int getConnectionTimeout() {
        return getInt(PREF_CONNECTION_TIMEOUT);
    }

    public void setKeystoreFile(String fileName) {
       setValue(PREF_KEYSTORE_FILE, fileName);
    }

    public String getKeystoreFile() {
        return getString(PREF_KEYSTORE_FILE);
    }

    public void setKeystorePassword(String password) {
       setValue(PREF_KEYSTORE_PASSWORD, password);
    }

    public String getKeystorePassword() {
        return getString(PREF_KEYSTORE_PASSWORD);
    }

    public void setClientId(String clientId) {
       setValue(PREF_CLIENT_ID, clientId);
    }

    public String getClientId() {
        return getString(PREF_CLIENT_ID);
    }

    /**
     * Normalized with FilenameUtils, unlike the properties path in the constructor.
     */
    public String getXmlFilePath() {
        /* construct absolute path to the configuration file */
        String fileName = new StringBuilder(String.valueOf(common.getUserHome())).append("/").
        append(XML_FILENAME).toString();
        /* get normalized path */
        return FilenameUtils.normalize(fileName);
    }

    public String getFileName() {
        return fileName;
    }
}
