/*
 * Refreshes the local view by firing a REFRESH LocalViewEvent through localViewEventSource; the
 * command holds no state of its own.
 */
package com.privitra.modernshare.client.controller.command;

import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.events.LocalViewEvent;
import com.privitra.modernshare.client.events.ViewEventType;

public class LocalRefreshCommand extends ISVNCommand {
    public void execute() throws CommandException {
        // The command itself is passed as the event source.
        localViewEventSource.fireEvent(
            new LocalViewEvent(this, ViewEventType.REFRESH));
    }
}
