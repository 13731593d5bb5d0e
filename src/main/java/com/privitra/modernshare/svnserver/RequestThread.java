/*
 * Relays one accepted client connection to a backend on 127.0.0.1. Each RequestThread opens the
 * backend socket and starts two daemon pump threads: one copies client bytes to the backend in
 * chunks, and the other copies backend bytes to the client one byte at a time. The second pump
 * flushes whenever no input is waiting. The pumps share out_count and total_count to decide
 * whether a client read timeout means the session is idle. When both pumps end, run() closes both
 * sockets.
 */
package com.privitra.modernshare.svnserver;

import com.privitra.modernshare.ipcommon.SystemBase;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

public class RequestThread extends Thread {
	private final SystemBase sb = SystemBase.getInstance();

	private Socket requestSocket = null;
	private Socket tgtSocket = null;
	private int targetport = 0;
	private int tcpbufsz = 0;
	private int connectionTimeout = 0;

	/**
	 * total_count is the out_count value recorded at the last tolerated client read timeout.
	 * out_count is the running number of bytes read from the backend.
	 */
	private int total_count = 0;
	private int out_count = 0;
	private int bufsz = 32 * 1024;

	private BufferedInputStream sock_bis = null;
	private BufferedInputStream svnsock_bis = null;
	private BufferedOutputStream sock_bos = null;
	private BufferedOutputStream svnsock_bos = null;

	/**
	 * threadTimeout becomes SO_TIMEOUT on the client socket, which is what raises
	 * SocketTimeoutException in the client-to-backend pump. Failures while setting these options
	 * are ignored.
	 */
	public RequestThread(Socket socket, int targetport, int tcpbufsz, int connectionTimeout, int threadTimeout) {
		requestSocket = socket;
		this.targetport = targetport;
		this.tcpbufsz = tcpbufsz;
		this.connectionTimeout = connectionTimeout;

		try {
			requestSocket.setSendBufferSize(tcpbufsz);
			requestSocket.setKeepAlive(true);
			requestSocket.setTcpNoDelay(true);
			requestSocket.setSoTimeout(threadTimeout);
		} catch (java.net.SocketException ex) {
		}
	}

	private void connect_server(String hostname, int port) throws java.net.SocketException, java.io.IOException {
		sb.getLogger().debug("Enter connect_server().");
		java.net.InetSocketAddress endpoint = new java.net.InetSocketAddress(hostname, port);
		tgtSocket = new java.net.Socket();
		tgtSocket.setReceiveBufferSize(tcpbufsz);
		tgtSocket.setSendBufferSize(tcpbufsz);
		tgtSocket.setKeepAlive(true);
		tgtSocket.setTcpNoDelay(true);

		// Per Socket.connect, a connectionTimeout of 0 means wait without limit.
		tgtSocket.connect(endpoint, connectionTimeout);
		svnsock_bis = new BufferedInputStream(tgtSocket.getInputStream(), tcpbufsz);
		svnsock_bos = new BufferedOutputStream(tgtSocket.getOutputStream(), tcpbufsz);
		sb.getLogger().debug("connect_server() is successful.");
	}

	@Override
	public void run() {
		try {
			// Cleanup in finally runs after both pumps end or after the stream setup fails.
			_run();
		} finally {
			try {
				tgtSocket.close();
				tgtSocket = null;
			} catch (java.io.IOException ex) {
				sb.getLogger().error("IOException closing targetSocket: " + ex.toString());
			}

			try {
				requestSocket.close();
				requestSocket = null;
			} catch (java.io.IOException ex) {
				sb.getLogger().error("IOException closing requestSocket: " + ex.toString());
			}
			sb.getLogger().debug("Connection accepted done!");
		}
	}

	private void _run() {
		try {
			// Any failure to reach the backend ends the whole process with status -1, not just
			// this connection.
			connect_server("127.0.0.1", this.targetport);
		} catch (java.net.SocketTimeoutException ex) {
			sb.getLogger().fatal("Unable to connect svnserve backend. Server is forcely terminated.", ex);
			System.exit(-1);
		} catch (java.net.SocketException ex) {
			sb.getLogger().fatal("SocketException connecting svnserve. Server is forcely terminated.", ex);
			System.exit(-1);
		} catch (java.io.IOException ex) {
			sb.getLogger().fatal("IOException connection svnserve. Server is forcely terminated.", ex);
			System.exit(-1);
		}

		try {
			sock_bis = new BufferedInputStream(requestSocket.getInputStream(), tcpbufsz);
			sock_bos = new BufferedOutputStream(requestSocket.getOutputStream(), tcpbufsz);
		} catch (java.io.IOException ex) {
			sb.getLogger().error("IOException creating buffer: ", ex);
			return;
		}

		// Daemon threads, so a pump still blocked in a read does not keep the JVM alive.
		StreamGobblerDst2Command t1 = new StreamGobblerDst2Command(sock_bis, svnsock_bos);
		t1.setDaemon(true);
		t1.start();

		StreamGobblerCommand2Dst t2 = new StreamGobblerCommand2Dst(svnsock_bis, sock_bos);
		t2.setDaemon(true);
		t2.start();

		try {
			// Returns only after both directions have finished.
			t1.join();
			t2.join();
		} catch (InterruptedException ex) {
			sb.getLogger().debug("InterruptedException in thread join: ", ex);
		}
	}

