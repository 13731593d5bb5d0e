/*
 * Fires only a REFRESH ReloadEvent, so reload listeners, MainView among them, are notified without
 * any server call.
 */
package com.privitra.modernshare.client.controller.command;

import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.events.EventKind;
import com.privitra.modernshare.client.events.ReloadEvent;

public class RefreshCommand extends Command {

	@Override
	public void execute() throws CommandException {
		reloadNotifier.fireReload(new ReloadEvent(this, EventKind.REFRESH));
	}
}
