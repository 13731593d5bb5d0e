/*
 * Tests automatic monitoring: a registered folder is monitored with the delay set to zero, a new
 * file is awaited on the server, and monitoring is then stopped. waitFor is the polling helper the
 * other tests in this package also use.
 */
package com.privitra.modernshare.client;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.widgets.Button;
import org.junit.Test;

import com.privitra.modernshare.client.controller.actions.StartMonitorAction;
import com.privitra.modernshare.client.controller.actions.StopMonitorAction;
import com.privitra.modernshare.client.controller.model.AppPreferences;
import com.privitra.modernshare.client.controller.model.ItemStatus;
import com.privitra.modernshare.client.controller.model.ShareManager;
import com.privitra.modernshare.client.controller.model.WatchedTarget;

public class MonitorTest {

	@Test
	public void monitoredFolderChangeIsSyncedAfterTheDelay() throws Throwable {
		File folder = Files.createTempDirectory("hotfolder").toFile();
		Files.write(new File(folder, "a.txt").toPath(), "one".getBytes());

		ClientSession.run((ui, view) -> {
			ClientSession.register(ui, view, folder, "tag1", "無効");
			WatchedTarget share = ShareManager.getInstance().getShareCollection().getShares()[0];
			// A duration of 0 on the in-memory preferences lets a change be synced without the
			// usual wait.
			AppPreferences.getInstance().setDuration(0);

			ui.async(() -> new StartMonitorAction(view, share).run());
			ui.press(ui.shell("自動監視の開始確認"), "Yes");
			String pcToServer = "ホットショットフォルダの内容でデータセンタを更新(PC HotShot Folder -> Data Center)";
			// The direction dialog is found by its button label; it is looked up again for the OK
			// press.
			ui.press(ui.shell(s -> Ui.controls(s).stream().anyMatch(c -> c instanceof Button && ((Button) c).getText().equals(pcToServer))), pcToServer);
			ui.press(ui.shell(s -> Ui.controls(s).stream().anyMatch(c -> c instanceof Button && ((Button) c).getText().equals(pcToServer))), "OK");
			waitFor(() -> ShareManager.getInstance().getShareCollection().getShares()[0].getStatus() == ItemStatus.active);

			Thread.sleep(1000); // the sync the start queued goes first
			Files.write(new File(folder, "d.txt").toPath(), "new".getBytes());
			// The server listing is polled until the monitor has committed d.txt.
			waitFor(() -> AdminToolsTest.svnList(new File(ClientSession.serverHome, "repository"), "alice/tag1").contains("d.txt"));

			String path = folder.getPath();
			// Stopping is keyed by the folder path, while starting took the share object.
			ui.async(() -> new StopMonitorAction(view, path).run());
			ui.press(ui.shell("自動監視の停止確認"), "Yes");
			waitFor(() -> ShareManager.getInstance().getShareCollection().getShares()[0].getStatus() == ItemStatus.deactive);
		});
	}

	/**
	 * Conditions may throw, so they can run svn commands or UI round trips.
	 */
	interface Condition {
		boolean holds() throws Exception;
	}

	/**
	 * Polls every 100 ms up to 300 times, about 30 seconds, then checks once more and fails with
	 * "timed out"; an exception from the condition ends the wait at once.
	 */
	static void waitFor(Condition condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			if (condition.holds()) {
				return;
			}
			Thread.sleep(100);
		}
		assertTrue("timed out", condition.holds());
	}
}
