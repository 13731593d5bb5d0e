/*
 * Relays bytes in both directions between an accepted plain socket and a TLS connection it opens
 * to a configured host and port. run first opens the outbound connection, wraps both sockets in
 * buffered streams, then hands each direction to a task on the supplied pool: one copies
 * accepted-to-target, the other target-to-accepted. The worker polls every 100 ms until both tasks
 * have set their volatile done flags, then closes all streams and both sockets. The SSL context is
 * created on first use and kept in a static field that later workers reuse.
 */
package com.privitra.modernshare.client.controller.delegate.secureguard;

import com.privitra.modernshare.ipcommon.SystemBase;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * データセンター閉域セキュアガードワーカー
 */
public class WorkerThread implements Runnable {

	private final SystemBase sb = SystemBase.getInstance();

	private Socket requestSocket = null;	// SVNAdapterからのアクセスとして受け付けたリクエストソケット
	private SSLSocket tgtSocket = null;	// 実際にアクセスする、データセンター内のサーバとのソケット
	/**
	 * The sock_ streams belong to the accepted socket and the svnsock_ streams to the target
	 * socket; all four are opened lazily and closed in run's finally block.
	 */
	private BufferedInputStream sock_bis = null;
	private BufferedInputStream svnsock_bis = null;
	private BufferedOutputStream sock_bos = null;
	private BufferedOutputStream svnsock_bos = null;
	private String targethost;
	private int targetport;
	private int tcpbufsz;
	private int conntimeout;
	/**
	 * Chunk size each relay task copies at a time, independent of tcpbufsz, which sizes the socket
	 * and stream buffers.
	 */
	private final int bufsz = 32768;
	/**
	 * Set by the accepted-to-target task when it ends, while bDoneOut is set by the reverse task;
	 * volatile so the polling loop in _run sees writes made on pool threads.
	 */
	private volatile boolean bDoneIn = false;
	private volatile boolean bDoneOut = false;
	private ThreadPoolExecutor workThreadPool = null;
	private static SSLContext context = null;

	/**
	 * Failures setting socket options are ignored, so the worker still runs with the socket's
	 * defaults.
	 */
	public WorkerThread(Socket socket, String host, int port, ThreadPoolExecutor pool, int tcpbufsz, int conntimeout) {
		this.requestSocket = socket;
		this.targethost = host;
		this.targetport = port;
		this.workThreadPool = pool;
		this.tcpbufsz = tcpbufsz;
		this.conntimeout = conntimeout;
		try {
			this.requestSocket.setSendBufferSize(tcpbufsz);
			this.requestSocket.setKeepAlive(true);
			this.requestSocket.setTcpNoDelay(true);
		} catch (SocketException ex) {
		}
	}

	/**
	 * Loads the keystore as the given type, or the platform default when null, and builds trust
	 * managers from it. The context gets no key managers, so no client certificate is offered;
	 * only the peer's certificate is checked against the keystore.
	 */
	private SSLContext getSSLContext(String trustedKeyStoreFile, String keyStoreType, String trustedKeyStorePass) throws KeyStoreException, IOException, CertificateException, NoSuchAlgorithmException, UnrecoverableKeyException, KeyManagementException {

		KeyStore keyStore = KeyStore.getInstance(
				(keyStoreType != null) ? keyStoreType : KeyStore.getDefaultType());
		FileInputStream in = new FileInputStream(trustedKeyStoreFile);
		try {
			keyStore.load(in, trustedKeyStorePass.toCharArray());
		} finally {
			// Closed in finally so the file handle is released even when load fails, for example
			// on a wrong password.
			in.close();
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keyStore);
		TrustManager[] tm = tmf.getTrustManagers();
		SSLContext context = SSLContext.getInstance("SSL");
		context.init(null, tm, null);
		return context;
	}

	private void connect_server(String hostname, int port) throws SocketException, IOException, KeyManagementException, KeyStoreException, CertificateException, NoSuchAlgorithmException, UnrecoverableKeyException {

		if (context == null) {
			context = getSSLContext("jsse_client_ks", null, "jsse_client_ks_pass");
		}

		InetSocketAddress endpoint = new InetSocketAddress(hostname, port);
		// Created unconnected so buffer sizes and options apply before the TCP connect; the TLS
		// handshake then starts on the first read or write. A conntimeout of 0 means no connect
		// time limit, and expiry throws SocketTimeoutException.
		tgtSocket = (SSLSocket) context.getSocketFactory().createSocket();
		tgtSocket.setReceiveBufferSize(tcpbufsz);
		tgtSocket.setSendBufferSize(tcpbufsz);
		tgtSocket.setKeepAlive(true);
		tgtSocket.setTcpNoDelay(true);
		tgtSocket.connect(endpoint, conntimeout);
		svnsock_bis = new BufferedInputStream(tgtSocket.getInputStream(), tcpbufsz);
		svnsock_bos = new BufferedOutputStream(tgtSocket.getOutputStream(), tcpbufsz);
	}

	/**
	 * Wraps _run so cleanup happens on every exit path; each side is closed in its own try, so a
	 * failure closing one does not skip the other.
	 */
	public void run() {

		try {
			_run();
		} finally {
			try {
				if (sock_bis != null) {
					sock_bis.close();
				}
				if (sock_bos != null) {
					sock_bos.close();
				}
				requestSocket.close();
				requestSocket = null;
			} catch (IOException ex) {
				sb.getLogger().error("requestSocket closing failed: " + ex.toString());
			}
			try {
				if (svnsock_bis != null) {
					svnsock_bis.close();
				}
				if (svnsock_bos != null) {
					svnsock_bos.close();
				}
				// 接続前に失敗した場合はソケットが未作成
				if (tgtSocket != null) {
					tgtSocket.close();
				}
				tgtSocket = null;
			} catch (IOException ex) {
				sb.getLogger().error("tgtSocket closing failed: " + ex.toString());
			}
			sb.getLogger().debug("Connection accepted from SVNAdapter done!");
		}
	}

