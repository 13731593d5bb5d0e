/*
 * Changes the client's preferences through the properties dialog, registers a folder, and checks
 * that the next connection used them. The saved file must hold the new duration, cache size and
 * client id, and must not hold the password as typed. The in-memory password must still read back
 * as typed. The server must hold the configuration under the new id.
 */
package com.privitra.modernshare.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

import com.privitra.modernshare.TestServer;
import com.privitra.modernshare.client.controller.actions.PropertiesAction;
import com.privitra.modernshare.client.controller.model.AppPreferences;

public class PreferencesTest {

	@Test
	public void savedPreferencesAreUsedByTheNextConnection() throws Throwable {
		File folder = Files.createTempDirectory("hotfolder").toFile();
		Files.write(new File(folder, "a.txt").toPath(), "one".getBytes());

		ClientSession.run((ui, view) -> {
			ui.async(() -> new PropertiesAction(view).run());
			// The properties dialog is the shell that contains a page tree.
			Shell dialog = ui.shell(s -> Ui.controls(s).stream().anyMatch(c -> c instanceof Tree));
			ui.type(dialog, 1, "alicepw");
			// SWT's setSelection does not notify listeners, so a Selection event carrying the item
			// is sent by hand to switch to the second page.
			ui.sync(() -> {
				for (Control c : Ui.controls(dialog)) {
					if (c instanceof Tree) {
						TreeItem client = ((Tree) c).getItem(1);
						((Tree) c).setSelection(client);
						Event event = new Event();
						event.item = client;
						c.notifyListeners(SWT.Selection, event);
					}
				}
				return null;
			});
			// On this page fields 0, 1 and 2 are duration, maximum cache and client id, as the
			// assertions below read them back.
			ui.type(dialog, 0, "7");
			ui.type(dialog, 1, "20");
			ui.type(dialog, 2, "pc2");
			ui.press(dialog, "Apply and Close");
			ui.closed(dialog);
			ClientSession.register(ui, view, folder, "tag1", "無効");
		});

		Properties saved = new Properties();
		saved.load(new FileInputStream(new File(System.getProperty("user.home"), "HotShotClient.properties")));
		assertEquals("7", saved.getProperty("hotshot.client.duration"));
		assertEquals("20", saved.getProperty("hotshot.client.maxcache"));
		assertEquals("pc2", saved.getProperty("hotshot.client.id"));
		assertFalse(saved.getProperty("hotshot.server.password").contains("alicepw"));
		// The stored form differs from the typed one, yet the preferences still return the typed
		// password.
		assertEquals("alicepw", AppPreferences.getInstance().getPassword());
		String config = TestServer.call("alice", "alicepw", service -> service.getClientInfo("alice", "pc2").getXmlData());
		assertTrue(config, config.contains("tag1"));
	}
}
