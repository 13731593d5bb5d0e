/*
 * Background loop that takes commands from CommandManager's queue and runs each on the SWT display
 * thread through syncExec. It waits for each command to finish before polling again, so queued
 * commands run one at a time in queue order. terminate clears the running flag and interrupts the
 * thread so that a waiting poll ends early.
 */
package com.privitra.modernshare.client.controller.command;

import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.client.view.MainView;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

class CommandWorkerThread extends Thread {
	private BlockingQueue queue;
	private boolean running;

	final CommandManager manager;

	public CommandWorkerThread(CommandManager commandmanager, BlockingQueue que) {
		super();
		this.manager = commandmanager;
		this.queue = que;
		this.running = true;
	}

	@Override
	public void run() {
		manager.logService.getLogger().debug("CommandWorkerThread() started.");
		while (running) {
			Command task;
			try {
				// The 6-second timeout bounds how long the loop waits before it checks running
				// again; null means the wait timed out with nothing queued.
				task = (Command) queue.poll(6, TimeUnit.SECONDS);
			} catch (InterruptedException ie) {
				// An interrupt, such as the one from terminate, lands here; the loop then checks
				// running again and exits once it is false.
				continue;
			}
			if (task == null) {
				continue;
			}
			manager.logService.getLogger().debug("Take task from queue.");
			final Command cmd = task;
			MainView.getInstance().getShell().getDisplay().syncExec(new Runnable() {
				public void run() {
					try {
						cmd.execute();
					} catch (CommandException | RuntimeException ce) {
						// A failed command is reported and the worker goes on with the queue.
						String message = ce.getCause() != null ? ce.getCause().getMessage() : ce.getMessage();
						// A wrapped exception reports its cause's message; a RuntimeException with
						// no cause reports its own.
						manager.eventBus.fireMessage(new MessageEvent(this, message,
								MessageLevel.ERROR, ce));
					}
				}
			});
		}
		manager.logService.getLogger().debug("CommandWorkerThread() terminated.");
	}

	public void terminate() {
		running = false;
		this.interrupt();
	}
}
