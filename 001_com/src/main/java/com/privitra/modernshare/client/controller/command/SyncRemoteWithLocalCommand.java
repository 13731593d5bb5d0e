/*
 * Pushes a local root's files to the repository. execute pauses the root's file watcher and runs
 * _execute, which connects, cleans up, then prepares and commits files. A finally block restarts
 * the watcher. Only when _execute returns normally does it clear the root's dirty flag and queue
 * remote and local view refreshes, in that order. Progress and the cleanup warning go out as INFO
 * log events.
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

/** ローカルディレクトリのファイルでデータセンタを更新するコマンドです。*/
public class SyncRemoteWithLocalCommand extends ISVNCommand {
    private final SystemBase                sb        = SystemBase.getInstance();
    private final LocalSVNManager             svnmgr    = LocalSVNManager.getInstance();
    private final SVNCommandManager         cmdmgr    = SVNCommandManager.getInstance();
    private final SVNCommandFactory         factory = SVNCommandFactory.getInstance();
    private LocalRoot localRoot = null;
    private File rootpath;

    public SyncRemoteWithLocalCommand(LocalRoot localRoot) {
        // The target directory is taken from the root once, at construction.
        this.rootpath = new File(localRoot.getAbsolutePath());
        this.localRoot = localRoot;
    }

    public void execute() throws CommandException {
        logEventSource.fireEvent(new LogEvent(this,
            rootpath+"に格納されたデータでデータセンタを更新します...", 
            LogEventType.INFO));

        // 同期中はファイル監視を停止する
        localRoot.stopFsWatcher();
        try {
            _execute();
            // If _execute throws, this line is skipped and the root stays dirty.
            localRoot.setDirty(false);  // svn コミット後は dirtyフラグをクリアする
            // FIFO order means the remote view refreshes before the local one.
            cmdmgr.addCommand(factory.createRemoteRefreshCommand());
            cmdmgr.addCommand(factory.createLocalRefreshCommand());
        } finally {
            localRoot.startFsWatcher();
            // Logs whatever sb.gc() returns after every run, successful or not.
            sb.getLogger().debug(sb.gc());
        }

        logEventSource.fireEvent(new LogEvent(this,
            rootpath + "への更新処理は成功しました。", 
            LogEventType.INFO));
    }

    public void _execute() throws CommandException {
        sb.getLogger().debug("Enter SyncRemoteWithLocalCommand()._execute()");

        // SVN 接続
        try {
            svnmgr.connect();
        } catch (ConnectionFailException ex) {
            throw new CommandException(ex);
        }

        // ディレクトリクリーンアップ
        try {
            svnmgr.cleanupFiles(rootpath);
        } catch (InternalFailException ex) {
            // Unlike the reverse sync, a cleanup failure is reported as an INFO log event rather
            // than a logger warning; the commit still goes ahead.
            logEventSource.fireEvent(new LogEvent(this,
                "SVNクリーンアップ処理が失敗しました。処理を継続します。: "
                + ex.getMessage(), LogEventType.INFO));
        }

        // 同期対象ファイルを準備してコミットする
        try {
            // Only the files returned by prepareSyncRemoteFiles are committed. An
            // InternalFailException from either call aborts the command.
            File[] files = svnmgr.prepareSyncRemoteFiles(rootpath);
            svnmgr.commitDirectory(rootpath, files);
        } catch (InternalFailException ex) {
            throw new CommandException(ex);
        }

        sb.getLogger().debug("Leave SyncRemoteWithLocalCommand()._execute");
    }
}
