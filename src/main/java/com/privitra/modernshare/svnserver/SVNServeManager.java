package com.privitra.modernshare.svnserver;

import com.privitra.modernshare.ipcommon.SystemBase;
import com.privitra.modernshare.model.PropertyManager;
import com.privitra.modernshare.serveradm.CommandExecutor;
import com.privitra.modernshare.serveradm.exceptions.CommandExecutorException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

public class SVNServeManager extends Thread {
	private PropertyManager propmgr;

	private final SystemBase sb = SystemBase.getInstance();
	/**
	 * Relative path, resolved against the working directory. svnserve writes it, and
	 * killSVNServeCommand reads and deletes it.
	 */
	private final String pidfile = "./pid";

	private String rootdir = null;
	private String port = null;
	private String svnserve = null;

	public SVNServeManager() {
		propmgr = PropertyManager.getInstance();
	}

	@Override
	public void run() {
		sb.getLogger().debug("Enter start().");
		init();
		// Only the file's presence is checked, so a leftover file still leads to a kill attempt.
		if (isSVNServeRunning()) {
			sb.getLogger().warn("svnserve already may run, so it get to be terminated forcely.");
			killSVNServeCommand();
			sb.getLogger().warn("svnserver is terminated.");
		}

		// A successful connection means some process is already listening on the port.
		if (isPortOccupancy()) {
			sb.getLogger().fatal("Port " + port + " is occupancy by other process. Please make it vacancy.");
			sb.getLogger().fatal("Server is forcely terminated.");
			System.exit(-1);
		} else {
			startupSVNServeCommand();
			sb.getLogger().info("svnserver started.");
		}
	}

	private void init() {
		try {
			svnserve = propmgr.getSVNServerCommand();
			rootdir = propmgr.getSVNRootdir();
			port = propmgr.getSVNServerCommandPort();
		} catch (com.privitra.modernshare.serveradm.exceptions.NoSVNInstalledException ex) {
			sb.getLogger().fatal(ex.getMessage(), ex);
			System.exit(-1);
		}
	}

	private boolean isSVNServeRunning() {
		File file = new File(pidfile);
		if (file.exists()) {
			return true;
		}
		return false;
	}

	private void killSVNServeCommand() {
		String pid = null;
		File file = new File(pidfile);
		FileInputStream fis = null;
		BufferedReader br = null;
		try {
			// A missing file ends the method without killing anything.
			fis = new FileInputStream(file);
		} catch (java.io.FileNotFoundException ex) {
			// already killed
			return;
		}

		try {
			br = new BufferedReader(new InputStreamReader(fis, "US-ASCII"));
		} catch (UnsupportedEncodingException ex) {
			sb.getLogger().fatal(ex);
			sb.getLogger().fatal("Server is forcely terminated.");
			System.exit(-1);
		}

		try {
			// svnserve writes its process id here; the value is passed to kill.
			pid = br.readLine();
		} catch (IOException ex) {
			sb.getLogger().fatal("IOException reading a line in pidfile, " + pidfile + " : ", ex);
			sb.getLogger().fatal("Server is forcely terminated.");
			System.exit(-1);
		} finally {
			try {
				br.close();
			} catch (IOException ex) {
				// ignore
			}
		}

		try {
			// Parsing only checks that the first line is an integer. An empty file makes readLine
			// return null, and trim() then throws NullPointerException.
			Integer.valueOf(pid.trim());
		} catch (NumberFormatException ex) {
			sb.getLogger().fatal("Invalid port number," + pid + " found in " + pidfile);
			sb.getLogger().fatal("Server is forcely terminated.");
			System.exit(-1);
		}

		ArrayList<String> list = new ArrayList<String>();
		CommandExecutor command = new CommandExecutor(true);
		list.add("kill");
		list.add(pid.trim());
		try {
			command.execute(list);
		} catch (CommandExecutorException ex) {
			sb.getLogger().fatal("Exception executing command: " + list.toString(), ex);
			sb.getLogger().fatal("Server is forcely terminated.");
			System.exit(-1);
		}
		// Removing the file makes a later isSVNServeRunning return false.
		file.delete();
	}

	private boolean isPortOccupancy() {
		Socket socket = new Socket();
		// port must be a decimal string, or parseInt throws NumberFormatException.
		InetSocketAddress endpoint = new InetSocketAddress("127.0.0.1", Integer.parseInt(port));
		try {
			try {
				// Connects without a timeout. A refused connection means the port is free, and any
				// other I/O error exits.
				socket.connect(endpoint);
				return true;
			} catch (java.net.ConnectException ex) {
				// don't treat as an error
				// ignore
			} catch (java.io.IOException ex) {
				sb.getLogger().fatal("Exception connecting with socket. Server is forcely terminated. ", ex);
				System.exit(-1);
			}
		} finally {
			try {
				socket.close();
			} catch (IOException ex) {
				// ignore
			}
		}
		return false;
	}

	private void startupSVNServeCommand() {
		ArrayList<String> list = new ArrayList<String>();
		CommandExecutor command = new CommandExecutor(false);
		list.add(svnserve);
		// Per svnserve's options, -d runs it as a background daemon, and --pid-file makes it
		// record the process id used by the kill path.
		list.add("-d");
		list.add("--pid-file");
		list.add(pidfile);

		list.add("--listen-host");
		list.add("127.0.0.1");
		list.add("--listen-port");
		list.add(port);
		list.add("--root");
		list.add(rootdir);

		try {
			command.execute(list);
		} catch (CommandExecutorException ex) {
			sb.getLogger().fatal("Server is forcely terminated.", ex);
			System.exit(-1);
		}
	}

	/**
	 * Used by the shutdown path to stop the daemon started by run().
	 */
	public void dispose() {
		sb.getLogger().debug("Enter dispose()");
		killSVNServeCommand();
	}
}
