/*
 * Asks OrbManager to load the client configuration if it is missing, and wraps each caught
 * delegate exception as the cause of a CommandException. The menu sync action and the scheduled
 * pass both run it first through executeSync, before they read any shares.
 */
package com.privitra.modernshare.client.controller.command;

import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.controller.delegate.OrbManager;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateAuthException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateConnectException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateResourceException;
import com.privitra.modernshare.ipcommon.AppEnvironment;

public class UpdateClientXmlCommand extends Command {

	private final AppEnvironment logService;
	private final OrbManager clientXmlDelegate;

	public UpdateClientXmlCommand() {
		super();

		logService = AppEnvironment.getInstance();
		clientXmlDelegate = OrbManager.getInstance();
	}

	@Override
	public void execute() throws CommandException {
		logService.getLogger().debug("Enter UpdateClientXMLCommand.execute()");
		try {
			clientXmlDelegate.loadConfigIfMissing();
		} catch (DelegateAuthException e) {
			throw new CommandException(e);
		} catch (DelegateResourceException e) {
			throw new CommandException(e);
		} catch (DelegateConnectException e) {
			throw new CommandException(e);
		}
		// Logged only when the load succeeds.
		logService.getLogger().debug("Leave UpdateClientXMLCommand().execute");
	}
}
