package com.privitra.modernshare.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.widgets.Shell;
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

		ClientSession.run((ui, view) -> {
			ui.async(() -> new RegisterFolderAction(view).run());
			Shell wizard = ui.shell("ホットショット・フォルダ - 登録ウィザード");
			ui.press(wizard, "Next >");
			ui.type(wizard, 0, folder.getPath());
			ui.press(wizard, "Next >");
			ui.type(wizard, 0, "tag1");
			ui.press(wizard, "Next >");
			ui.press(wizard, "無効");
			ui.press(wizard, "Next >");
			ui.press(wizard, "Finish");
			ui.closed(wizard);
		});

		WatchedTarget[] shares = ShareManager.getInstance().getShareCollection().getShares();
		assertEquals(1, shares.length);
		assertEquals("tag1", shares[0].getName());
		assertTrue(new File(folder, "README_HotShotFolder.txt").exists());
		String listing = AdminToolsTest.svnList(new File(ClientSession.serverHome, "repository"), "alice/tag1");
		assertTrue(listing, listing.contains("a.txt") && listing.contains("sub/b.txt"));
	}
}
