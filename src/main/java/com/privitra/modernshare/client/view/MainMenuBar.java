/*
 * Builds the main window's menu bar as a JFace menu manager with three submenus, File, Tools and
 * Help, each filled with action objects that get the main view so they can act on it. The bar
 * itself gets an empty label and its submenus are filled right in the constructor. The main view
 * creates it through its menu-manager hook.
 */
package com.privitra.modernshare.client.view;

import com.privitra.modernshare.client.controller.actions.AboutAction;
import com.privitra.modernshare.client.controller.actions.ChangePasswordAction;
import com.privitra.modernshare.client.controller.actions.ExitAction;
import com.privitra.modernshare.client.controller.actions.HelpAction;
import com.privitra.modernshare.client.controller.actions.PropertiesAction;
import com.privitra.modernshare.client.controller.actions.RegisterFolderAction;
import com.privitra.modernshare.client.controller.actions.SyncServerFolderAction;
import com.privitra.modernshare.client.controller.actions.TagListAction;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;

/**
 * メインメニューバー
 */
public final class MainMenuBar extends MenuManager {
	/**
	 * コンストラクタ
	 */
	public MainMenuBar(MainView view) {
		super("");
		addMenus(view);
	}

	/**
	 * The submenus are added in the order they appear, File, Tools, Help. Separators set the exit,
	 * password and about entries apart, and the letter after & in each label is its mnemonic.
	 */
	private void addMenus(MainView view) {
		MenuManager fileMgr = new MenuManager("ファイル(&F)");
		fileMgr.add(new PropertiesAction(view));
		fileMgr.add(new Separator());
		fileMgr.add(new ExitAction(view));
		add(fileMgr);

		MenuManager toolMgr = new MenuManager("ツール(&T)");
		toolMgr.add(new RegisterFolderAction(view));
		toolMgr.add(new TagListAction(view));
		toolMgr.add(new SyncServerFolderAction(view));
		toolMgr.add(new Separator());
		toolMgr.add(new ChangePasswordAction(view));
		add(toolMgr);

		MenuManager helpMgr = new MenuManager("ヘルプ(&H)");
		helpMgr.add(new HelpAction(view));
		helpMgr.add(new Separator());
		helpMgr.add(new AboutAction(view));
		add(helpMgr);
	}
}
