package com.privitra.modernshare.client.controller.command;

import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.controller.model.ShareManager;
import com.privitra.modernshare.client.controller.model.WatchedTarget;
import com.privitra.modernshare.client.events.EventKind;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageNotifier;
import com.privitra.modernshare.client.events.ReloadEvent;
import com.privitra.modernshare.client.events.ReloadNotifier;
import com.privitra.modernshare.ipcommon.AppEnvironment;

import java.util.TimerTask;

/**
 * One scheduled sync pass: reload configuration, then queue a sync in the share's direction for each
 * active share, followed by a refresh and a config store.
 */
public class ScheduledSyncTask extends TimerTask {

	private final AppEnvironment logService = AppEnvironment.getInstance();
	private final ShareManager folderModel = ShareManager.getInstance();

	private final CommandFactory commandFactory = CommandFactory.getInstance();
	private final CommandManager commandManager = CommandManager.getInstance();

	private final MessageNotifier eventBus = MessageNotifier.getInstance();
	private final ReloadNotifier reloadNotifier = ReloadNotifier.getInstance();

	@Override
	public void run() {
		logService.getLogger().debug("TaskThread started.");
		Command command = commandFactory.createUpdateXmlCommand();
		// If the configuration update fails, the whole pass is abandoned and nothing is queued.
		try {
			commandManager.executeSync(command);
		} catch (CommandException e) {
			eventBus.fireMessage(new MessageEvent(this, e.getCause()
					.getMessage(),
					com.privitra.modernshare.client.events.MessageLevel.ERROR, e));
			return;
		}

		reloadNotifier.fireReload(new ReloadEvent(this, EventKind.REFRESH));

		WatchedTarget[] dirs = folderModel.getShareCollection().getShares();
		for (int i = 0; i < dirs.length; i++) {
			switch (dirs[i].getStatus()) {
			case active:
				boolean pcToDataCenter = dirs[i].isPcToDataCenter();
				// A share that updates the data center and is not dirty needs no work this pass.
				if (pcToDataCenter && !dirs[i].isDirty()) {
					break;
				}
				try {
					// The folder list is fetched again for each share that needs work, and one
					// failure ends the pass without the trailing refresh or store.
					commandManager.executeSync(commandFactory.createFetchFoldersCommand());
				} catch (CommandException e) {
					eventBus.fireMessage(new MessageEvent(this, e
							.getCause().getMessage(),
							com.privitra.modernshare.client.events.MessageLevel.ERROR, e));
					return;
				}
				// Shares that update the data center commit local changes; all others are updated
				// from the data center.
				if (pcToDataCenter) {
					commandManager.enqueue(commandFactory.createSyncRemoteWithLocalCommand(dirs[i]));
					break;
				}
				commandManager.enqueue(commandFactory.createSyncLocalWithRemoteCommand(dirs[i]));
				break;
			default:
				break;
			}
		}

		// Queued after the folder commands, so the worker runs them last.
		commandManager.enqueue(commandFactory.createRefreshCommand());
		commandManager.enqueue(commandFactory.createStoreXmlCommand());
		logService.getLogger().debug("TaskThread terminated.");
	}
}
