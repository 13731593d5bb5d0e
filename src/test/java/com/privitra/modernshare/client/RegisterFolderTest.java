package com.privitra.modernshare.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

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
			ClientSession.register(ui, view, folder, "tag1", "無効");
		});

		WatchedTarget[] shares = ShareManager.getInstance().getShareCollection().getShares();
		assertEquals(1, shares.length);
		assertEquals("tag1", shares[0].getName());
		assertTrue(new File(folder, "README_HotShotFolder.txt").exists());
		String listing = AdminToolsTest.svnList(new File(ClientSession.serverHome, "repository"), "alice/tag1");
		assertTrue(listing, listing.contains("a.txt") && listing.contains("sub/b.txt"));
	}
}
