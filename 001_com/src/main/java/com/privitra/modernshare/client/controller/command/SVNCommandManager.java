/*
 * Runs ISVNCommand objects either at once on the caller's thread or later from a FIFO queue. After
 * start, one daemon worker polls the queue and hands each command to the SWT UI thread with
 * syncExec, so queued commands run one at a time in insertion order. Commands added before start
 * wait in the queue. stop ends the worker but keeps pending commands; dispose also discards them.
 */
package com.privitra.modernshare.client.controller.command;

import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.events.LogEvent;
import com.privitra.modernshare.client.events.LogEventSource;
import com.privitra.modernshare.client.events.LogEventType;
import com.privitra.modernshare.client.view.ViewManager;
import com.privitra.modernshare.ipcommon.SystemBase;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.widgets.Display;

/** FIFOキューでSVNCommandを管理します。 */
public class SVNCommandManager {
    /** SystemBaseへの参照です。 */
    private final SystemBase sb = SystemBase.getInstance();
    /**
     * The worker uses this to report failed commands as ERROR log events.
     */
    private final LogEventSource logEventSource = LogEventSource.getInstance();

    /** コマンド実行スレッドです。 */
    private CommandWorkerThread thread = null;

    /** コマンドキューです。 */
    private BlockingQueue<ISVNCommand> queue = new LinkedBlockingQueue<ISVNCommand>();

    private static SVNCommandManager instance = null;

    private SVNCommandManager() {
    }

    public static SVNCommandManager getInstance() {
        if (instance == null) {
            instance = new SVNCommandManager();
        }
        return instance;
    }

    /**
     * On an unbounded LinkedBlockingQueue, put does not wait for space. If the thread is
     * interrupted, the error is logged and the command is dropped.
     */
    public void addCommand(ISVNCommand command) {
        try {
            queue.put(command);
            sb.getLogger().debug("Command registered in QUEUE.");
        } catch (InterruptedException ex) {
            sb.getLogger().error(
                "InterruptedException registering a command.: ", ex);
        }
    }

    /**
     * Bypasses the queue: the command runs on the calling thread, and a CommandException reaches
     * the caller.
     */
    public void execCommand(ISVNCommand command) throws CommandException {
        sb.getLogger().debug(
            "Enter sync execCommand(" + command.getClass().getName() + ")");
        command.execute();
        sb.getLogger().debug(
            "Leave sync execCommand(" + command.getClass().getName() + ")");
    }

    /**
     * コマンド実行スレッドを開始します。
     */
    public void start() {
        // Calling start twice does not create a second worker.
        if (thread != null) {
            return;
        }
        thread = new CommandWorkerThread(queue);
        // As a daemon, the worker does not keep the JVM alive at exit.
        thread.setDaemon(true);
        thread.start();

        sb.getLogger().debug("CommandManager started.");
    }

    /**
     * コマンド実行スレッドを停止します。
     */
    public void stop() {
        // The worker leaves its loop at its next flag check; a command already inside syncExec
        // finishes first.
        if (thread != null) {
            thread.terminate();
            thread = null;
        }

        sb.getLogger().debug("CommandManager terminated.");
    }

    public void dispose() {
        stop();
        // Pending commands are removed here, so a later start begins with an empty queue.
        queue.clear();

        sb.getLogger().debug("CommandManager disposed.");
    }

    /**
     * コマンド実行用スレッドクラスです。 キューに登録されたコマンドを順次実行します。
     */
    private class CommandWorkerThread extends Thread {
        /** コマンドキューです*/
        private BlockingQueue<ISVNCommand> queue = null;

        /** ワーカースレッド実行フラグです */
        private boolean bRunning = false;

        public CommandWorkerThread(BlockingQueue<ISVNCommand> queue) {
            this.queue = queue;
            bRunning = true;
        }

        public void run() {
            sb.getLogger().debug("CommandWorkerThread() started.");
            for (; bRunning;) {
                ISVNCommand command;
                try {
                    // The 6-second timeout wakes the loop regularly, so a cleared bRunning is
                    // noticed even without an interrupt.
                    command = queue.poll(6, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // An interrupt from terminate lands here; continuing re-checks bRunning and
                    // ends the loop.
                    continue;
                }

                if (command != null) {
                    sb.getLogger().debug("Take task from queue.");
                    Display disp = ViewManager.getInstance().getShell()
                        .getDisplay();
                    // コマンドはUIスレッド上で同期実行する
                    disp.syncExec(
                    new Runnable() {
                        public void run() {
                            try {
                                command.execute();
                            } catch (CommandException ex) {
                                // A CommandException becomes an ERROR LogEvent built from the
                                // cause's message, and the worker keeps running.
                                logEventSource.fireEvent(new LogEvent(
                                    this, ex.getCause().getMessage(),
                                    LogEventType.ERROR, ex));
                            }
                        }
                    });
                }
            }
            sb.getLogger().debug("CommandWorkerThread() terminated.");
        }

        /**
         * ワーカースレッドを終了させます。
         */
        public void terminate() {
            bRunning = false;
            interrupt();
        }
    }
}