	private void _run() {

		try {
			// On failure the method returns before any relay starts, and run's finally then closes
			// the accepted socket, dropping the caller.
			connect_server(targethost, targetport);
		} catch (SocketTimeoutException ex) {
			sb.getLogger().error("データセンタへの接続時にタイムアウトが発生しました。(セキュアガード) (ホスト名: " + targethost + ", ポート: " + targetport + ")");
			return;
		} catch (Exception ex) {
			sb.getLogger().error("データセンタへの接続に失敗しました。(セキュアガード) (ホスト名: " + targethost + ", ポート: " + targetport + ":" + ex.toString() + ")");
			return;
		}

		try {
			sock_bis = new BufferedInputStream(requestSocket.getInputStream(), tcpbufsz);
			sock_bos = new BufferedOutputStream(requestSocket.getOutputStream(), tcpbufsz);
		} catch (IOException ex) {
			sb.getLogger().error("WorkerThread() caught exception : ", ex);
			return;
		}
		workThreadPool.execute(new StreamGobblerSrc2Dest(sock_bis, svnsock_bos));
		workThreadPool.execute(new StreamGobblerDest2Src(svnsock_bis, sock_bos));
		// Interrupts are swallowed, so the wait ends only once both relay tasks have set their
		// flags.
		while (!(bDoneIn && bDoneOut)) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
			}
		}
	}

	/**
	 * Reads one byte at a time into the buffer and flushes whenever no more input is available
	 * without blocking, so small messages are forwarded at once. Example: 10 bytes arrive; bytes
	 * go into slots 0 through 9, then at i = 10 available() is 0, so 10 bytes are written and i
	 * resets to 0 before the next blocking read. A full 32768-byte buffer ends the for loop and is
	 * flushed the same way.
	 */
	private class StreamGobblerSrc2Dest implements Runnable {

		private BufferedInputStream bis = null;
		private BufferedOutputStream bos = null;

		public StreamGobblerSrc2Dest(BufferedInputStream bis, BufferedOutputStream bos) {
			this.bis = bis;
			this.bos = bos;
		}

		public void setStreams(BufferedInputStream bis, BufferedOutputStream bos) {
			this.bis = bis;
			this.bos = bos;
		}

		/**
		 * Writes via the backing array with absolute indices, so clear only resets position; a
		 * size of 0 writes nothing.
		 */
		private void flushBuffer(ByteBuffer buffer, int sz) throws Exception {
			if (sz > 0) {
				bos.write(buffer.array(), 0, sz);
				bos.flush();
				buffer.clear();
			}
		}

		public void run() {

			boolean bClosed = false;
			ByteBuffer buffer = ByteBuffer.allocate(bufsz);
			int i = 0;
			int c = 0;
			do {
				for (i = 0; i < bufsz; i++) {
					try {
						if (bis.available() == 0) {
							flushBuffer(buffer, i);
							i = 0;
						}
						c = bis.read();
					} catch (SocketException ex) {
						bClosed = true;
						sb.getLogger().debug("(IGNORABLE) " + ex.toString());
						break;
					} catch (Exception ex) {
						bClosed = true;
						sb.getLogger().error("Exception caught in StreamGobblerSrc2Dest(): ", ex);
						break;
					}
					if (c == -1) {
						bClosed = true;
						break;
					}
					buffer.put(i, (byte) c);
				}
				try {
					// Sends any bytes gathered before end of stream or an error, then repeats the
					// loop unless the stream closed.
					flushBuffer(buffer, i);
				} catch (Exception ex) {
					bClosed = true;
					sb.getLogger().error(ex);
				}
			} while (bClosed == false);
			try {
				bos.close();
			} catch (IOException ex) {
				sb.getLogger().error(ex);
			}
			// Set only after close, so run's cleanup never begins while this task still uses its
			// streams.
			bDoneIn = true;
		}
	}

	private class StreamGobblerDest2Src implements Runnable {

		private BufferedInputStream bis = null;
		private BufferedOutputStream bos = null;

		public StreamGobblerDest2Src(BufferedInputStream bis, BufferedOutputStream bos) {
			this.bis = bis;
			this.bos = bos;
		}

		public void setStreams(BufferedInputStream bis, BufferedOutputStream bos) {
			this.bis = bis;
			this.bos = bos;
		}

		/**
		 * Copies bulk reads of up to bufsz bytes and flushes each chunk immediately; end of stream
		 * or any IOException ends the copy.
		 */
		public void run() {

			byte[] buffer = new byte[bufsz];
			try {
				while (true) {
					int len = bis.read(buffer, 0, bufsz);
					if (len == -1) {
						break;
					}
					bos.write(buffer, 0, len);
					bos.flush();
				}
			} catch (SocketException ex) {
				sb.getLogger().debug("(IGNORABLE) " + ex.toString());
			} catch (IOException ex) {
				// Logs the cause's message when there is one, otherwise the exception's own
				// message.
				sb.getLogger().error("通信エラーが発生しました。: " + (ex.getCause() != null ? ex.getCause().getMessage() : ex.getMessage()));
			}
			try {
				// Here bos wraps the accepted socket's stream, and closing a socket stream closes
				// that socket, so the other task's pending read fails and it also finishes.
				bos.close();
			} catch (IOException ex) {
				sb.getLogger().error(ex);
			}
			bDoneOut = true;
		}
	}
}
