/*
 * Adds a system tray item for the main window, with the window image, a tooltip and a right-click
 * menu to open, minimize or exit. A default selection on the item and the open entry both restore
 * and show the shell, while minimize hides it again. Exit runs the same exit action the menus use,
 * and that action decides whether the application ends. Only the shell is kept in a field; the
 * item and the menu are reached through the listeners the constructor registers.
 */
package com.privitra.modernshare.client.view;

import com.privitra.modernshare.client.controller.actions.ExitAction;
import com.privitra.modernshare.client.controller.actions.ImageRepository;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;

/**
 * システムトレイ処理
 */
public final class SystemTrayIcon {
	private final Shell shell;

	/**
	 * コンストラクタ
	 * @param view メインウィンドウ
	 */
	public SystemTrayIcon(MainView view) {
		this.shell = view.getShell();
		final Tray tray = this.shell.getDisplay().getSystemTray();
		final TrayItem trayItem = new TrayItem(tray, SWT.NONE);

		/* 作成した TrayItem に対し文字列および イメージを設定します。 */
		trayItem.setToolTipText("InterPress Hot Shot client agent");
		Image image = ImageRepository.getInstance().getImage("sync");
		trayItem.setImage(image);

		/* TrayItem のデフォルトセレクションリスナーを登録します。 */
		trayItem.addListener(SWT.DefaultSelection, new Listener() {
			public void handleEvent(Event e) {
				restoreWindow();
			}
		});

		/* TrayItem の破棄時にイメージも破棄します。 */
		trayItem.addDisposeListener(new DisposeListener() {
			// Disposes whatever image the item holds when the item itself is disposed.
			public void widgetDisposed(DisposeEvent e) {
				(((TrayItem) e.getSource()).getImage()).dispose();
			}
		});
		/* popup Menu を作成します。 */
		final Menu menu = new Menu(this.shell, SWT.POP_UP);

		final MenuItem openItem = new MenuItem(menu, SWT.PUSH);
		openItem.setText("HotShotコンソールを開く(&O)");
		openItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				restoreWindow();
			}
		});

		final MenuItem minimizeItem = new MenuItem(menu, SWT.PUSH);
		minimizeItem.setText("最小化(&C)");
		minimizeItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				minimizeWindow();
			}
		});

		new MenuItem(menu, SWT.SEPARATOR);

		final MenuItem exitItem = new MenuItem(menu, SWT.PUSH);
		exitItem.setText("終了(&X)");
		exitItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The action decides whether the application ends; nothing here closes the shell
				// directly.
				ExitAction action = new ExitAction(view);
				action.run();
			}
		});

		/* Popup Menu を TrayItem に割り当てます。 */
		trayItem.addListener(SWT.MenuDetect, new Listener() {
			public void handleEvent(Event event) {
				// Shows the popup built above whenever the platform reports a context-menu gesture
				// on the tray item.
				menu.setVisible(true);
			}
		});
	}

	/**
	 * Clears the minimized state before showing, the reverse of minimizeWindow, so the shell comes
	 * back at its normal size.
	 */
	private void restoreWindow() {
		this.shell.setMinimized(false);
		this.shell.setVisible(true);
	}

	private void minimizeWindow() {
		this.shell.setMinimized(true);
		this.shell.setVisible(false);
	}
}
