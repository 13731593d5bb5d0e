/*
 * Serves one accepted client connection by opening a TCP connection to svnserve on the loopback
 * address and running two relay threads, ClientToBackendRelay and BackendToClientRelay. Both
 * relays share this object's streams, chunk size, logger and byte counters. run waits for both
 * relays and then closes both sockets, while a failed backend connect ends the whole process.
 */
package com.privitra.modernshare.svnserver;

import com.privitra.modernshare.HotShotConstants;
import com.privitra.modernshare.ipcommon.AppEnvironment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class ConnectionHandler extends Thread {
	final AppEnvironment log = AppEnvironment.getInstance();
	private Socket clientSocket = null;
	private Socket backendSocket = null;
	private int backendPort = 0;
	private int bufferSize = 0;
	private int connectTimeout = 0;
	/**
	 * backendByteCount counts the bytes read from svnserve, and checkedByteCount holds its value at
	 * the last client read timeout. Both relay threads share them without synchronization; they
	 * only track whether backend traffic happened between client read timeouts.
	 */
	int checkedByteCount = 0;
	int backendByteCount = 0;
	/**
	 * The chunk size that both relays use for their buffers.
	 */
	int streamBufferSize = HotShotConstants.DEFAULT_BUFFER_SIZE;
	private BufferedInputStream clientInput = null;
	/**
	 * Package-visible so that ClientToBackendRelay can close it after an idle client read timeout,
	 * which ends the session.
	 */
	BufferedInputStream backendInput = null;
	private BufferedOutputStream clientOutput = null;
	private BufferedOutputStream backendOutput = null;

	public ConnectionHandler(Socket clientSocket,
							 int backendPort,
							 int bufferSize,
							 int connectTimeout,
							 int soTimeout)
	{
		this.clientSocket = clientSocket;
		this.backendPort = backendPort;
		this.bufferSize = bufferSize;
		this.connectTimeout = connectTimeout;

		// Option failures are swallowed, so options after a failing one stay unset; the SO timeout
		// is what lets ClientToBackendRelay's reads time out and check for backend activity.
		try
		{
			this.clientSocket.setSendBufferSize(bufferSize);
			this.clientSocket.setKeepAlive(true);
			this.clientSocket.setTcpNoDelay(true);
			this.clientSocket.setSoTimeout(soTimeout);
		}
		catch (SocketException e)
		{}
	}

	private void connectBackend(String host, int port)
			throws SocketException, IOException {
		log.getLogger().debug("Enter connect_server().");
		
		InetSocketAddress socketAddress = new InetSocketAddress(host, port);

		backendSocket = new Socket();
		// The receive buffer is set before connect, since a size above 64 KB only takes effect if
		// requested before the connection is made.
		backendSocket.setReceiveBufferSize(bufferSize);
		backendSocket.setSendBufferSize(bufferSize);
		backendSocket.setKeepAlive(true);
		// Disable Nagle's algorithm to reduce latency.
		backendSocket.setTcpNoDelay(true);
		// Waits at most connectTimeout ms; a timeout surfaces as SocketTimeoutException in relay,
		// which exits the process.
		backendSocket.connect(socketAddress, connectTimeout);
		backendInput = new BufferedInputStream(
				backendSocket.getInputStream(), bufferSize);
		backendOutput = new BufferedOutputStream(
				backendSocket.getOutputStream(), bufferSize);

		log.getLogger().debug("connect_server() is successful.");
	}

	@Override
	public void run() {
		try {
			relay();
		} finally {
			// Runs even when relay returns early, so the backend socket from connectBackend is
			// closed too; closing the sockets also ends any relay still blocked after an
			// interrupted join.
			try {
				backendSocket.close();
				backendSocket = null;
			} catch (IOException e) {
				log.getLogger().error(
						"IOException closing targetSocket: " + e.toString());
			}

			try {
				clientSocket.close();
				clientSocket = null;
			} catch (IOException e) {
				log.getLogger().error(
						"IOException closing requestSocket: " + e.toString());
			}

			log.getLogger().debug("Connection accepted done!");
		}
	}

	private void relay() {
		try {
			connectBackend("127.0.0.1", backendPort);
		} catch (SocketTimeoutException e) {
			log.getLogger().fatal(
					"Unable to connect svnserve backend." +
					" Server is forcely terminated.", e);
			System.exit(-1);
		} catch (SocketException e) {
			log.getLogger().fatal(
					"SocketException connecting svnserve." +
					" Server is forcely terminated.", e);
			System.exit(-1);
		} catch (IOException e) {
			log.getLogger().fatal(
					"IOException connection svnserve." +
					" Server is forcely terminated.", e);
			System.exit(-1);
		}

		try {
			clientInput = new BufferedInputStream(
					clientSocket.getInputStream(), bufferSize);
			clientOutput = new BufferedOutputStream(
					clientSocket.getOutputStream(), bufferSize);
		} catch (IOException e) {
			log.getLogger().error("IOException creating buffer: ", e);
			return;
		}

		Thread input = new ClientToBackendRelay(this, clientInput, backendOutput);
		// Daemon relays do not keep the JVM alive on shutdown.
		input.setDaemon(true);
		input.start();

		Thread output = new BackendToClientRelay(this, backendInput, clientOutput);
		output.setDaemon(true);
		output.start();

		try {
			// Waits for both directions to end before run closes the sockets; join order does not
			// matter because each thread must finish.
			input.join();
			output.join();
		} catch (InterruptedException e) {
			log.getLogger().debug("InterruptedException in thread join: ", e);
		}
	}
}
