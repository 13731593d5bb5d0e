/*
 * Registers two temporary folders under the tags tag1 and tag2. It then unregisters the first and
 * removes the second through their actions, answering each confirmation with Yes. Afterwards no
 * share is left, and neither folder still has a .svn directory. Both files remain on disk. The
 * server's repository listing still holds tag1's file but has no tag2 entry.
 */
package com.privitra.modernshare.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.privitra.modernshare.client.controller.actions.RemoveHotFolderAction;
import com.privitra.modernshare.client.controller.actions.UnregisterFolderAction;
import com.privitra.modernshare.client.controller.model.ShareManager;

public class UnregisterTest {

	@Test
	public void unregisterKeepsServerDataAndRemoveDeletesTheTag() throws Throwable {
		File kept = Files.createTempDirectory("kept").toFile();
		Files.write(new File(kept, "a.txt").toPath(), "one".getBytes());
		File removed = Files.createTempDirectory("removed").toFile();
		Files.write(new File(removed, "b.txt").toPath(), "two".getBytes());

		ClientSession.run((ui, view) -> {
			ClientSession.register(ui, view, kept, "tag1", "無効");
			ClientSession.register(ui, view, removed, "tag2", "無効");

			// The action runs asynchronously because it opens a confirmation that blocks the UI
			// thread until the test thread presses Yes.
			ui.async(() -> new UnregisterFolderAction(view, kept.getPath()).run());
			ui.press(ui.shell("ホットショットフォルダの登録解除"), "Yes");
			// This empty round trip returns only once the UI thread has worked through the events
			// queued before it.
			ui.sync(() -> null);

			// The removal runs in a forked progress dialog: wait until the action returns, not only
			// until the UI thread answers, or the exit below closes the relay under it.
			boolean[] done = new boolean[1];
			// The flag is both written and read on the UI thread through sync, so no extra memory
			// visibility is needed.
			ui.async(() -> {
				new RemoveHotFolderAction(view, removed.getPath(), "tag2").run();
				done[0] = true;
			});
			// The confirmation's title begins with the folder path.
			ui.press(ui.shell(removed.getPath() + "の登録解除"), "Yes");
			MonitorTest.waitFor(() -> ui.sync(() -> done[0]));
		});

		assertEquals(0, ShareManager.getInstance().getShareCollection().getShares().length);
		assertFalse(new File(kept, ".svn").exists());
		assertFalse(new File(removed, ".svn").exists());
		assertTrue(new File(kept, "a.txt").exists() && new File(removed, "b.txt").exists());
		// The repository is listed as user alice.
		String listing = AdminToolsTest.svnList(new File(ClientSession.serverHome, "repository"), "alice");
		assertTrue(listing, listing.contains("tag1/a.txt"));
		// Any path containing tag2 fails the check, not only b.txt.
		assertFalse(listing, listing.contains("tag2"));
	}
}
