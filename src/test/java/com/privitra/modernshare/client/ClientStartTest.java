/*
 * Starts the client with no stored preferences and walks the first-run flow. It answers the setup
 * prompt, fills the preferences dialog and confirms the startup sync question. It then inspects
 * the main window and exits through ExitAction. The window's event loop runs on the test thread
 * while a second thread drives the dialogs. A failure on that thread is kept and the window is
 * closed, so run returns and the failure is rethrown.
 */
package com.privitra.modernshare.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Properties;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import com.privitra.modernshare.TestServer;
import com.privitra.modernshare.client.controller.actions.ExitAction;
import com.privitra.modernshare.client.view.MainView;

public class ClientStartTest {

	@Test
	public void firstStartAsksForPreferencesOpensWindowAndExits() throws Exception {
		TestServer.start();
		AdminToolsTest.run(new Useradd(AdminToolsTest.args("-user", "alice", "-pass", "alicepw")));
		File home = new File(System.getProperty("user.home"));
		home.mkdirs();
		File prefs = new File(home, "HotShotClient.properties");
		// Removing the properties file forces the first-start path; the result of delete is
		// ignored because the file may not exist yet.
		prefs.delete();

		Thread uiThread = Thread.currentThread();
		Throwable[] failure = new Throwable[1];
		Thread user = new Thread(() -> {
			try {
				// Ui is given the thread that will run the event loop below.
				Ui ui = new Ui(uiThread);
				ui.press(ui.shell("HotShotクライアントの設定"), "Yes");
				// The preferences shell is matched loosely, by an empty title or one containing
				// "Preferences", rather than by an exact title.
				Shell prefsShell = ui.shell(s -> s.getText().isEmpty() || s.getText().contains("Preferences"));
				List<Text> fields = ui.texts(prefsShell);
				// Widget text may only be set on the UI thread, hence sync; field 2 is left as it
				// is and only fields 0, 1 and 3 are filled.
				ui.sync(() -> {
					fields.get(0).setText("alice");
					fields.get(1).setText("alicepw");
					fields.get(3).setText(String.valueOf(TestServer.ORB_PORT));
					return null;
				});
				ui.press(prefsShell, "Apply and Close");
				ui.press(ui.shell("データセンタとの同期確認"), "OK");

				MainView view = MainView.getInstance();
				Shell main = view.getShell();
				ui.sync(() -> {
					assertEquals("InterPress - HotShot", main.getText());
					// The window is expected to have three menus, a cool bar somewhere in its
					// control tree and exactly one system tray item.
					assertEquals(3, main.getMenuBar().getItemCount());
					assertTrue(Ui.controls(main).stream().anyMatch(c -> c instanceof CoolBar));
					assertEquals(1, main.getDisplay().getSystemTray().getItemCount());
					// Tabs are counted across both CTabFolder and TabFolder controls, so the check
					// of two tabs holds whichever widget kind holds them.
					int tabs = 0;
					for (Control c : Ui.controls(main)) {
						if (c instanceof CTabFolder) {
							tabs += ((CTabFolder) c).getItemCount();
						} else if (c instanceof TabFolder) {
							tabs += ((TabFolder) c).getItemCount();
						}
					}
					assertEquals(2, tabs);
					return null;
				});
				ui.async(() -> new ExitAction(view).run());
				ui.press(ui.shell("アプリケーションの終了確認"), "Yes");
			} catch (Throwable t) {
				failure[0] = t;
				// Closing through asyncExec ends the event loop on the test thread, so join
				// returns instead of waiting forever on an open window.
				MainView.getInstance().getShell().getDisplay().asyncExec(() -> MainView.getInstance().close());
			}
		});
		user.start();
		MainView.getInstance().run();
		user.join();
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
		// A null shell after run shows that exit disposed the window.
		assertTrue(MainView.getInstance().getShell() == null);

		Properties saved = new Properties();
		saved.load(new java.io.FileInputStream(prefs));
		assertEquals("alice", saved.getProperty("hotshot.server.username"));
		assertEquals(String.valueOf(TestServer.ORB_PORT), saved.getProperty("hotshot.server.port"));
		// The stored password must not contain the plain text that was typed.
		assertFalse(saved.getProperty("hotshot.server.password").contains("alicepw"));
	}
}
