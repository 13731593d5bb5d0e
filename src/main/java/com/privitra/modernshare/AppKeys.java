/*
 * Holds the shared constants as implicitly public static final interface fields: program names,
 * file names and relative paths, a character encoding, property key strings under the hotshot.*
 * prefix for server, svn, client and network settings, and a few numeric defaults. Any class can
 * refer to them through AppKeys, or implement the interface and use them unqualified.
 */
package com.privitra.modernshare;

// Defines program constants
public interface AppKeys {
	String ProgramName          = "HotShot_Client";   // Client part
	String AdminProgramName     = "HotShot_AdminConsole";
	String ServerProgramName    = "HotShot_Server";


	/**
	 * The bare names here carry no directory, while the etc/ entries below are relative paths with
	 * forward slashes.
	 */
	String PropFilename         = "HotShotClient.properties";
	String XmlFilename          = "HotShotClient.xml";
	String LogFilename          = "etc/log4j.properties";
	String ServerPropFilename   = "etc/server.properties";
	String ORBPropFilename      = "etc/jacorb.properties";
	String LICENSEFILE          = "license.txt";
	String NOTICEFILE           = "README_HotShotFolder.txt";
	String HOTSHOTBKUPFILE      = "hotshot-safestore";
	String CLIENTID             = "hotshot.client.id";
	String XMLDBFILE            = "dbxml";
	/**
	 * "UTF-8" is a standard charset name, so it can be passed wherever Java accepts a charset
	 * name.
	 */
	String ENCODING             = "UTF-8";
	String PASSENCODEKEY        = "CHANGE_ME";

	/**
	 * From here the strings are key names to look up in a properties source, not the setting
	 * values themselves.
	 */
	String ROOTDIR              = "hotshot.server.rootdir";
	String ADMINISTRATOR        = "hotshot.server.administrator";
	String ADMINISTRATOR_EMAIL  = "hotshot.server.administrator.email";
	String ADMIN_ACCOUNT        = "hotshot.server.administrator.account";
	String ADMIN_PASSWORD       = "hotshot.server.administrator.password";
	String ADMIN_HOST           = "hotshot.server.host";
	String ADMIN_VIRTUALHOST    = "hotshot.server.virtualhost";
	String ADMIN_PORT           = "hotshot.server.port";

	String SVN_HOME             = "hotshot.svn.home";
	String SVN_PORT             = "hotshot.server.svnserver.port";
	String SVN_ROOTDIR          = "hotshot.server.svnserver.rootdir";
	String SVN_BACKUPDIR        = "hotshot.server.svnserver.backupdir";
	String SVN_DBTYPE           = "hotshot.server.svnserver.bdb";
	String SVN_CMDPORT          = "hotshot.server.svnserver.command.port";
	String SVN_POOLMIN          = "hotshot.server.svnserver.pool.min";
	String SVN_POOLMAX          = "hotshot.server.svnserver.pool.max";

	/**
	 * Keys end in X, Y, H and W; note that FRAME_HEIGHT maps to H and FRAME_WIDTH to W, so
	 * swapping these breaks stored window sizes.
	 */
	String FRAME_X              = "hotshot.client.system.X";
	String FRAME_Y              = "hotshot.client.system.Y";
    String FRAME_HEIGHT         = "hotshot.client.system.H";
    String FRAME_WIDTH          = "hotshot.client.system.W";
    String USERNAME             = "hotshot.server.username";
    String PASSWORD             = "hotshot.server.password";
    String THREADTIMEOUT        = "hotshot.server.secureguard.timeout";
	String KEYSTORE             = "hotshot.network.ssl.keystore.file";
	String KEYSTOREPASS         = "hotshot.network.ssl.keystore.password";
    String SVN_SECUREGUARDHOST  = "hotshot.client.sghost";
    String SVN_SECUREGUARDPORT  = "hotshot.client.sgport";
    String SVN_DURATION         = "hotshot.client.duration";
    String SVN_DIRECTION        = "hotshot.client.direction.pc2host";
    String ADMIN_LICENSE        = "hotshot.server.licensetype";
    String SVN_MAXCACHE         = "hotshot.client.maxcache";
    String SVN_IGNOREFILTER     = "hotshot.client.ignorefilter";

	/**
	 * These two keys sit under hotshot.network rather than the svn prefix their constant names
	 * suggest.
	 */
	String SVN_CONNTIMEOUT      = "hotshot.network.connectiontimeout";
    String SVN_TCPBUFSZ         = "hotshot.network.tcpbufsz";
    

	/**
	 * These ints are compile-time constants, so Java inlines them into the classes that use them;
	 * changing one needs those classes recompiled.
	 */
	int DEFAULT_DURATION        = 60;
    int MAX_TARGETS             = 4;

    /**
     * 32*1024 is folded at compile time to 32768.
     */
    int BUFFER_SZ               = 32*1024;  //32k
}