	private class StreamGobblerDst2Command extends Thread {
		private BufferedInputStream bis = null;
		private BufferedOutputStream bos = null;

		public StreamGobblerDst2Command(BufferedInputStream bis, BufferedOutputStream bos) {
			setStreams(bis, bos);
		}

		public void setStreams(BufferedInputStream bis, BufferedOutputStream bos) {
			this.bis = bis;
			this.bos = bos;
		}

		// read from socket (Client side)
		// write to SVN Session
		@Override
		public void run() {
			int len = 0;
			byte[] buffer = new byte[bufsz];
			while (true) {
				try {
					// Blocks for at most the client socket's SO_TIMEOUT.
					len = bis.read(buffer, 0, bufsz); // SocketTimeoutException
					// may thrown
				} catch (SocketTimeoutException ex) {
					// read timeout
					sb.getLogger().debug("(Read timeout)StreamGobblerDst2Comand read()  : " + ex.toString());
					// Example: at a timeout with out_count 500 and total_count 0, total_count
					// becomes 500 and the loop keeps waiting. If the next timeout still sees 500,
					// the backend has sent nothing meanwhile, so the session is ended.
					if (total_count < out_count) {
						total_count = out_count;
						continue;
					} else {
						sb.getLogger().error("(Read timeout) ALL THREADS SEEM NOT TO RUN, THREAD RECOVERY STARTED.");
						try {
							// Closing the backend input (which, as a socket stream, closes the
							// backend socket) makes the other pump's read fail, so both threads
							// end.
							svnsock_bis.close();
						} catch (java.io.IOException ex2) {
							sb.getLogger().debug("IOException closing svnsock_bis: ", ex2);
						}
						break;
					}
				} catch (Exception ex) {
					// caught IOException
					sb.getLogger().debug("StreamGobblerDst2Comand read() : " + ex.toString());
					break;
				}
				// -1 means the client closed its side.
				if (len == -1) {
					break;
				}

				try {
					bos.write(buffer, 0, len);
					bos.flush();
				} catch (Exception ex) {
					sb.getLogger().debug("StreamGobblerDst2Comand write/flush() : " + ex.toString());
					break;
				}
			}

			// Closes command input stream
			try {
				sb.getLogger().debug("Enter close1");
				bos.flush();
				// Closing a socket's output stream closes that socket, here the backend
				// connection.
				bos.close();
				bos = null;
			} catch (Exception ex) {
				sb.getLogger().error("StreamGobblerDst2Comand close(): " + ex.toString());
			}

			sb.getLogger().debug("StreamGobblerDst2Comand() exit peacefully.");
		}
	}

	private class StreamGobblerCommand2Dst extends Thread {
		private BufferedInputStream bis = null;
		private BufferedOutputStream bos = null;

		public StreamGobblerCommand2Dst(BufferedInputStream bis, BufferedOutputStream bos) {
			setStreams(bis, bos);
		}

		public void setStreams(BufferedInputStream bis, BufferedOutputStream bos) {
			this.bis = bis;
			this.bos = bos;
		}

		// read from SVN Session
		// write to socket (Client side)
		@Override
		public void run() {
			boolean bClosed = false;
			int i, c;
			ByteBuffer buffer = ByteBuffer.allocate(bufsz);
			while (true) {
				// i indexes the next free slot. When no byte is waiting, the bytes gathered so far
				// are sent before the next read could block. i is reset to 0, so the read byte
				// lands at index 0.
				for (i = 0; i < bufsz; i++) {
					try {
						if (bis.available() == 0) {
							flushBuffer(buffer, i);
							i = 0;
						}
						c = bis.read();
						// Read by the other pump's timeout check as evidence that the backend is
						// still sending.
						out_count++;
					} catch (SocketException ex) {
						sb.getLogger().debug("(IGNORABLE) StreamGobblerComand2Dst loop: " + ex.toString());
						bClosed = true;
						break;
					} catch (Exception ex) {
						sb.getLogger().error("Exception caught in StreamGobblerCommand2Dest(): " + ex.toString());
						bClosed = true;
						break;
					}
					// -1 means the backend closed the connection.
					if (c == -1) {
						bClosed = true;
						break;
					}
					// Absolute put leaves the buffer position unchanged, so flushBuffer relies
					// only on the count sz.
					buffer.put(i, (byte) c);
				}
				try {
					// Sends the remainder. i is bufsz (32768) when the buffer filled, or the
					// number of bytes stored before a break.
					flushBuffer(buffer, i);
				} catch (Exception ex) {
					bClosed = true;
					sb.getLogger().error(ex);
				}
				if (bClosed) {
					break;
				}
			}

			// Closes command output stream
			try {
				sb.getLogger().debug("Enter close2");
				// Closing this socket stream closes the backend connection.
				bis.close();
				bis = null;
			} catch (IOException ex) {
				sb.getLogger().error(ex);
			}

			sb.getLogger().debug("StreamGobblerComand2Dst() exit peacefully.");
		}

		private void flushBuffer(ByteBuffer buffer, int sz) throws Exception {
			// A zero count writes and flushes nothing.
			if (sz > 0) {
				bos.write(buffer.array(), 0, sz);
				bos.flush();
				buffer.clear();
			}
		}
	}

}
