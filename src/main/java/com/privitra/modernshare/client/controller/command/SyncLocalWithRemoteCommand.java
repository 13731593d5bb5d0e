/*
 * Updates a watched local folder from the data center copy. execute logs a start message, stops
 * the target's watching, runs doSync and queues a refresh command on success. In a finally block
 * it restarts watching and logs memory usage, and the completion message is logged only when no
 * exception escaped. doSync connects the SvnSyncDelegate, attempts a cleanup of the local files,
 * then syncs them with the remote. A cleanup failure is logged as a warning and ignored, while
 * connect and sync failures become CommandException.
 */
package com.privitra.modernshare.client.controller.command;

import com.privitra.modernshare.AppLogger;
import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.controller.delegate.SvnSyncDelegate;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateResourceException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;
import com.privitra.modernshare.client.controller.model.WatchedTarget;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.ipcommon.AppEnvironment;

import java.io.File;

/**
 * データセンタに格納されたデータでローカルのデータを更新します。
 */
public class SyncLocalWithRemoteCommand extends Command {

	private final AppEnvironment commonContext = AppEnvironment.getInstance();
	
	private final SvnSyncDelegate syncDelegate = SvnSyncDelegate.getInstance();
	
	private final CommandManager commandManager = CommandManager.getInstance();
	
	private final CommandFactory commandFactory = CommandFactory.getInstance();
	
	private File localFile;
	
	private WatchedTarget target;
	
	/**
	 * The local File is computed once from the target's absolute path here, not on each execute.
	 */
	public SyncLocalWithRemoteCommand(final WatchedTarget target) {
		
		localFile = new File(target.getAbsolutePath());
		
		this.target = target;
		
	}

	/* (非 Javadoc)
	 * @see com.privitra.modernshare.client.controller.command.Command#execute()
	 */
	@Override
	public void execute() throws CommandException {

		AppLogger.log(new MessageEvent(this, 
									new StringBuilder("データセンタに格納されたデータで")
										.append(localFile)
										.append("を更新します...")
										.toString(), 
									MessageLevel.INFO));
		//--処理開始
		//--監視処理を停止
		this.target.stopWatching();
		// Watching was stopped just before this block; the finally restarts it even when doSync
		// throws, so watching is not left off after a failure.
		try {
			
			doSync();
			
			// Queued only after doSync returns normally; a sync failure skips the refresh.
			commandManager.enqueue(commandFactory.createRefreshCommand());
			
		} finally {
			//--監視処理を開始
			this.target.startWatching();
			
			commonContext.getLogger().debug(
                    commonContext.getMemoryUsage()
            );
			
		}
		//--終了案内
		AppLogger.log(new MessageEvent(this, 
									localFile + "への更新処理が終了しました。", 
									MessageLevel.INFO));
		//--処理終了
	}
	
	/**
	 * Public, so callers can run the sync without the watch stop, restart and refresh that execute
	 * adds around it.
	 */
	public void doSync() throws CommandException {
		
		commonContext.getLogger().debug(
                "Enter SyncLocalWithRemoteCommand()._execute"
        );
        
		try {
			
			syncDelegate.connect();
			
		} catch (DelegateResourceException dre1) {
			
			throw new CommandException(dre1);
			
		}
		
		// Cleanup is best effort: its DelegateStateException is logged as a warning and the sync
		// still runs.
		try {
			
			syncDelegate.cleanupFiles(localFile);
			
		} catch (DelegateStateException dse1) {
			//--例外発生後も処理を継続
			commonContext.getLogger().warn(
					"SVNクリーンアップ処理が失敗しました。処理を継続します。", 
					dse1);
			
		}

		try {
			
			syncDelegate.syncLocalFilesWithRemote(localFile);
			
		} catch (DelegateStateException dse2) {
			
			throw new CommandException(dse2);
			
		}
		
		commonContext.getLogger().debug(
                "Leave SyncLocalWithRemoteCommand()._execute"
        );	

	}

}
