/*
 * Singleton that owns the Timer used for scheduled syncing. schedule cancels any pending timer,
 * sets a new one to run a single ScheduledSyncTask after the configured number of minutes, and
 * announces the run time through the message notifier. stop cancels the timer, and dispose also
 * removes MainView as a message listener. start only writes a debug log and schedules nothing.
 */
package com.privitra.modernshare.client.controller.command;

import com.privitra.modernshare.client.controller.model.AppPreferences;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.client.events.MessageNotifier;
import com.privitra.modernshare.client.view.MainView;
import com.privitra.modernshare.ipcommon.AppEnvironment;

import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;

public class TaskManager {
	private final AppEnvironment logService;
	private final AppPreferences settingsStore;
    private final MessageNotifier eventBus;

	/**
	 * Null when nothing is scheduled; a cancelled Timer cannot take new tasks, so stop and
	 * schedule drop it and schedule builds a new one.
	 */
	private Timer timer = null;

	private static TaskManager instance = null;

	private TaskManager() {
		logService = AppEnvironment.getInstance();
		settingsStore = AppPreferences.getInstance();

		eventBus = MessageNotifier.getInstance();
		eventBus.addMessageListener(MainView.getInstance());
	}

	public static TaskManager getInstance() {
		if (null == instance) {
			instance = new TaskManager();
		}
		return instance;
	}

    public void start() {
        logService.getLogger().debug("TaskManager started.");
    }
	
	public void stop() {
		if (null != timer) {
			timer.cancel();
			timer = null;
			logService.getLogger().debug("TaskManager stopped.");
		}
	}

	public void schedule(String type) {
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		logService.getLogger().debug("Timer schedule for " + type);
		timer = new Timer();
		Calendar calendar = Calendar.getInstance(Locale.JAPAN);

		// The run time is now plus getDuration minutes: with a duration of 30 at 10:00, the task
		// runs at 10:30. Timer.schedule with a Date runs the task once, so each further pass needs
		// another schedule call.
		calendar.add(Calendar.MINUTE, settingsStore.getDuration());
		timer.schedule(new ScheduledSyncTask(), calendar.getTime());
		String message;
		
		
		
		message = new StringBuilder().append("\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30d5\u30a9\u30eb\u30c0\u306e\u540c\u671f\u304c").append(calendar.getTime())
				.append("\u306b\u30b9\u30b1\u30b8\u30e5\u30fc\u30eb\u3055\u308c\u307e\u3057\u305f\u3002").toString();
		eventBus.fireMessage(new MessageEvent(this, message, MessageLevel.INFO));
	}

	public void dispose() {
		stop();
		eventBus.removeMessageListener(MainView.getInstance());
		logService.getLogger().debug("TaskManager disposed.");
	}
}
