/*
 * Shared constants for the client, the admin tools and the server. They cover application names
 * passed to logger setup, file and directory paths, property keys for stored settings, and a few
 * numeric defaults. The paths have no leading slash, so they resolve against the process's working
 * directory. AdminTool writes SERVER_HOST_KEY and SERVER_PORT_KEY into the shared preferences, so
 * renaming a key here changes which stored value is found.
 */
package com.privitra.modernshare;

/**
 * Fields of an interface are implicitly public, static and final, so any class can read them as
 * HotShotConstants.NAME or by implementing the interface.
 */
public interface HotShotConstants {

	/**
	 * Console, HotBackup, Recovery and Userdel each pass this name, together with
	 * LOG4J_CONFIG_FILE, to AppEnvironment.initLogger.
	 */
	public static final String CLIENT_APP_NAME = "HotShot_Client";

	public static final String ADMIN_CONSOLE_APP_NAME = "HotShot_AdminConsole";

	public static final String SERVER_APP_NAME = "HotShot_Server";

	public static final String CLIENT_PROPERTIES_FILE = "HotShotClient.properties";

	public static final String CLIENT_XML_FILE = "HotShotClient.xml";

	/**
	 * A relative path under the etc folder of the working directory, like SERVER_CONFIG_FILE and
	 * JACORB_CONFIG_FILE below.
	 */
	public static final String LOG4J_CONFIG_FILE = "etc/log4j.properties";

	public static final String SERVER_CONFIG_FILE = "etc/server.properties";

	public static final String JACORB_CONFIG_FILE = "etc/jacorb.properties";

	public static final String LICENSE_FILE = "license.txt";

	public static final String README_FILE = "README_HotShotFolder.txt";

	public static final String SAFESTORE_DIR = "hotshot-safestore";

	public static final String CLIENT_ID_KEY = "hotshot.client.id";

	public static final String DBXML_DIR = "dbxml";

	/**
	 * A standard charset name that every Java platform supports.
	 */
	public static final String ENCODING = "UTF-8";

	public static final String SECRET_KEY_PHRASE = "striketwice";

	public static final String SERVER_ROOTDIR_KEY = "hotshot.server.rootdir";

	public static final String SERVER_ADMINISTRATOR_KEY = "hotshot.server.administrator";

	public static final String SERVER_ADMINISTRATOR_EMAIL_KEY = "hotshot.server.administrator.email";

	public static final String SERVER_ADMINISTRATOR_ACCOUNT_KEY = "hotshot.server.administrator.account";

	public static final String SERVER_ADMINISTRATOR_PASSWORD_KEY = "hotshot.server.administrator.password";

	/**
	 * AdminTool.setHost stores the host string under this key, and AdminTool.setPort stores an int
	 * under SERVER_PORT_KEY.
	 */
	public static final String SERVER_HOST_KEY = "hotshot.server.host";

	public static final String SERVER_VIRTUALHOST_KEY = "hotshot.server.virtualhost";

	public static final String SERVER_PORT_KEY = "hotshot.server.port";

	public static final String SVN_HOME_KEY = "hotshot.svn.home";

	public static final String SVNSERVER_PORT_KEY = "hotshot.server.svnserver.port";

	public static final String SVNSERVER_ROOTDIR_KEY = "hotshot.server.svnserver.rootdir";

	public static final String SVNSERVER_BACKUPDIR_KEY = "hotshot.server.svnserver.backupdir";

	public static final String SVNSERVER_BDB_KEY = "hotshot.server.svnserver.bdb";

	public static final String SVNSERVER_COMMAND_PORT_KEY = "hotshot.server.svnserver.command.port";

	public static final String SVNSERVER_POOL_MIN_KEY = "hotshot.server.svnserver.pool.min";

	public static final String SVNSERVER_POOL_MAX_KEY = "hotshot.server.svnserver.pool.max";

	public static final String CLIENT_SYSTEM_X_KEY = "hotshot.client.system.X";

	public static final String CLIENT_SYSTEM_Y_KEY = "hotshot.client.system.Y";

	public static final String CLIENT_SYSTEM_H_KEY = "hotshot.client.system.H";

	public static final String CLIENT_SYSTEM_W_KEY = "hotshot.client.system.W";

	public static final String SERVER_USERNAME_KEY = "hotshot.server.username";

	public static final String SERVER_PASSWORD_KEY = "hotshot.server.password";

	public static final String SERVER_SECUREGUARD_TIMEOUT_KEY = "hotshot.server.secureguard.timeout";

	/**
	 * Counted in seconds, so 60 is one minute.
	 */
	public static final int DEFAULT_TIMEOUT_SECONDS = 60;

	public static final String SSL_KEYSTORE_FILE_KEY = "hotshot.network.ssl.keystore.file";

	public static final String SSL_KEYSTORE_PASSWORD_KEY = "hotshot.network.ssl.keystore.password";

	public static final String CLIENT_SGHOST_KEY = "hotshot.client.sghost";

	public static final String CLIENT_SGPORT_KEY = "hotshot.client.sgport";

	public static final String CLIENT_DURATION_KEY = "hotshot.client.duration";

	public static final String CLIENT_DIRECTION_PC2HOST_KEY = "hotshot.client.direction.pc2host";

	public static final String CLIENT_MAXCACHE_KEY = "hotshot.client.maxcache";

	public static final String CLIENT_IGNOREFILTER_KEY = "hotshot.client.ignorefilter";

	public static final String SERVER_LICENSETYPE_KEY = "hotshot.server.licensetype";

	public static final String CONNECTION_TIMEOUT_KEY = "hotshot.network.connectiontimeout";

	public static final String TCP_BUFSZ_KEY = "hotshot.network.tcpbufsz";

	public static final int DEFAULT_POOL_SIZE = 4;

	/**
	 * 0x8000 equals 32768, that is 2^15.
	 */
	public static final int DEFAULT_BUFFER_SIZE = 0x8000;

}
