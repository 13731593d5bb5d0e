/*
 * Drives the tray icon's pop-up menu from the test thread to show the main window, hide it again
 * and exit the client, checking the shell after each step. trayMenu posts its work to the UI
 * thread and returns at once, so each menu pick is followed by a MonitorTest.waitFor poll on the
 * expected state. The exit is confirmed by pressing Yes in the confirmation shell, after which the
 * view's shell is expected to be null.
 */
package com.privitra.modernshare.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.junit.Test;

import com.privitra.modernshare.client.view.MainView;

public class TrayTest {

	/** Picks the tray menu's item as the user does after right-clicking the tray icon. */
	private static void trayMenu(Ui ui, MainView view, String item) {
		ui.async(() -> {
			// The menu-detect event is fired first so the tray's listener can build the pop-up
			// before the search below looks for it.
			view.getShell().getDisplay().getSystemTray().getItem(0).notifyListeners(SWT.MenuDetect, new Event());
			try {
				// Decorations keeps a shell's menus in a private array, so reflection is the only
				// way to reach the pop-up here.
				Field menus = Decorations.class.getDeclaredField("menus");
				menus.setAccessible(true);
				for (Menu menu : (Menu[]) menus.get(view.getShell())) {
					// The array can hold null slots, and only pop-up menus are searched.
					if (menu != null && (menu.getStyle() & SWT.POP_UP) != 0) {
						for (MenuItem entry : menu.getItems()) {
							if (entry.getText().equals(item)) {
								// The menu is hidden before the selection fires, so it does not
								// stay shown while the item's handler runs.
								menu.setVisible(false);
								entry.notifyListeners(SWT.Selection, new Event());
							}
						}
					}
				}
			} catch (ReflectiveOperationException e) {
				// This runs on the UI thread, so the failure surfaces there and not in the test
				// thread.
				throw new IllegalStateException(e);
			}
		});
	}

	@Test
	public void trayOpensMinimisesAndExits() throws Throwable {
		ClientSession.run((ui, view) -> {
			// The client starts with its main shell hidden.
			assertFalse(ui.sync(() -> view.getShell().isVisible()));
			trayMenu(ui, view, "HotShotコンソールを開く(&O)");
			MonitorTest.waitFor(() -> ui.sync(() -> view.getShell().isVisible()));
			trayMenu(ui, view, "最小化(&C)");
			MonitorTest.waitFor(() -> ui.sync(() -> !view.getShell().isVisible()));
			trayMenu(ui, view, "終了(&X)");
			ui.press(ui.shell("アプリケーションの終了確認"), "Yes");
			MonitorTest.waitFor(() -> view.getShell() == null);
		});
		// This is checked again after the session ends, through the singleton.
		assertTrue(MainView.getInstance().getShell() == null);
	}
}
