/*
 * Listens on the loopback address at the configured port and hands each accepted connection to a
 * SecureConnectionHandler, which relays it to the configured host and server port over TLS. The
 * constructor binds the listening socket and builds two pools. Handlers run on workers and their
 * copy tasks on sessionWorkers, so handlers waiting in relay() cannot take the threads their own
 * copy tasks need. run() accepts connections until dispose() sets stopped, then closes the
 * listening socket.
 */
package com.privitra.modernshare.client.controller.delegate.secureguard;

import com.privitra.modernshare.client.controller.model.AppPreferences;
import com.privitra.modernshare.ipcommon.AppEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SecureGuardServer extends Thread {
    private final AppEnvironment logHolder = AppEnvironment.getInstance();
    private final AppPreferences settings = AppPreferences.getInstance();
    private int minThreads = 16;
    private int maxThreads = 32;
    private int port = 0;
    private ServerSocket serverSocket = null;
    /**
     * With an unbounded queue a ThreadPoolExecutor never grows past its core size, so each pool
     * runs at most 16 threads. Each session holds one thread here and two in sessionWorkers, so
     * eight sessions relay at once and later ones wait in the queues.
     */
    private ThreadPoolExecutor workers = null;
    private ThreadPoolExecutor sessionWorkers = null;
    private InetAddress loopbackAddress = null;
    private volatile boolean stopped = false;

    /**
     * コンストラクタ
     */
    public SecureGuardServer() {
        // listen portの設定
        port = settings.getSgPort();
        // loopbackアドレスの取得
        try {
            loopbackAddress = InetAddress.getByName("127.0.0.1");
        } catch (UnknownHostException e) {
            logHolder.getLogger().fatal("ローカルループバック取得に失敗しました。アプリケーションを終了します。", e);
            System.exit(-1);
        }
        // worker thread生成(core=16, max=32, キュー無制限)
        workers = new ThreadPoolExecutor(minThreads, maxThreads, 180, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        sessionWorkers = new ThreadPoolExecutor(minThreads, maxThreads, 180, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        try {
            this.serverSocket = new ServerSocket();
            this.serverSocket.setReceiveBufferSize(settings.getTcpBufferSize());
            this.serverSocket.setReuseAddress(false);
            // The 30-second accept timeout makes accept() throw periodically, so run() rechecks
            // stopped even when no client connects.
            this.serverSocket.setSoTimeout(30000);
            InetSocketAddress endpoint = new InetSocketAddress(loopbackAddress, this.port);
            // Allows a backlog of 32 pending connections. A bind failure, for example when the
            // port is already held, ends the process in the catch below.
            this.serverSocket.bind(endpoint, 32);
        } catch (IOException e) {
            workers.shutdown();
            logHolder.getLogger().fatal("セキュアガードの起動に失敗しました。アプリケーションを終了します。", e);
            System.exit(-1);
        }
    }

    /**
     * Serverを終了させる。
     */
    public void dispose() {
        this.stopped = true;
        // interrupt() does not wake a thread blocked in ServerSocket.accept(), so the accept loop
        // is released by the self-connection below instead.
        super.interrupt();
        // The pools are shut down before the self-connection, so run()'s execute() call for that
        // socket is rejected with an exception the loop swallows, and the loop then sees stopped.
        this.workers.shutdownNow();
        this.sessionWorkers.shutdownNow();
        // accept()待ちを解除するため自身に接続する
        try {
            // Connects to the same address the socket is bound to. Any failure is ignored, because
            // the accept timeout still wakes the loop within 30 seconds.
            Socket shutdownSocket = new Socket("127.0.0.1", this.port);
            shutdownSocket.close();
        } catch (Exception e) {
        }
    }

    @Override
    public void run() {
        Socket clientSocket = null;
        int recvBufferSize = 0;
        // ログ
        logHolder.getLogger().debug("Secure guard port: " + this.port);
        logHolder.getLogger().debug("Secure guard svn host: " + settings.getHost());
        logHolder.getLogger().debug("Secure guard svn port: " + settings.getSvnServerPort());

        // ログ
        try {
            // Reads back the receive buffer size actually in effect, which the platform may
            // adjust; that value sizes each handler's socket buffers and streams.
            recvBufferSize = this.serverSocket.getReceiveBufferSize();
            logHolder.getLogger().debug("Secure guard buffer size: " + recvBufferSize + "(byte)");
        } catch (SocketException e1) {
        }
        int timeout = settings.getConnectionTimeout();
        // ログ
        logHolder.getLogger().debug("Secure guard thread pool(min): " + this.minThreads);
        logHolder.getLogger().debug("Secure gurad thread pool(max): " + this.maxThreads);
        // クライアント接続の取得
        logHolder.getLogger().debug("Secure guard started.");
        while (!this.stopped) {
            try {
                clientSocket = this.serverSocket.accept();
                logHolder.getLogger().debug("Connection accepted from SVNAdapter...");
                // Each handler receives the shared sessionWorkers pool for its copy tasks. The
                // catch below also absorbs accept timeouts and rejected submissions, so the loop
                // simply continues.
                this.workers.execute(new SecureConnectionHandler(clientSocket, settings.getHost(), settings.getSvnServerPort(), sessionWorkers, recvBufferSize, timeout));
            } catch (Exception e) {
                // Serverソケットクローズ時のSocketExceptionなど
            }
        }
        // 待ち受けを閉じてポートを解放する
        try {
            // Closing the listening socket after the loop exits frees the port.
            this.serverSocket.close();
        } catch (IOException e) {
        }
        logHolder.getLogger().debug("セキュアガードが終了しました。");
    }
}
