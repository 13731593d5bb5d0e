package com.privitra.modernshare.svnserver;

import com.privitra.modernshare.ipcommon.AppEnvironment;
import com.privitra.modernshare.model.ServerConfig;
import com.privitra.modernshare.serveradm.CommandRunner;
import com.privitra.modernshare.serveradm.exceptions.ServerCommandException;
import com.privitra.modernshare.serveradm.exceptions.ServerConfigException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

public class SvnServeLauncher extends Thread
{
	private final AppEnvironment log = AppEnvironment.getInstance();
	/**
	 * killOldServer reads back what svnserve writes here through --pid-file.
	 */
	private final String pidFilePath = "./pid";
	private ServerConfig settings = null;
	private String rootPath = null;
	private String port = null;
	private String svnserveBinary = null;

	public SvnServeLauncher()
	{
		settings = ServerConfig.getInstance();
	}

	@Override
	public void run()
	{
		log.getLogger().debug("Enter start().");

		init();

		// At first, check if running svnserve process may be found.
		if (pidFileExists() == true)
		{
			// A leftover pid file is taken as a running svnserve, which would hold the port and
			// make the following port check fail.
			log.getLogger().warn("svnserve already may run, so it get to be terminated forcely.");
			killOldServer();
			log.getLogger().warn("svnserver is terminated.");
		}

		// Before launching svnserve, check if specified port is in used.
		if (isPortInUse() == true)
		{
			log.getLogger().fatal("Port " + port + " is occupancy by other process. Please make it vacancy.");
			log.getLogger().fatal("Server is forcely terminated.");
			System.exit(-1);
		}

		startSvnserve();

		log.getLogger().info("svnserver started.");
	}

	private void init()
	{
		try
		{
			svnserveBinary = settings.getSvnServePath();
			rootPath = settings.getRepositoryDir();
			port = settings.getSvnServeCommandPort();
		}
		catch (ServerConfigException e)
		{
			log.getLogger().fatal(e.getMessage(), e);
			System.exit(-1);
		}

	}

	private boolean pidFileExists()
	{
		File file = new File(pidFilePath);

		if (file.exists())
		{
			return true;
		}

		return false;
	}

	private void killOldServer()
	{
		String pid = null;
		File pidFile = new File(pidFilePath);
		FileInputStream fis = null;
		BufferedReader reader = null;

		try
		{
			fis = new FileInputStream(pidFile);
		}
		catch (FileNotFoundException e1)
		{
			// No pid file means nothing to kill, so dispose is then a no-op.
			return;
		}

		try
		{
			reader = new BufferedReader(new InputStreamReader(fis, "US-ASCII"));
		}
		catch (UnsupportedEncodingException e1)
		{
			// Never reaches here, hopefully.
			log.getLogger().fatal(e1);
			log.getLogger().fatal("Server is forcely terminated.");
			System.exit(-1);
		}

		try
		{
			// Only the 1st line of pid file is assumed to be pid of actual running process.
			pid = reader.readLine();
		}
		catch (IOException e)
		{
			log.getLogger().fatal("IOException reading a line in pidfile, " + pidFilePath + " : ", e);
			log.getLogger().fatal("Server is forcely terminated.");
			System.exit(-1);
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch (IOException e)
			{
			}
		}

		// Is (probably) pid string?
		try
		{
			// Only checks that the first line is a whole number; an empty file gives null, mapped
			// to an empty string so it also fails and exits. For example a line " 1234" passes and
			// becomes the command kill 1234.
			Integer.valueOf(pid == null ? "" : pid.trim());
		}
		catch (NumberFormatException e)
		{
			log.getLogger().fatal("Invalid port number," + pid + " found in " + pidFilePath);
			log.getLogger().fatal("Server is forcely terminated.");
			System.exit(-1);
		}

		ArrayList<String> commandAry = new ArrayList<String>();

		CommandRunner commandRunner = new CommandRunner(true);

		commandAry.add("kill");
		commandAry.add(pid.trim());

		try
		{
			commandRunner.runCommand(commandAry);
		}
		catch (ServerCommandException e)
		{
			log.getLogger().fatal("Exception executing command: " + commandAry.toString(), e);
			log.getLogger().fatal("Server is forcely terminated.");
			System.exit(-1);
		}

		// Deleted only after kill runs without error, so a later start does not treat it as stale;
		// the delete result is not checked.
		pidFile.delete();
	}

	private boolean isPortInUse()
	{
		Socket sock = new Socket();
		InetSocketAddress socketAddress = new InetSocketAddress("127.0.0.1", Integer.parseInt(this.port));

		try
		{
			// A completed connect means some process is listening; ConnectException (refused)
			// means the port is free, and any other IOException exits.
			sock.connect(socketAddress);
		}
		catch (ConnectException e)
		{
			return false;
		}
		catch (IOException e)
		{
			log.getLogger().fatal("Exception connecting with socket. Server is forcely terminated. ", e);
			System.exit(-1);
		}
		finally
		{
			try
			{
				sock.close();
			}
			catch (IOException e)
			{
			}
		}

		return true;
	}

	private void startSvnserve()
	{
		ArrayList<String> commandAry = new ArrayList<String>();
		CommandRunner commandRunner = new CommandRunner(false);

		// executable_path/svnserve -d --pid-file pid --listen-host 127.0.0.1 --listen-port svnserverport --root rootdir
		commandAry.add(svnserveBinary);
		// -d runs svnserve as a daemon, and --pid-file makes it record its pid where killOldServer
		// and dispose look for it.
		commandAry.add("-d");
		commandAry.add("--pid-file");
		commandAry.add(pidFilePath);
		commandAry.add("--listen-host");
		commandAry.add("127.0.0.1");
		commandAry.add("--listen-port");
		commandAry.add(port);
		commandAry.add("--root");
		commandAry.add(rootPath);

		try
		{
			commandRunner.runCommand(commandAry);
		}
		catch (ServerCommandException e)
		{
			log.getLogger().fatal("Server is forcely terminated.", e);
			System.exit(-1);
		}
	}

	public void dispose()
	{
		log.getLogger().debug("Enter dispose()");

		// Stops the svnserve started by run through its pid file; returns quietly when there is no
		// pid file.
		killOldServer();
	}

}
