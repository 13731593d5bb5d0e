package com.privitra.modernshare.svnserver;

import com.privitra.modernshare.ipcommon.AppEnvironment;
import com.privitra.modernshare.model.ServerConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

/*
 * <p>DESCRIPTION:</p>
 * 
 *  Waits for SVN client connections over SSL
 * 	and hands each one to a worker that relays it to the local svnserve.
 * 
 */

public class SecureServerManager extends Thread
{
	private final AppEnvironment log = AppEnvironment.getInstance();

	// resources
	private InetAddress bindAddress;
	private SSLServerSocket serverSocket;

	// settings
	private ServerConfig settings;
	private volatile boolean stopped = false;
	private int port = 0;
	private int receiveBufferSize = 0;
	private ThreadPoolExecutor workerPool;

	public SecureServerManager()
	{
		settings = ServerConfig.getInstance();

		int poolMax = settings.getSvnPoolMax();

		// configure() must run before the pool is built. It sets the SSL system properties that
		// the default SSL factory reads when it is first used.
		configure();

		// Worker pool that runs the connection handlers.
		LinkedBlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<Runnable>();
		// The queue is unbounded, so a pool only grows to its core size: poolMax threads serve
		// sessions at once, and idle ones time out after 32 s.
		workerPool =  new ThreadPoolExecutor(poolMax, poolMax, 32, TimeUnit.SECONDS, blockingQueue);
		workerPool.allowCoreThreadTimeOut(true);

		log.getLogger().debug("ServerManager started.");
	}

	private void configure()
	{
		// setup serverSocket
		port = settings.getSvnServerPort();
		receiveBufferSize = settings.getTcpBufferSize();

		// SSL
		Properties systemProperty = System.getProperties();

		// These properties are process-wide and must be set before
		// SSLServerSocketFactory.getDefault() is first called, or they are ignored.
		systemProperty.setProperty("javax.net.ssl.keyStore", settings.getKeystoreFile());
		systemProperty.setProperty("javax.net.ssl.keyStorePassword", settings.getKeystorePassword());

		try
		{
			bindAddress = InetAddress.getByName(settings.getServerName());
		}
		catch (UnknownHostException e)
		{
			log.getLogger().fatal("Fail to resolve the hostname,  " + settings.getServerName() + ". Server is forcely terminated.", e);
			System.exit(-1);
		}

		try
		{
			// The socket is created unbound so the receive buffer size can be set before bind.
			// That size applies to the sockets it accepts.
			serverSocket = (SSLServerSocket)((SSLServerSocketFactory)SSLServerSocketFactory.getDefault()).createServerSocket();

			serverSocket.setReceiveBufferSize(receiveBufferSize);
			serverSocket.setReuseAddress(true);
			// The 12 s accept timeout makes accept() return regularly, so the loop can check the
			// stopped flag even if no client connects.
			serverSocket.setSoTimeout(12000);

			InetSocketAddress inetSocketAddress = new InetSocketAddress(bindAddress, port);
			// The backlog is 64 pending connections.
			serverSocket.bind(inetSocketAddress, 64);
		}
		catch (IOException e)
		{
			log.getLogger().fatal("Fail to start up secure guard. Server is forcely terminated.", e);
			System.exit(-1);
		}
	}

	public void run()
	{
		log.getLogger().info("SVN Server name : " + settings.getServerName());
		log.getLogger().info("SVN Server port : " + settings.getSvnServerPort());

		try
		{
			receiveBufferSize = serverSocket.getReceiveBufferSize();
			log.getLogger().info("SVN buffer size : " + receiveBufferSize + "(byte)");
		}
		catch (SocketException e)
		{
		}

		log.getLogger().info("SVN Server thread pool(min) : " + settings.getSvnPoolMin());
		log.getLogger().info("SVN Server thread pool(max) : " + settings.getSvnPoolMax());
		log.getLogger().info("Secure guard started.");

		int serverCommandPort = Integer.parseInt(settings.getSvnServeCommandPort());

		// Socket Timeout related setting.
		int svnClientHandshakeTimeout = 5000;
		int svnServerSoTimeout = settings.getSecureGuardTimeout();

		// The stopped flag is written by another thread; the accept timeout and the wake-up
		// connect in shutdown() let the loop see it.
		while (!stopped)
		{
			try
			{
				Socket acceptSocket = serverSocket.accept();

				// Dispose of new connection while quit command dispatched.
				if (stopped == true)
				{
					acceptSocket.close();
					break;
				}

				log.getLogger().debug("Connection accepted...");

				workerPool.execute(new ConnectionHandler(acceptSocket,
														 serverCommandPort,
														 receiveBufferSize,
														 svnClientHandshakeTimeout,
														 svnServerSoTimeout));
			}
			catch (Exception e)
			{
				// Accept timeouts and other failures are ignored; the loop condition checks for shutdown.
				continue;
			}
		}

		try
		{
			serverSocket.close();
		}
		catch (IOException e)
		{
		}

		log.getLogger().debug("Leave ServerManager mainloop().");
	}

	/**
	 * Sets the flag, interrupts the workers, then opens a throwaway connection to wake a blocked
	 * accept().
	 */
	public void shutdown()
	{
		stopped = true;

		workerPool.shutdownNow();

		// Connect once so that a blocked accept() returns.
		try
		{
			new Socket(bindAddress, port).close();
		}
		catch (Exception e)
		{
		}

		log.getLogger().debug("ServerManager terminated.");
	}

	public void dispose()
	{
		shutdown();
	}
}
