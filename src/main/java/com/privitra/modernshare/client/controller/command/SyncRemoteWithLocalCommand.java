/*
 * Pushes a watched local folder's contents to the data center. execute stops watching the target
 * and runs doSync. On success it clears the target's dirty flag and queues a list reload, then a
 * refresh. A finally block restarts watching and logs memory usage whether or not the sync threw.
 * doSync connects the SvnSyncDelegate, tries a cleanup of the local copy, asks the delegate to
 * prepare the files to send, and commits those files. A failed cleanup is reported as an INFO
 * message and the sync continues; connect, prepare and commit failures become CommandException.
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
 * ローカルに格納されたデータでデータセンタを更新します。
 */
public class SyncRemoteWithLocalCommand extends Command {

	private final AppEnvironment commonContext = AppEnvironment.getInstance();
	
	private final SvnSyncDelegate syncDelegate = SvnSyncDelegate.getInstance();
	
	private final CommandManager commandManager = CommandManager.getInstance();
	
	private final CommandFactory commandFactory = CommandFactory.getInstance();
	
	private WatchedTarget target = null;
	
	private File localFile;
	
	/**
	 * The local File is computed once from the target's absolute path here, not on each execute.
	 */
	public SyncRemoteWithLocalCommand(final WatchedTarget target) {
		
		localFile = new File(target.getAbsolutePath());
		
		this.target = target;
		
	}
	
	//--------------------------------------------------------------------------// methods
	@Override
	public void execute() throws CommandException {
		
		AppLogger.log(new MessageEvent(
                        this, 
                        localFile
                        	+ "に格納されたデータでデータセンタを更新します...",
                        MessageLevel.INFO
                    ));
		//--処理開始
		target.stopWatching();
		try {
			
			// If doSync throws, the dirty flag is left as it was and neither command is queued;
			// only watching is restarted in the finally.
			doSync();
			
			//--フラグリセット
			target.setDirty(false);
			//--リスト最新化を依頼
			commandManager.enqueue(commandFactory.createReloadListCommand());
			//--リフレッシュを依頼
			commandManager.enqueue(commandFactory.createRefreshCommand());
			
		} finally {
			
			target.startWatching();
			
			commonContext.getLogger().debug(
                    commonContext.getMemoryUsage()
            );
			
		}
		//--終了案内
		AppLogger.log(new MessageEvent(this, 
									localFile + "への更新処理は成功しました。", 
									MessageLevel.INFO));
		
		//--処理終了
	}
	
	public void doSync() throws CommandException {
		
		commonContext.getLogger().debug(
                "Enter SyncRemoteWithLocalCommand()._execute()"
        );	

		try {
			
			syncDelegate.connect();
			
		} catch (DelegateResourceException dre1) {
			
			throw new CommandException(dre1);
			
		}
		
		// A cleanup failure here goes to AppLogger as an INFO message event carrying the exception
		// message, not to the debug logger as a warning, and the commit still runs.
		try {
			
			syncDelegate.cleanupFiles(localFile);
			
		} catch (DelegateStateException dse1) {
			//--例外発生後も処理を継続
			AppLogger.log(new MessageEvent(this, 
										"SVNクリーンアップ処理が失敗しました。処理を継続します。: " + dse1.getMessage(), 
										MessageLevel.INFO));
			
		}

		try {
			
			// The files to commit are those returned by the prepare step; commitAndNotify is never
			// called if preparing them throws.
			File[] files = syncDelegate.prepareSyncRemoteFiles(localFile);
			
			syncDelegate.commitAndNotify(localFile, files);
			
		} catch (DelegateStateException dse1) {
			
			throw new CommandException(dse1);
			
		}

        commonContext.getLogger().debug(
                "Leave SyncRemoteWithLocalCommand()._execute"
        );	
		
	}

}
