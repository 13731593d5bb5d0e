/*
 * Asks OrbManager to upload the client configuration if needed, logging entry and exit at debug
 * level. Each of the three caught delegate exceptions becomes the cause of a CommandException, and
 * callers read the user-facing message through getCause.
 */
package com.privitra.modernshare.client.controller.command;

import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.controller.delegate.OrbManager;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateAuthException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateConnectException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateResourceException;
import com.privitra.modernshare.ipcommon.AppEnvironment;

public class StoreClientXmlCommand extends Command {

	private final AppEnvironment logService;
    private final OrbManager clientXmlDelegate;

    public StoreClientXmlCommand() {
        super();

        logService = AppEnvironment.getInstance();
        clientXmlDelegate = OrbManager.getInstance();
    }

	@Override
	public void execute() throws CommandException {
        logService.getLogger().debug("Enter StoreClientXMLCommand.execute()");
        try {
            clientXmlDelegate.uploadConfigIfNeeded();
		} catch (DelegateAuthException e) {
			throw new CommandException(e);
		} catch (DelegateResourceException e) {
			throw new CommandException(e);
		} catch (DelegateConnectException e) {
			throw new CommandException(e);
		}
        // Reached only on success, so a failure leaves no leave line in the log.
        logService.getLogger().debug("Leave StoreClientXMLCommand().execute");
    }

}
