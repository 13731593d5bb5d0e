/*
 * Base class for all commands. Subclasses implement execute. Each construction fetches the four
 * notifier singletons into static fields and adds MainView as a listener on each, so any subclass
 * can fire message, progress, reload and refresh events without its own setup.
 */
package com.privitra.modernshare.client.controller.command;

import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.events.MessageNotifier;
import com.privitra.modernshare.client.events.ProgressNotifier;
import com.privitra.modernshare.client.events.RefreshNotifier;
import com.privitra.modernshare.client.events.ReloadNotifier;
import com.privitra.modernshare.client.view.MainView;

public abstract class Command {
	
    /**
     * These fields are static, so every command shares the same notifier instances; they stay
     * unset until the first command is constructed.
     */
    protected static MessageNotifier eventBus;
    protected static ProgressNotifier progressNotifier;
    protected static ReloadNotifier reloadNotifier;
    protected static RefreshNotifier refreshNotifier;

    public Command() {
        super();
        eventBus = MessageNotifier.getInstance();
        eventBus.addMessageListener(MainView.getInstance());
        progressNotifier = ProgressNotifier.getInstance();
        progressNotifier.addProgressListener(MainView.getInstance());
        reloadNotifier = ReloadNotifier.getInstance();
        reloadNotifier.addReloadListener(MainView.getInstance());
        refreshNotifier = RefreshNotifier.getInstance();
        refreshNotifier.addRefreshListener(MainView.getInstance());
    }

	public abstract void execute() throws CommandException;
}
