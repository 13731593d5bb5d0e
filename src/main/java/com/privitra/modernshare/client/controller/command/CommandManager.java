/*
 * Runs commands either synchronously on the caller's thread or asynchronously through one shared
 * queue drained by a CommandWorkerThread. enqueue only adds to the queue, so nothing queued runs
 * until start has created the worker. stop ends the worker but leaves queued commands for a later
 * start, while dispose stops and then empties the queue.
 */
package com.privitra.modernshare.client.controller.command;

import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.events.MessageNotifier;
import com.privitra.modernshare.ipcommon.AppEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class CommandManager {
	/**
	 * These fields are package-visible so the worker thread can log and fire error messages
	 * through the same instances.
	 */
	final AppEnvironment logService = AppEnvironment.getInstance();
	final MessageNotifier eventBus = MessageNotifier.getInstance();

	private CommandWorkerThread workerThread = null;
	/**
	 * The queue is an unbounded LinkedBlockingQueue, so put does not wait for space; it is handed
	 * to each worker this manager creates.
	 */
	private BlockingQueue queue = new LinkedBlockingQueue();

	private static CommandManager instance = null;

	private CommandManager() {
	}

	public static CommandManager getInstance() {
		if (null == instance) {
			instance = new CommandManager();
		}
		return instance;
	}

	public void enqueue(Command cmd) {
		try {
			queue.put(cmd);
			logService.getLogger().debug("Command registered in QUEUE.");
		} catch (InterruptedException ie) {
			// When interrupted, the failure is logged and the command is not queued.
			logService.getLogger().error("InterruptedException registering a command.: ", ie);
		}
	}

	public void executeSync(Command cmd) throws CommandException {
		logService.getLogger().debug("Enter sync execCommand(" + cmd.getClass().getName() + ")");
		// Exceptions from execute propagate to the caller, and the leave line is then not logged.
		cmd.execute();
		logService.getLogger().debug("Leave sync execCommand(" + cmd.getClass().getName() + ")");
	}

	public void start() {
		// A second start while a worker exists returns early, so start can be called repeatedly.
		if (workerThread != null) {
			return;
		}
		workerThread = new CommandWorkerThread(this, queue);
		workerThread.setDaemon(true);
		workerThread.start();

		logService.getLogger().debug("CommandManager started.");
	}

	public void stop() {
		if (workerThread != null) {
			workerThread.terminate();
			workerThread = null;
		}
		logService.getLogger().debug("CommandManager terminated.");
	}

	public void dispose() {
		stop();
		queue.clear();
		logService.getLogger().debug("CommandManager disposed.");
	}
}
