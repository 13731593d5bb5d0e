/*
 * Checks out two remote tags through the client's checkout wizard, once from the tag list and once
 * from the remote folder entry, against a test server. Both tags are imported with the svn command
 * line before the wizards run. The second target already holds a file, so its first Finish asks
 * before emptying the folder. The scenario runs on a second thread through ClientSession.run. The
 * disk and share assertions run only after the client has exited.
 */
package com.privitra.modernshare.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import com.privitra.modernshare.client.controller.actions.CheckOutFolderAction;
import com.privitra.modernshare.client.controller.actions.TagListAction;
import com.privitra.modernshare.client.controller.delegate.SvnSyncDelegate;
import com.privitra.modernshare.client.controller.model.RepositoryDirectoryItem;
import com.privitra.modernshare.client.controller.model.ShareManager;
import com.privitra.modernshare.client.controller.model.WatchedTarget;

/** A folder made from the data center (tag list) and one checked out from the remote tab. */
public class CheckoutTest {

	@Test
	public void remoteFoldersAreCheckedOutAndRegisteredOnce() throws Throwable {
		// Both targets start as fresh, empty temp directories; fromTab gets a stray file later so
		// that the second checkout meets a non-empty folder.
		File fromList = Files.createTempDirectory("fromlist").toFile();
		File fromTab = Files.createTempDirectory("fromtab").toFile();

		ClientSession.run((ui, view) -> {
			// Each imported tag holds a single a.txt, which the final loop expects to find in both
			// working copies.
			ClientSession.remoteTag("tag2");
			ClientSession.remoteTag("tag3");

			// The action opens a modal wizard, so it runs asynchronously on the UI thread while
			// ui.shell waits here for the wizard to appear.
			ui.async(() -> new TagListAction(view).run());
			Shell wizard = ui.shell("ホットショット・フォルダ - チェックアウト・ウィザード");
			ui.press(wizard, "Next >");
			ui.select(wizard, "tag2");
			ui.press(wizard, "Next >");
			// Text field 0 on the folder page takes the target path, here the empty fromList
			// directory.
			ui.type(wizard, 0, fromList.getPath());
			ui.press(wizard, "Next >");
			ui.press(wizard, "無効");
			ui.press(wizard, "Next >");
			ui.press(wizard, "Finish");
			ui.closed(wizard);

			SvnSyncDelegate delegate = SvnSyncDelegate.getInstance();
			delegate.connect();
			// The server listing is scanned for tag3; if more than one item matches, the last one
			// wins, and if none does, tag3 stays null.
			ArrayList<?> remote = delegate.listDirectories();
			RepositoryDirectoryItem tag3 = null;
			for (Object item : remote) {
				if (((RepositoryDirectoryItem) item).getName().equals("tag3")) {
					tag3 = (RepositoryDirectoryItem) item;
				}
			}
			// tag3 is reassigned inside the loop, so the lambda below cannot capture it; this
			// effectively final copy can be captured.
			RepositoryDirectoryItem folder = tag3;
			File mine = new File(fromTab, "mine.txt");
			// mine.txt makes the target non-empty, which is what triggers the confirmation dialogs
			// after Finish.
			Files.write(mine.toPath(), "keep".getBytes());
			ui.async(() -> new CheckOutFolderAction(view, folder).run());
			Shell tab = ui.shell("ホットショット・フォルダ - チェックアウト・ウィザード");
			ui.press(tab, "Next >");
			ui.type(tab, 0, fromTab.getPath());
			ui.press(tab, "Next >");
			ui.press(tab, "無効");
			ui.press(tab, "Next >");
			// Finish opens a modal question, so it is pressed asynchronously, leaving this thread
			// free to answer the question.
			ui.async(() -> ui.press(tab, "Finish"));
			// Refusing to empty the folder keeps it and the wizard, with the choices made.
			ui.press(ui.shell("ホットショット・フォルダの確認"), "No");
			ui.press(ui.shell("フォルダの確認"), "OK");
			// The wait ends when the wizard is gone or shows Finish enabled again; the & mnemonic
			// marker is removed from the button text before comparing it.
			MonitorTest.waitFor(() -> ui.sync(() -> tab.isDisposed() || Ui.controls(tab).stream().anyMatch(
					c -> c instanceof Button && ((Button) c).getText().replace("&", "").equals("Finish") && c.isEnabled())));
			// The delete succeeds only if the refusal left mine.txt in place, and it empties the
			// folder so the second Finish can go through.
			assertTrue(mine.delete());
			ui.press(tab, "Finish");
			ui.closed(tab);
		});

		// Each checkout must leave a working copy (.svn), the tag's a.txt and the readme file the
		// client adds.
		for (File dir : new File[] { fromList, fromTab }) {
			assertTrue(new File(dir, "a.txt").exists());
			assertTrue(new File(dir, ".svn").isDirectory());
			assertTrue(new File(dir, "README_HotShotFolder.txt").exists());
		}
		java.util.Set<String> names = new java.util.TreeSet<String>();
		for (WatchedTarget share : ShareManager.getInstance().getShareCollection().getShares()) {
			names.add(share.getName());
		}
		// The sorted set makes the check independent of the order of the shares.
		assertEquals("[tag2, tag3]", names.toString());
	}
}
