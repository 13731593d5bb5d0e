package com.privitra.modernshare.client.controller.command;

import com.privitra.modernshare.client.controller.model.ItemStatus;
import com.privitra.modernshare.client.controller.model.RepositoryDirectoryItem;
import com.privitra.modernshare.client.controller.model.SvnEntry;
import com.privitra.modernshare.client.controller.model.WatchedTarget;

/**
 * Lazily created singleton that maps each operation to its command class.
 */
public class CommandFactory {

	private static CommandFactory instance = null;

	private CommandFactory() {
	}

	public static CommandFactory getInstance() {
		if (null == instance) {
			instance = new CommandFactory();
		}
		return instance;
	}

	public Command createUpdateXmlCommand() {
		return new UpdateClientXmlCommand();
	}

	public Command createStoreXmlCommand() {
		return new StoreClientXmlCommand();
	}

	/**
	 * A pull syncs the server copy from the local folder; a push syncs the local folder from the
	 * server.
	 */
	public Command createPullFolderCommand(WatchedTarget dir) {
		return new SyncRemoteWithLocalCommand(dir);
	}

	public Command createPushFolderCommand(WatchedTarget dir) {
		return new SyncLocalWithRemoteCommand(dir);
	}

	public Command createFetchFoldersCommand() {
		return new SyncListCommand();
	}

	public Command createDownloadCommand(String path, RepositoryDirectoryItem item, ItemStatus state,
			boolean overwrite) {
		return new DownloadFileCommand(path, item, state, overwrite);
	}

	public Command createSaveCommand(String path, ItemStatus state) {
		return new SaveFileCommand(path, state);
	}

	/**
	 * Rename is carried out by UploadFileCommand.
	 */
	public Command createRenameCommand(SvnEntry node, String name) {
		return new UploadFileCommand(node, name);
	}

	public Command createRefreshCommand() {
		return new RefreshCommand();
	}

	public Command createReloadListCommand() {
		return new ReloadListCommand();
	}
}
