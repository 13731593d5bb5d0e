package com.privitra.modernshare.client.controller.command;

import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.events.MessageNotifier;
import com.privitra.modernshare.client.events.ProgressNotifier;
import com.privitra.modernshare.client.events.RefreshNotifier;
import com.privitra.modernshare.client.events.ReloadNotifier;
import com.privitra.modernshare.client.view.MainView;

/**
 * Base of every command; each constructor registers MainView with the shared notifiers.
 */
public abstract class Command {
	
    protected static MessageNotifier eventBus;
    protected static ProgressNotifier dispatcher;
    protected static ReloadNotifier notifier;
    protected static RefreshNotifier errorNotifier;

    /**
     * The notifier fields are static and reassigned by every new command, so MainView is passed to
     * addListener once per command created.
     */
    public Command() {
        super();
        eventBus = MessageNotifier.getInstance();
        eventBus.addMessageListener(MainView.getInstance());
        dispatcher = ProgressNotifier.getInstance();
        dispatcher.addProgressListener(MainView.getInstance());
        notifier = ReloadNotifier.getInstance();
        notifier.addReloadListener(MainView.getInstance());
        errorNotifier = RefreshNotifier.getInstance();
        errorNotifier.addRefreshListener(MainView.getInstance());
    }

	public abstract void execute() throws CommandException;
}
