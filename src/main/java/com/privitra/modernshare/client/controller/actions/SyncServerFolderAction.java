/*
 * Menu action that pulls data-center contents into every active share on the local PC. run first
 * cancels the TaskManager timer. It then runs the configuration update and the folder fetch
 * synchronously on the calling thread, fires a reload and reads the active shares from
 * ShareManager. After the user confirms, each share is synced in turn through
 * CommandManager.executeSync, with START and FINISH progress events around it. A CommandException
 * is reported both as a message event and in an error dialog, and TaskManager.start is called on
 * every exit path.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.client.controller.command.CommandFactory;
import com.privitra.modernshare.client.controller.command.CommandManager;
import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.controller.model.ShareManager;
import com.privitra.modernshare.client.controller.model.WatchedTarget;
import com.privitra.modernshare.client.events.EventKind;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.ProgressEvent;
import com.privitra.modernshare.client.events.ReloadEvent;
import com.privitra.modernshare.client.view.MainView;
import com.privitra.modernshare.ipcommon.AppEnvironment;

/**
 * Menu action that stops scheduled syncing, refreshes the configuration and folder list, then
 * updates every auto-update folder from the data center after the user confirms.
 */
public class SyncServerFolderAction extends BaseAction {
	
	/**
	 * Used here only to log the fatal resource error in the constructor.
	 */
	private final AppEnvironment logService = AppEnvironment.getInstance();
	private final CommandManager commandManager = CommandManager.getInstance();
	private final CommandFactory commandFactory = CommandFactory.getInstance();
	
	/**
	 * Supplies the info, question and error dialogs that run shows.
	 */
	private final MainView mainView;
	
	public SyncServerFolderAction(MainView parent) {
		super();
		setText("\u30c7\u30fc\u30bf\u30bb\u30f3\u30bf\u304b\u3089\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30d5\u30a9\u30eb\u30c0\u3092\u540c\u671f(&S)");
		setToolTipText("\u30c7\u30fc\u30bf\u30bb\u30f3\u30bf\u306e\u30c7\u30fc\u30bf\u3067\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30d5\u30a9\u30eb\u30c0\u3092\u540c\u671f\u3057\u307e\u3059\u3002");
		try {
			// If the icon lookup throws, the failure is logged as fatal and the process exits with
			// status -1, so the action is never built without its image.
			setImageDescriptor(ImageRepository.getInstance().getDescriptor("syncserver"));
		} catch (Exception e) {
			logService.getLogger().fatal("\u30ea\u30bd\u30fc\u30b9\u8a2d\u5b9a\u306e\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002", e);
			System.exit(-1);
		}
		mainView = parent;
	}

	public void run() {
		// Held in a local so the finally block calls start on the same singleton that stop was
		// called on.
		TaskManager manager = TaskManager.getInstance();
		try {
			// The timer is cancelled first so a scheduled sync cannot run while this action is
			// updating folders.
			manager.stop();
			// The configuration update finishes before the reload event, so reload listeners see
			// the updated configuration.
			commandManager.executeSync(commandFactory.createUpdateXmlCommand());
			reloadNotifier.fireReload(new ReloadEvent(this, EventKind.REFRESH));

			// The folder list is fetched before the active shares are read, so the share list
			// reflects the data center's current folders.
			commandManager.executeSync(commandFactory.createFetchFoldersCommand());
			WatchedTarget[] dirs = ShareManager.getInstance().getShareCollection().getActiveShares();
			// With no targets there is nothing to update; the user is told so and the finally block
			// still restarts the task manager.
			if (dirs.length == 0) {
				mainView.getDialogs().showInfo("\u30c7\u30fc\u30bf\u30bb\u30f3\u30bf\u3068\u306e\u540c\u671f\u78ba\u8a8d",
						"\u81ea\u52d5\u66f4\u65b0\u30e2\u30fc\u30c9\u306e\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30d5\u30a9\u30eb\u30c0\u306f\u767b\u9332\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002");
				return;
			}
			if (!mainView.getDialogs().askQuestion("\u30c7\u30fc\u30bf\u30bb\u30f3\u30bf\u3068\u306e\u540c\u671f\u78ba\u8a8d",
					"\u5168\u3066\u306e\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30d5\u30a9\u30eb\u30c0\u3092\u3001\u30c7\u30fc\u30bf\u30bb\u30f3\u30bf\u3068\u540c\u671f\u3057\u307e\u3059\u304b? (\u30c7\u30fc\u30bf\u30bb\u30f3\u30bf\u306b\u683c\u7d0d\u3055\u308c\u305f\u30c7\u30fc\u30bf\u3067\u30ed\u30fc\u30ab\u30ebPC\u306e\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30d5\u30a9\u30eb\u30c0\u304c\u66f4\u65b0\u3055\u308c\u307e\u3059\u3002)")) {
				return;
			}
			// Each folder is updated in turn; a CommandException from one update leaves the loop,
			// so later folders are not updated.
			for (int i = 0; i < dirs.length; i++) {
				try {
					String msg = new StringBuilder().append("\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30d5\u30a9\u30eb\u30c0")
							.append(dirs[i].getAbsolutePath()).append("\u3092\u30c7\u30fc\u30bf\u30bb\u30f3\u30bf\u306e\u30c7\u30fc\u30bf\u3067\u540c\u671f\u3057\u3066\u3044\u307e\u3059...").toString();
					// The START event here is paired with the FINISH event in the inner finally,
					// which fires even when the sync throws, before the exception reaches the
					// outer catch.
					progressNotifier.fireProgress(new ProgressEvent(this, msg,
							com.privitra.modernshare.client.events.ProgressPhase.START));
					commandManager.executeSync(commandFactory.createSyncLocalWithRemoteCommand(dirs[i]));
					// Only an updated folder counts as synced.
					dirs[i].setDirty(false);
				} finally {
					String msg = new StringBuilder().append("\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30d5\u30a9\u30eb\u30c0")
							.append(dirs[i].getAbsolutePath()).append("\u306e\u540c\u671f\u304c\u7d42\u4e86\u3057\u307e\u3057\u305f\u3002").toString();
					progressNotifier.fireProgress(new ProgressEvent(this, msg,
							com.privitra.modernshare.client.events.ProgressPhase.FINISH));
				}
			}
		} catch (CommandException e) {
			// The user sees the message of the wrapped cause, not of the CommandException itself.
			String message = e.getCause().getMessage();
			messageNotifier.fireMessage(new MessageEvent(this, message,
					com.privitra.modernshare.client.events.MessageLevel.ERROR, e));
			mainView.getDialogs().showError(message);
			return;
		} finally {
			// This runs after the early returns for an empty list or a declined question as well
			// as after errors.
			manager.start();
		}
	}
}
