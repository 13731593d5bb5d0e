/*
 * Action that refreshes the local resource view by queuing a local refresh command with
 * SVNCommandManager. Unlike the dialog-driven actions, it does not pause the TaskManager, and run
 * returns as soon as the command has been added.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.client.controller.command.SVNCommandFactory;
import com.privitra.modernshare.client.controller.command.SVNCommandManager;
import com.privitra.modernshare.client.view.ViewManager;

/**
 * ローカルリソースリフレッシュアクション
 */

public final class LocalRefreshAction extends ActionAdaptor {

	/** SVNコマンドコントローラ */
	private final SVNCommandManager cmdmgr = SVNCommandManager.getInstance();
	/** コマンドファクトリ */
	private final SVNCommandFactory factory = SVNCommandFactory.getInstance();

	/**
	 * コンストラクタ
	 */
	public LocalRefreshAction(final ViewManager vmgr) {
		
		setText("リフレッシュ(&R)");
		setToolTipText("ローカルリソースをリフレッシュします。");
		try {
			setImageDescriptor(ImageFactory.getInstance().getImageDescriptor(
					"refresh"));
		} catch (Exception ex) {
			sb
					.getLogger()
					.fatal("リソース設定のエラーが発生しました。",
							ex);
			// An icon loading failure is logged as fatal and terminates the process with status
			// -1.
			System.exit(-1);
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		sb.getLogger().debug("Enter LocalRefreshAction().");
		this.cmdmgr.addCommand(this.factory.createLocalRefreshCommand());
	}

}
