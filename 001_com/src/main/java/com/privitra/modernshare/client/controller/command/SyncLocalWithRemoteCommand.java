/*
 * Overwrites a local root's working files with the repository content. execute pauses the root's
 * file watcher and runs _execute, which connects, cleans up and then syncs. A finally block
 * restarts the watcher whether or not a step fails. On success it queues a local view refresh, and
 * it reports progress through INFO log events.
 */
package com.privitra.modernshare.client.controller.command;

import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.controller.delegate.LocalSVNManager;
import com.privitra.modernshare.client.controller.delegate.exceptions.ConnectionFailException;
import com.privitra.modernshare.client.controller.delegate.exceptions.InternalFailException;
import com.privitra.modernshare.client.controller.model.LocalRoot;
import com.privitra.modernshare.client.events.LogEvent;
import com.privitra.modernshare.client.events.LogEventType;
import com.privitra.modernshare.ipcommon.SystemBase;

import java.io.File;

/** 主系サーバとローカルのファイルを同期するコマンドです。*/
public class SyncLocalWithRemoteCommand extends ISVNCommand {
    private final SystemBase                sb        = SystemBase.getInstance();
    private final LocalSVNManager             svnmgr    = LocalSVNManager.getInstance();
    private final SVNCommandManager            cmdmgr    = SVNCommandManager.getInstance();

    /** SVNCommand 生成用 factory です。*/
    private final SVNCommandFactory        factory = SVNCommandFactory.getInstance();

    /** 対象ディレクトリです。*/
    private File rootpath;
    private LocalRoot localRoot;

    public SyncLocalWithRemoteCommand(LocalRoot localRoot) {
        // The target directory is taken from the root once, when the command is built.
        this.rootpath = new File(localRoot.getAbsolutePath());
        this.localRoot = localRoot;
    }

    public void execute() throws CommandException {
        logEventSource.fireEvent(new LogEvent(this,
            "データセンタに格納されたデータで" 
            + rootpath + "を更新します...", LogEventType.INFO));

        // The watcher stays paused while files are rewritten; the finally below restarts it even
        // when _execute throws.
        localRoot.stopFsWatcher();
        try {
            _execute();
            // Queued only after _execute returns normally; it runs when the queue worker reaches
            // it.
            cmdmgr.addCommand(factory.createLocalRefreshCommand());
        } finally {
            localRoot.startFsWatcher();
            // Logs whatever sb.gc() returns, on success and on failure alike.
            sb.getLogger().debug(sb.gc());
        }

        // Reached only on success; a CommandException skips this message and propagates.
        logEventSource.fireEvent(new LogEvent(this,
            rootpath + 
            "への更新処理が終了しました。", LogEventType.INFO));        
    }

    public void _execute() throws CommandException {
        sb.getLogger().debug("Enter SyncLocalWithRemoteCommand()._execute");

        // SVN 接続
        try {
            // A failed connection aborts the sync before cleanup or file sync is attempted.
            svnmgr.connect();
        } catch (ConnectionFailException ex) {
            throw new CommandException(ex);
        }

        // ディレクトリクリーンアップ
        try {
            svnmgr.cleanupFiles(rootpath);
        } catch (InternalFailException ex) {
            // A cleanup failure is only a warning; the sync still proceeds.
            sb.getLogger().warn("SVNクリーンアップ処理が失敗しました。処理を継続します。", ex);
        }

        // リモートとローカルファイルを同期する
        try {
            svnmgr.syncLocalFilesWithRemote(rootpath);
        } catch (InternalFailException ex) {
            throw new CommandException(ex);
        }

        sb.getLogger().debug(
            "Leave SyncLocalWithRemoteCommand()._execute");
    }
}
