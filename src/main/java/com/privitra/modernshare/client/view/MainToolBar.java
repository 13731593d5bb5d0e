/*
 * Fills the application cool bar with three tool bars: one for properties and exit, one for folder
 * registration, the tag list, server sync and the password change, and one for help and about.
 * Every action receives the main view, and the same style goes to the cool bar and to each tool
 * bar.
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

import org.eclipse.jface.action.CoolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;

/**
 * ツールバー。
 * 
 */
public final class MainToolBar extends CoolBarManager {

	/**
	 * コンストラクタ
	 */
	public MainToolBar(final MainView mainView, int style) {
		// The superclass constructor must run first; the tool bars are added afterwards.
		super(style);
		buildToolBars(mainView, style);
	}

	/**
	 * Each block wraps a new ToolBarManager in a ToolBarContributionItem; the add calls set the
	 * order of the tool bars and of the items within each.
	 */
	private void buildToolBars(final MainView mainView, int style) {
		{
			ToolBarManager tbm = new ToolBarManager(style);
			tbm.add(new PropertiesAction(mainView));
            tbm.add(new Separator());
			tbm.add(new ExitAction(mainView));
			add(new ToolBarContributionItem(tbm));
		}
		{
			ToolBarManager tbm = new ToolBarManager(style);
            tbm.add(new RegisterFolderAction(mainView));
            tbm.add(new TagListAction(mainView));
            tbm.add(new SyncServerFolderAction(mainView));
			tbm.add(new Separator());
            tbm.add(new ChangePasswordAction(mainView));
			add(new ToolBarContributionItem(tbm));
		}
		{
			ToolBarManager tbm = new ToolBarManager(style);
			tbm.add(new HelpAction(mainView));
			tbm.add(new Separator());
			tbm.add(new AboutAction(mainView));
			add(new ToolBarContributionItem(tbm));
		}
	}

}
