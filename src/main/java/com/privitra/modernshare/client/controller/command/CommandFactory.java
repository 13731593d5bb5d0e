/*
 * Lazily created singleton that builds commands; each create method returns a fresh instance, so a
 * command can be run or queued without sharing fields with another. Every command passes through
 * the Command constructor, so each call here also hands MainView to each notifier's add-listener
 * method.
 */
package com.privitra.modernshare.client.controller.command;

import com.privitra.modernshare.client.controller.model.ItemStatus;
import com.privitra.modernshare.client.controller.model.RepositoryDirectoryItem;
import com.privitra.modernshare.client.controller.model.SvnEntry;
import com.privitra.modernshare.client.controller.model.WatchedTarget;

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

	public Command createSyncRemoteWithLocalCommand(WatchedTarget dir) {
		return new SyncRemoteWithLocalCommand(dir);
	}

	public Command createSyncLocalWithRemoteCommand(WatchedTarget dir) {
		return new SyncLocalWithRemoteCommand(dir);
	}

	/**
	 * The folder fetch is carried out by a SyncListCommand.
	 */
	public Command createFetchFoldersCommand() {
		return new SyncListCommand();
	}

	/**
	 * The arguments are passed through unchanged; CheckoutCommand turns path into a File.
	 */
	public Command createCheckoutCommand(String path, RepositoryDirectoryItem item, ItemStatus state,
			boolean pcToDataCenter) {
		return new CheckoutCommand(path, item, state, pcToDataCenter);
	}

	public Command createSetShareStatusCommand(String path, ItemStatus state) {
		return new SetShareStatusCommand(path, state);
	}

	public Command createExportCommand(SvnEntry node, String name) {
		return new ExportCommand(node, name);
	}

	public Command createRefreshCommand() {
		return new RefreshCommand();
	}

	public Command createReloadListCommand() {
		return new ReloadListCommand();
	}
}
