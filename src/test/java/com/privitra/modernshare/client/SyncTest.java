/*
 * Checks that the command queue keeps running after a failed command, and that the server sync
 * action drops a share with no server tag. The dropped share must also leave the stored XML. The
 * sync must update the monitored share with a remote commit. The local share "gone" is added
 * directly on the UI thread, with no tag on the server.
 */
package com.privitra.modernshare.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import com.privitra.modernshare.client.controller.actions.SyncServerFolderAction;
import com.privitra.modernshare.client.controller.command.Command;
import com.privitra.modernshare.client.controller.command.CommandManager;
import com.privitra.modernshare.client.controller.model.ItemStatus;
import com.privitra.modernshare.client.controller.model.ShareManager;
import com.privitra.modernshare.client.controller.model.WatchedTarget;

public class SyncTest {

	@Test
	public void syncDropsSharesGoneFromServerAndUpdatesMonitoredOnes() throws Throwable {
		File folder = Files.createTempDirectory("hotfolder").toFile();
		Files.write(new File(folder, "a.txt").toPath(), "one".getBytes());
		File gone = Files.createTempDirectory("gone").toFile();

		ClientSession.run((ui, view) -> {
			// A queued command that fails does not stop the queue.
			boolean[] ran = new boolean[1];
			CommandManager.getInstance().enqueue(new Command() {
				public void execute() {
					throw new IllegalStateException("failed");
				}
			});
			CommandManager.getInstance().enqueue(new Command() {
				public void execute() {
					ran[0] = true;
				}
			});
			MonitorTest.waitFor(() -> ran[0]);

			ClientSession.register(ui, view, folder, "tag1", "有効");
			// The share is added directly on the UI thread, with no matching tag on the server, so
			// the sync should find it missing.
			ui.sync(() -> { ShareManager.getInstance().addShare(gone.getPath(), "gone", ItemStatus.deactive, true); return null; });
			// tag1 is monitored (有効), so this remote commit should reach the folder through the
			// sync.
			ClientSession.remoteCommit("tag1", "c.txt", "from the other pc");

			ui.async(() -> new SyncServerFolderAction(view).run());
			// The stored XML is read while the question is still open, so the drop must already be
			// saved before the user answers.
			Shell question = ui.shell("データセンタとの同期確認");
			// The share gone from the server is dropped from the stored settings too, so a reload
			// does not bring it back.
			String stored = new String(Files.readAllBytes(new File(System.getProperty("user.home"), "HotShotClient.xml").toPath()));
			assertFalse(stored, stored.contains(gone.getPath()));
			assertTrue(stored, stored.contains(folder.getPath()));
			ui.press(question, "Yes");
			ui.sync(() -> null);
		});

		WatchedTarget[] shares = ShareManager.getInstance().getShareCollection().getShares();
		// Only tag1 remains, and the remote c.txt has been pulled into its folder.
		assertEquals(1, shares.length);
		assertEquals("tag1", shares[0].getName());
		assertEquals("from the other pc", new String(Files.readAllBytes(new File(folder, "c.txt").toPath())));
	}
}
