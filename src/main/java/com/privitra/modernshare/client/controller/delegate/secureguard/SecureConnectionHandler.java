/*
 * Relays one accepted plain TCP connection to a TLS connection opened toward a given host and
 * port, copying bytes both ways until each side ends. A pool thread calls run(), which calls
 * relay(). relay() first connects the target through connectTarget(), which lazily builds an
 * SSLContext held in a static field and shared by every instance, then wraps the client socket in
 * buffered streams and submits one copy task per direction to the pool given at construction. Each
 * task closes its output when its input ends and then sets sourceDone or targetDone; relay()
 * sleeps in 100 ms steps until both are set, and run() then closes all streams and both sockets.
 */
package com.privitra.modernshare.client.controller.delegate.secureguard;

import com.privitra.modernshare.HotShotConstants;
import com.privitra.modernshare.ipcommon.AppEnvironment;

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
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SecureConnectionHandler implements Runnable {
    final AppEnvironment logHolder = AppEnvironment.getInstance();
    /**
     * Owned by this handler: run() closes it and sets it to null, so an instance relays exactly
     * one connection.
     */
    private Socket requestSocket = null;
    private SSLSocket targetSocket = null;
    private BufferedInputStream requestInput = null;
    private BufferedInputStream targetInput = null;
    private BufferedOutputStream requestOutput = null;
    private BufferedOutputStream targetOutput = null;
    private String host;
    private int port;
    /**
     * Used for the socket buffer options and as the capacity of all four buffered streams; the
     * server passes the receive buffer size it reads back from its listening socket.
     */
    private int bufferSize;
    /**
     * Connect timeout for the target socket, in milliseconds as Socket.connect takes it; 0 means
     * no limit.
     */
    private int timeout;
    /**
     * The most each relay direction gathers before a write.
     */
    private final int chunkSize =  HotShotConstants.DEFAULT_BUFFER_SIZE;
    /**
     * Written by the pool threads and polled by relay().
     */
    volatile boolean sourceDone = false;
    /**
     * Set by the target-to-client task when it finishes; like sourceDone it starts false and is
     * never reset.
     */
    volatile boolean targetDone = false;

    /**
     * relay() blocks until both copy tasks finish, so they need threads other than the one running
     * relay(); the server passes a pool separate from the one that runs handlers.
     */
    private ThreadPoolExecutor workers = null;

    /**
     * Static and built on first use, then reused by every handler in the JVM; it is assigned
     * without locking, so two first connections may each build one and the last assignment stays.
     */
    private static SSLContext sslContext = null;

    public SecureConnectionHandler(Socket reqSock, String host, int port, ThreadPoolExecutor workers, int bufferSize, int timeout) {
        this.requestSocket = reqSock;
        this.host = host;
        this.port = port;
        this.workers = workers;
        this.bufferSize = bufferSize;
        this.timeout = timeout;
        try {
            // These options are best effort: a SocketException here is swallowed, and any real
            // problem with the socket surfaces later when relay() opens its streams.
            this.requestSocket.setSendBufferSize(bufferSize);
            this.requestSocket.setKeepAlive(true);
            this.requestSocket.setTcpNoDelay(true);
        } catch (SocketException e) {
            // already connection is closed
        }
    }

    private SSLContext createSslContext(String keyStorePath, String keyStoreType, String password)
            throws KeyStoreException, IOException, CertificateException, NoSuchAlgorithmException, UnrecoverableKeyException, KeyManagementException {
        KeyStore jks = null;
        // A null type selects the platform's default keystore type.
        if (keyStoreType != null) {
            jks = KeyStore.getInstance(keyStoreType);
        } else {
            jks = KeyStore.getInstance(KeyStore.getDefaultType());
        }

        FileInputStream ksin = new FileInputStream(keyStorePath);
        // The finally block closes the file even when load() fails on a bad password or format;
        // that exception then propagates to the caller.
        try {
            jks.load(ksin, password.toCharArray());
        } finally {
            ksin.close();
        }
        // The loaded store is used only as a trust store: its certificates decide which server
        // certificates the handshake accepts.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(jks);
        TrustManager[] trustManagers = tmf.getTrustManagers();

        SSLContext sslContext = SSLContext.getInstance("SSL");
        // Null key managers mean the client presents no certificate of its own; a null
        // SecureRandom lets the provider choose its default.
        sslContext.init(null, trustManagers, null);

        return sslContext;
    }

    /**
     * TargetにSSLソケット接続を試行する。
     */
    private void connectTarget(String host, int port) throws SocketException, IOException, KeyManagementException, KeyStoreException, CertificateException, NoSuchAlgorithmException, UnrecoverableKeyException {
        // SSLContextオブジェクトがなければ作成
        if (SecureConnectionHandler.sslContext == null) {
            // The keystore path is relative to the process working directory; if building fails
            // the exception leaves through relay(), sslContext stays null, and the next connection
            // tries again.
            SecureConnectionHandler.sslContext = createSslContext("jsse_client_ks", null, "jsse_client_ks_pass");
        }
        // TargetホストのInetSocketAddress取得
        InetSocketAddress targetServerAddress = new InetSocketAddress(host, port);
        // TargetへのSSLソケットの生成及び接続
        this.targetSocket = (SSLSocket)SecureConnectionHandler.sslContext.getSocketFactory().createSocket();
        SSLParameters sslParams = this.targetSocket.getSSLParameters();
        // The HTTPS algorithm makes the handshake check that the server certificate matches the
        // host name passed in, not only that it chains to a trusted certificate.
        sslParams.setEndpointIdentificationAlgorithm("HTTPS");
        this.targetSocket.setSSLParameters(sslParams);
        // Buffer and socket options are set before connect() so they apply to the new connection
        // from the start.
        this.targetSocket.setReceiveBufferSize(bufferSize);
        this.targetSocket.setSendBufferSize(bufferSize);
        this.targetSocket.setKeepAlive(true);
        this.targetSocket.setTcpNoDelay(true);
        // Only the TCP connect is bounded by timeout; the TLS handshake runs later on a copy
        // task's first read or write, so handshake failures are logged there rather than in
        // relay()'s connect handlers.
        this.targetSocket.connect(targetServerAddress, this.timeout);
        // 入出力ストリームの生成
        this.targetInput = new BufferedInputStream(this.targetSocket.getInputStream(), bufferSize);
        this.targetOutput = new BufferedOutputStream(this.targetSocket.getOutputStream(), bufferSize);
    }

    public void run() {
        try {
            // relay() returns normally from every handled failure, so this finally block runs both
            // on the success path and after each early return.
            relay();
        } finally {
            // SVNAdapterとの接続終了
            try {
                // ストリームのクローズ
                if (this.requestInput != null) {
                    this.requestInput.close();
                }
                if (this.requestOutput != null) {
                    this.requestOutput.close();
                }
                // Socket接続断
                this.requestSocket.close();
                this.requestSocket = null;
            } catch (IOException e) {
                logHolder.getLogger().error(("requestSocket closing failed: " + e.toString()));
            }
            // Targetとの接続終了
                try {
                // ストリームのクローズ
                if (this.targetInput != null) {
                    this.targetInput.close();
                }
                if (this.targetOutput != null) {
                    this.targetOutput.close();
                }
                // Socket接続断
                if (this.targetSocket != null) {
                    this.targetSocket.close();
                }
                this.targetSocket = null;
            } catch (IOException e) {
                logHolder.getLogger().error(("tgtSocket closing failed: " + e.toString()));
            }
            logHolder.getLogger().debug("Connection accepted from SVNAdapter done!");
        }
    }

    /**
     * Targetに接続し、SVNAdapterとの間で双方向に中継する。
     */
    private void relay() {
        try {
            // The target is connected before the client streams are opened, so on failure the
            // early return leaves only the client socket, which run() closes and the client sees
            // as a disconnect.
            connectTarget(host, port);
        } catch (SocketTimeoutException e) {
            logHolder.getLogger().error("データセンタへの接続時にタイムアウトが発生しました。(セキュアガード) (ホスト名: "
                    + host
                    + ", ポート: "
                    + port
                    + ")"
                    );
            return;
        } catch (Exception e) {
            logHolder.getLogger().error("データセンタへの接続に失敗しました。(セキュアガード) (ホスト名: "
                    + host
                    + ", ポート: "
                    + port
                    + ":"
                    + e.toString()
                    + ")"
                    );
            return;
        }
        // SVNAdapterの入出力ストリームの生成
        try {
            // SVNAdapterは非SSLのBufferedInputStream/BufferedOutputStreamオブジェクトでOK
            this.requestInput = new BufferedInputStream(this.requestSocket.getInputStream(), bufferSize);
            this.requestOutput = new BufferedOutputStream(this.requestSocket.getOutputStream(), bufferSize);
        } catch (IOException e) {
            logHolder.getLogger().error("WorkerThread() caught exception : ", e);
            return;
        }
        // SVNAdapter -> Target
        workers.execute(new Runnable() {
            private BufferedInputStream inputStream = requestInput;
            private BufferedOutputStream outputStream = targetOutput;

            public void setStreams(BufferedInputStream inputStream, BufferedOutputStream outputStream) {
                this.inputStream = inputStream;
                this.outputStream = outputStream;
            }

            private void flushBuffer(ByteBuffer buffer, int bufferIndex)
                    throws Exception {
                // An empty batch is skipped, so calling this before every blocking read costs
                // nothing when nothing is pending. clear() resets only position and limit; bytes
                // are placed by absolute index, so stale contents past bufferIndex are never
                // written.
                if (bufferIndex > 0) {
                    outputStream.write(buffer.array(), 0, bufferIndex);
                    outputStream.flush();
                    buffer.clear();
                }
            }

            public void run() {
                boolean forceQuit = false;
                ByteBuffer buffer = ByteBuffer.allocate(chunkSize);
                int bufferIndex = 0;
                int b = 0;
                // Each outer pass starts a fresh batch; the inner loop ends when chunkSize bytes
                // are gathered or when input ends or fails.
                do {
                    bufferIndex = 0;
                    while (bufferIndex < chunkSize) {
                        try {
                            // 読み込み待ちになる前に溜まった分を送出する
                            if (inputStream.available() == 0) {
                                // For example, when a 5-byte request arrives, available() stays
                                // above 0 while those bytes are read; at bufferIndex 5 it reports
                                // 0, so the 5 bytes are written and flushed before read() blocks
                                // waiting for more.
                                flushBuffer(buffer, bufferIndex);
                                bufferIndex = 0;
                            }
                            b = inputStream.read();
                            // -1 means the client closed its side; bytes already gathered are
                            // still flushed after the inner loop before the task stops.
                            if (b == -1) {
                                forceQuit = true;
                                break;
                            }
                        } catch (SocketException e) {
                            // 切断された場合はforceQuitを"true"にしてループ終了
                            forceQuit = true;
                            logHolder.getLogger().debug("(IGNORABLE) " + e.toString());
                            break;
                        } catch (Exception  e) {
                            // Any other failure also ends the task; bytes already gathered are
                            // still attempted by the flush below.
                            forceQuit = true;
                            logHolder.getLogger().error("Exception caught in StreamGobblerSrc2Dest(): ", e);
                            break;
                        }

                        // An absolute put leaves the buffer position at zero, so buffer.array()
                        // offsets match bufferIndex.
                        buffer.put(bufferIndex, (byte) b);
                        bufferIndex++;
                    }
                    try {
                        // Runs after a full batch and after every break, so a batch cut short by
                        // end of input or an error is not dropped.
                        flushBuffer(buffer, bufferIndex);
                    } catch (Exception e) {
                        forceQuit = true;
                        logHolder.getLogger().error(e);
                    }
                } while (!forceQuit);
                try {
                    // Closing the target output ends this direction; sourceDone is set only after
                    // the close attempt, whether or not it failed.
                    outputStream.close();
                } catch (IOException e) {
                    logHolder.getLogger().error(e);
                }
                // 処理終了を通知
                sourceDone = true;
            }
        });

        // Target -> SVNAdapter
        workers.execute(new Runnable() {
            // This target-to-client task copies whatever each read returns and flushes at once, so
            // it needs no available() check: read() blocks until at least one byte arrives or the
            // stream ends.
            private BufferedInputStream inputStream = targetInput;
            private BufferedOutputStream outputStream = requestOutput;

            public void setStreams(BufferedInputStream inputStream, BufferedOutputStream outputStream) {
                this.inputStream = inputStream;
                this.outputStream = outputStream;
            }

            public void run() {
                int readCount = 0;
                byte tmpArray[] = new byte[chunkSize];

                try {
                    // If chunkSize were 8192 and a read returned 300 bytes, exactly those 300
                    // bytes would be written; -1 ends the loop normally.
                    while ((readCount = inputStream.read(tmpArray, 0, chunkSize)) != -1) {
                        outputStream.write(tmpArray, 0, readCount);
                        outputStream.flush();
                    }
                } catch (SocketException e) {
                    // 切断された場合は終了
                    logHolder.getLogger().debug("(IGNORABLE) " + e.toString());
                } catch (IOException e) {
                    // 異常終了
                    logHolder.getLogger().error("通信エラーが発生しました。: "
                            + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
                }
                try {
                    // Closing the request output also closes the request socket, which ends the
                    // other direction's read.
                    outputStream.close();
                } catch (IOException e) {
                    logHolder.getLogger().error(e);
                }
                // 処理終了を通知
                targetDone = true;
            }
        });

        // スレッドの終了を待つ
        while (!sourceDone || !targetDone) {
            try {
                // Polls the volatile flags every 100 ms; an interrupt is swallowed, so relay()
                // keeps waiting until both tasks have set their flags, and only then does run()
                // close the sockets.
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }
}
