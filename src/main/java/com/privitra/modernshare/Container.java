/*
 * Starts the server. The constructor sets up logging, picks the properties file
 * (etc/server.properties unless "-propfile" gives another), loads ServerConfig, builds the
 * repository and access managers, and registers a shutdown hook. run() then starts the ORB,
 * secure-server and svnserve threads in that order, waiting up to one second on each. main keeps
 * the process alive afterwards, and the hook stops whichever services were created.
 */
package com.privitra.modernshare;

import com.privitra.modernshare.ipcommon.AppEnvironment;
import com.privitra.modernshare.model.SvnAccessManager;
import com.privitra.modernshare.model.ServerConfig;
import com.privitra.modernshare.serveradm.OrbServer;
import com.privitra.modernshare.serveradm.RepositoryManager;
import com.privitra.modernshare.svnserver.SvnServeLauncher;
import com.privitra.modernshare.svnserver.SecureServerManager;

public class Container {
	private final AppEnvironment sb = AppEnvironment.getInstance();

	private OrbServer orbmgr;
	private SecureServerManager svnmgr;
	private RepositoryManager repmgr;
	private SvnAccessManager acctmgr;
	private SvnServeLauncher svnsrvmgr;

	public Container(String args[]) {
		sb.initLogger("HotShot_Server", "etc/log4j.properties");
		sb.getLogger().info("HotShot Server is being started...");

		String propfile = "etc/server.properties";
		for (int i = 0; i < args.length; i++) {
			if ("-propfile".equalsIgnoreCase(args[i])) {
				// The option must be followed by a path. The ++i also skips that path on the next
				// pass, and a later "-propfile" overrides an earlier one.
				propfile = args[++i];
			}
		}
		// Must run before the managers are built, because SvnAccessManager reads the root directory
		// and administrator account from ServerConfig.
		ServerConfig.getInstance().initialize(propfile);

		repmgr = new RepositoryManager();
		acctmgr = new SvnAccessManager();

		Runtime.getRuntime().addShutdownHook(new ShutdownHook());
	}

	private void run(String[] args) {
		orbmgr = new OrbServer(args, acctmgr, repmgr);
		orbmgr.start(); // starts a thread
		try {
			// Waits at most one second, returning early only if the thread ends. An interrupt is
			// ignored and startup goes on.
			orbmgr.join(1000);
		} catch (InterruptedException ex) {
		}

		svnmgr = new SecureServerManager();
		svnmgr.start(); // starts a thread
		try {
			svnmgr.join(1000);
		} catch (InterruptedException ex) {
		}

		svnsrvmgr = new SvnServeLauncher();
		svnsrvmgr.start();
		try {
			svnsrvmgr.join(1000);
		} catch (InterruptedException ex) {
		}

		sb.getLogger().info("HotShot Server is ready.");
	}

	public static void main(String args[]) {
		Container container = new Container(args);
		container.run(args);

		// Keeps the main thread alive after run() returns. An interrupt ends the loop.
		while (true) {
			try {
				Thread.sleep(30000L);
			} catch (Exception ex) {
				break;
			}
		}
	}

	/**
	 * System.exit runs the registered ShutdownHook, so the services are stopped through it.
	 */
	public static void stop() {
		AppEnvironment sb = AppEnvironment.getInstance();
		sb.getLogger().warn("Service termination hook called.");
		System.exit(0);
	}

	/**
	 * Reads the outer manager fields. The null checks cover a shutdown that begins before run()
	 * has created every service.
	 */
	private class ShutdownHook extends Thread {
		private final AppEnvironment sb = AppEnvironment.getInstance();

		@Override
		public void run() {
			sb.getLogger().info("HotShot Server shutdown started.");
			if (svnmgr != null)
				svnmgr.shutdown();
			if (orbmgr != null)
				orbmgr.shutdown();
			if (svnsrvmgr != null)
				svnsrvmgr.dispose();
			sb.getLogger().info("HotShot Server shutdown finished.");
		}
	}

}
