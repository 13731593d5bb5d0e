/*
 * Exercises forced sync in both directions on a registered folder that is not monitored. First,
 * local edits (a change, an added file and a deleted file) are pushed, and the server listing is
 * checked. Then changes committed from another working copy are pulled while a.txt also has a
 * competing local edit. The files on disk are checked after exit.
 */
package com.privitra.modernshare.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.widgets.Button;
import org.junit.Test;

import com.privitra.modernshare.client.controller.actions.ForceSyncAction;
import com.privitra.modernshare.client.controller.model.ShareManager;
import com.privitra.modernshare.client.controller.model.WatchedTarget;
import com.privitra.modernshare.client.view.MainView;

public class ForceSyncTest {

	/**
	 * Acts on the first registered share; these tests register only one, so that share is always
	 * the folder under test.
	 */
	private static void forceSync(Ui ui, MainView view, String direction) throws Exception {
		WatchedTarget share = ShareManager.getInstance().getShareCollection().getShares()[0];
		ui.async(() -> new ForceSyncAction(view, share).run());
		ui.press(ui.shell("データの同期確認"), "Yes");
		// The options shell is found by having a button labelled with the requested direction, not
		// by its title.
		org.eclipse.swt.widgets.Shell options = ui.shell(s -> Ui.controls(s).stream().anyMatch(c -> c instanceof Button && ((Button) c).getText().equals(direction)));
		ui.press(options, direction);
		ui.press(options, "OK");
		// The no-op makes one round trip through the UI thread before the caller goes on.
		ui.sync(() -> null);
	}

	@Test
	public void forceSyncCommitsLocalChangesAndUpdatesFromServer() throws Throwable {
		File folder = Files.createTempDirectory("hotfolder").toFile();
		Files.write(new File(folder, "a.txt").toPath(), "one".getBytes());
		new File(folder, "sub").mkdir();
		Files.write(new File(folder, "sub/b.txt").toPath(), "two".getBytes());

		ClientSession.run((ui, view) -> {
			ClientSession.register(ui, view, folder, "tag1", "無効");

			Files.write(new File(folder, "a.txt").toPath(), "edited".getBytes());
			Files.write(new File(folder, "e.txt").toPath(), "added".getBytes());
			// Deleting sub/b.txt locally must show up as a removal on the server after the push.
			new File(folder, "sub/b.txt").delete();
			forceSync(ui, view, "ホットショットフォルダの内容でデータセンタを更新(PC HotShot Folder -> Data Center)");
			// The listing is taken right after the push, while the session is still running.
			String listing = AdminToolsTest.svnList(new File(ClientSession.serverHome, "repository"), "alice/tag1");
			assertTrue(listing, listing.contains("e.txt"));
			assertFalse(listing, listing.contains("b.txt"));

			ClientSession.remoteCommit("tag1", "a.txt", "changed on the other pc");
			ClientSession.remoteCommit("tag1", "c.txt", "from the other pc");
			// a.txt is edited locally after the other copy changed it, so the pull meets competing
			// changes on the same file.
			Files.write(new File(folder, "a.txt").toPath(), "edited again here".getBytes());
			forceSync(ui, view, "データセンタの内容でホットショットフォルダを更新(DataCenter -> PC HotShot Folder)");
		});

		assertEquals("from the other pc", new String(Files.readAllBytes(new File(folder, "c.txt").toPath())));
		assertEquals("changed on the other pc", new String(Files.readAllBytes(new File(folder, "a.txt").toPath())));
		// The local edit is set aside in exactly one file named
		// a.txt.<something>.hotshot-safestore, while a.txt itself takes the server content.
		String[] setAside = folder.list((dir, name) -> name.startsWith("a.txt.") && name.endsWith(".hotshot-safestore"));
		assertEquals(1, setAside.length);
		assertEquals("edited again here", new String(Files.readAllBytes(new File(folder, setAside[0]).toPath())));
	}
}
