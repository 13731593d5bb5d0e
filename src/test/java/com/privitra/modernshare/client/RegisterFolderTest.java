/*
 * Registers a folder that has a subfolder by walking the wizard step by step, checking how path
 * and tag input are handled. It then registers an empty folder through ClientSession.register.
 * Afterwards both shares must exist and the readme must be added. The server must list the nested
 * file.
 */
package com.privitra.modernshare.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import com.privitra.modernshare.client.controller.actions.RegisterFolderAction;
import com.privitra.modernshare.client.controller.model.ShareManager;
import com.privitra.modernshare.client.controller.model.WatchedTarget;

public class RegisterFolderTest {

	@Test
	public void registeredFolderIsImportedUnderItsTag() throws Throwable {
		File folder = Files.createTempDirectory("hotfolder").toFile();
		Files.write(new File(folder, "a.txt").toPath(), "one".getBytes());
		new File(folder, "sub").mkdir();
		Files.write(new File(folder, "sub/b.txt").toPath(), "two".getBytes());
		File empty = Files.createTempDirectory("empty").toFile();

		ClientSession.run((ui, view) -> {
			ui.async(() -> new RegisterFolderAction(view).run());
			Shell wizard = ui.shell("ホットショット・フォルダ - 登録ウィザード");
			ui.press(wizard, "Next >");
			// "/" is typed first and then replaced, so the path check runs on a path with no drive
			// letter before the real folder is entered.
			ui.type(wizard, 0, "/"); // a path with no drive letter is checked like any other
			ui.type(wizard, 0, folder.getPath());
			ui.press(wizard, "Next >");
			// pasted text holding characters a tag name may not have is refused as a whole
			ui.type(wizard, 0, "tag 1/x");
			// After the refused paste, the field stays empty rather than keeping the allowed part.
			Text tag = ui.texts(wizard).get(0);
			assertEquals("", ui.sync(() -> tag.getText()));
			ui.type(wizard, 0, "tag1");
			ui.press(wizard, "Next >");
			ui.press(wizard, "無効");
			ui.press(wizard, "Next >");
			ui.press(wizard, "Finish");
			ui.closed(wizard);

			// An empty folder must register as well, giving a second share.
			ClientSession.register(ui, view, empty, "tag2", "無効");
		});

		WatchedTarget[] shares = ShareManager.getInstance().getShareCollection().getShares();
		java.util.Set<String> names = new java.util.TreeSet<String>();
		for (WatchedTarget share : shares) {
			names.add(share.getName());
		}
		assertEquals("[tag1, tag2]", names.toString());
		assertTrue(new File(folder, "README_HotShotFolder.txt").exists());
		String listing = AdminToolsTest.svnList(new File(ClientSession.serverHome, "repository"), "alice/tag1");
		// The repository listing must include the file in the subfolder by its nested path.
		assertTrue(listing, listing.contains("a.txt") && listing.contains("sub/b.txt"));
	}
}
