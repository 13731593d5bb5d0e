/*
 * Runs an SSL listener for the SVN service on its own thread and passes each accepted connection
 * to a thread pool as a RequestThread. The constructor reads settings from PropertyManager, binds
 * the socket and builds the pool; run() then loops on accept() until shutdown() sets the stop flag
 * and wakes the blocked accept.
 */
package com.privitra.modernshare.svnserver;

import com.privitra.modernshare.ipcommon.SystemBase;
import com.privitra.modernshare.model.PropertyManager;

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

/**
 * ModernShare SVN Server
 */
public class ServerManager extends Thread {
    private final SystemBase sb = SystemBase.getInstance();
    private InetAddress hostaddr;
    private SSLServerSocket serverSocket;
    private PropertyManager propmgr;
    /**
     * Volatile because shutdown() writes it from another thread while run() reads it in its loop.
     */
    private volatile boolean bShutdown = false;
    private int listen_port = 0;
    private int tcpbufsz = 0;
    private ThreadPoolExecutor poolExecutor;   // Thread pool

    public ServerManager() {
	propmgr = PropertyManager.getInstance();
	int THREAD_INITIALCOUNT = propmgr.getSVNServerThreadMinimum();
	int THREAD_MAXCOUNT = propmgr.getSVNServerThreadMaximum();

  	CreateServerSocket(); // Create server socket
  	// With an unbounded queue, ThreadPoolExecutor runs no more threads than the core count; extra
  	// tasks wait in the queue instead.
  	LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
  	// keep 32 seconds on inactive threads 
  	poolExecutor = new ThreadPoolExecutor(THREAD_INITIALCOUNT, THREAD_MAXCOUNT, 32L, TimeUnit.SECONDS, queue);
  	sb.getLogger().debug(
  		"ServerManager started.");
     }

    private void CreateServerSocket() { 
	listen_port = propmgr.getSVNServerPort();
	tcpbufsz = propmgr.getTcpBufSz();

	// These JVM-wide keystore properties must be set before SSLServerSocketFactory.getDefault() is
	// first called, since the default factory reads them when it is created.
	Properties props = System.getProperties();
  	props.setProperty("javax.net.ssl.keyStore", propmgr.getKeystore());
  	props.setProperty("javax.net.ssl.keyStorePassword", propmgr
  		.getKeystorePass());
  	try {
  	    hostaddr = InetAddress.getByName(propmgr.getServerName());
  	} catch (UnknownHostException ex) {
  	    sb.getLogger().fatal(
  		    "Fail to resolve the hostname,  " + propmgr.getServerName()
  			    + ". Server is forcely terminated.", ex);
  	    System.exit(-1);
  	}
  	try {
  	    SSLServerSocketFactory sslserversocketfactory = (SSLServerSocketFactory) SSLServerSocketFactory
  		    .getDefault();

  	    serverSocket = (SSLServerSocket) sslserversocketfactory
  		    .createServerSocket();
  	    // Set before bind so the receive buffer size also applies to the sockets that accept()
  	    // returns.
  	    serverSocket.setReceiveBufferSize(tcpbufsz);
  	    serverSocket.setReuseAddress(true);
  	    // accept() times out after 12 seconds
  	    serverSocket.setSoTimeout(1000 * 12);

  	    InetSocketAddress endpoint = new InetSocketAddress(hostaddr,
  		    listen_port);

  	    // Binds with a backlog of 64 pending connections; failure here ends the whole process.
  	    serverSocket.bind(endpoint, 64);
  	} catch (IOException ex) {
  	    sb
  		    .getLogger()
  		    .fatal(
  			    "Fail to start up secure guard. Server is forcely terminated.",
  			    ex);
  	    System.exit(-1);
  	}
  } // CreateServerSocket()

    public void run() {
	sb.getLogger().info("SVN Server name : " + propmgr.getServerName());
  	sb.getLogger().info("SVN Server port : " + propmgr.getSVNServerPort());

	try {
	    // getReceiveBufferSize() returns the value of the 'SO_RCVBUF' option for this Socket
	    tcpbufsz = serverSocket.getReceiveBufferSize();
	    sb.getLogger().info("SVN buffer size : " + tcpbufsz + "(byte)");
	} catch (SocketException ex) {}
	sb.getLogger().info("SVN Server thread pool(min) : " + propmgr.getSVNServerThreadMinimum());
	sb.getLogger().info("SVN Server thread pool(max) : " + propmgr.getSVNServerThreadMaximum());
  
  	sb.getLogger().info("Secure guard started.");
	// find the port for command
	int targetport = Integer.parseInt(propmgr.getSVNServerCommandPort());
	int timeout = 5 * 1000;
	int threadTimeout = propmgr.getThreadTimeout();
	while (!bShutdown) {
	    try {
		// The 12-second accept timeout throws SocketTimeoutException, which is caught below so the
		// loop can recheck bShutdown.
		Socket socket = serverSocket.accept();
		// A connection that arrives after shutdown, including the wake-up connection, is dropped
		// without being handed to the pool.
		if (bShutdown)
		    break;
  		sb.getLogger().debug(
   		    "Connection accepted...");

   		poolExecutor.execute(new RequestThread(socket, targetport, tcpbufsz, timeout,
    	                      threadTimeout));
	    } catch (Exception ex) {
		continue;
	    }
	}
	sb.getLogger().debug("Leave ServerManager mainloop()."); 	
     } // run()

    public void shutdown() {
	bShutdown = true;
	poolExecutor.shutdownNow();
	try {
	    // Connecting to our own listening port unblocks accept() at once, so run() sees the flag
	    // without waiting for the timeout.
	    Socket clientSocket = new Socket(hostaddr, listen_port);
	    clientSocket.close();
	} catch (Exception ex) {}
	sb.getLogger().debug("ServerManager terminated.");
    }

    public void dispose(){
	shutdown();
    }
} // ServerManager
