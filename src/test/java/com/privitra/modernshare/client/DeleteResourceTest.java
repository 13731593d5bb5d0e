/*
 * Deletes a remote tag through DeleteResourceAction and checks that it disappears from both the
 * repository and the remote tree, while a sibling tag stays. Two tags are imported with svn and
 * the view is refreshed until "gone" shows. The entry is then taken from the server listing and
 * deleted after confirmation. The top two levels of tree text are copied out on the UI thread,
 * because the window no longer exists when the assertions run.
 */
package com.privitra.modernshare.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

import com.privitra.modernshare.client.controller.actions.DeleteResourceAction;
import com.privitra.modernshare.client.controller.actions.RefreshAction;
import com.privitra.modernshare.client.controller.delegate.SvnSyncDelegate;
import com.privitra.modernshare.client.controller.model.SvnEntry;

public class DeleteResourceTest {

	@Test
	public void deletedRemoteFolderLeavesServerAndRemoteView() throws Throwable {
		List<String> remoteView = new ArrayList<String>();

		ClientSession.run((ui, view) -> {
			ClientSession.remoteTag("keep");
			ClientSession.remoteTag("gone");
			ui.sync(() -> { new RefreshAction(view).run(); return null; });
			// Tree index 1 is the remote view; polling continues until the refresh has shown the
			// newly imported tag.
			MonitorTest.waitFor(() -> ui.sync(() -> BrowseTest.find(BrowseTest.trees(view.getShell()).get(1), BrowseTest.trees(view.getShell()).get(1).getItems(), "gone") != null));

			SvnSyncDelegate delegate = SvnSyncDelegate.getInstance();
			delegate.connect();
			SvnEntry gone = null;
			for (Object entry : delegate.listDirectories()) {
				if (((SvnEntry) entry).getName().equals("gone")) {
					gone = (SvnEntry) entry;
				}
			}
			// The action takes an array of selected entries, here just one; gone stays null if the
			// listing has no such name.
			SvnEntry[] selected = { gone };
			ui.async(() -> new DeleteResourceAction(view, selected).run());
			ui.press(ui.shell("データセンタのリソース削除確認"), "Yes");
			// Deletion is asynchronous to this thread, so the tree is polled until the item is
			// gone.
			MonitorTest.waitFor(() -> ui.sync(() -> BrowseTest.find(BrowseTest.trees(view.getShell()).get(1), BrowseTest.trees(view.getShell()).get(1).getItems(), "gone") == null));
			ui.sync(() -> {
				for (TreeItem item : BrowseTest.trees(view.getShell()).get(1).getItems()) {
					remoteView.add(item.getText());
					for (TreeItem child : item.getItems()) {
						remoteView.add(child.getText());
					}
				}
				return null;
			});
		});

		// The repository is listed directly after the session ends, independent of the client's
		// view.
		String listing = AdminToolsTest.svnList(new File(ClientSession.serverHome, "repository"), "alice");
		assertTrue(listing, listing.contains("keep/"));
		assertFalse(listing, listing.contains("gone"));
		assertTrue(remoteView.toString(), remoteView.contains("keep"));
	}
}
