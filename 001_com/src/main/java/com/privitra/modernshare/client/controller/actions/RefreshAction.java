/*
 * Action that refreshes the list of resources stored at the data center by handing a remote
 * refresh command to the SVNCommandManager queue.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.client.controller.command.SVNCommandFactory;
import com.privitra.modernshare.client.controller.command.SVNCommandManager;
import com.privitra.modernshare.client.view.ViewManager;

/**
 * リフレッシュアクション
 */

public final class RefreshAction extends ActionAdaptor {

	/** コマンドマネージャ */
	private final SVNCommandManager cmdmgr = SVNCommandManager.getInstance();
	/** コマンドファクトリ */
	private final SVNCommandFactory factory = SVNCommandFactory.getInstance();

	/**
	 * コンストラクタ
	 * 
	 * @param vmgr
	 *            Viewコントローラー
	 */
	public RefreshAction(final ViewManager vmgr) {
		
		setText("リフレッシュ(&R)");
		setToolTipText("データセンタに格納されるリソースリストを更新します。");
		try {
			setImageDescriptor(ImageFactory.getInstance().getImageDescriptor("refresh"));
		} catch (Exception ex) {
			sb
					.getLogger()
					.fatal("リソース設定のエラーが発生しました。",
							ex);
			// Any failure loading the refresh icon is logged as fatal and exits the process with
			// status -1.
			System.exit(-1);
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		// Only queues the command through addCommand; the TaskManager is not paused here, unlike
		// the dialog-driven actions.
		this.cmdmgr.addCommand(this.factory.createRemoteRefreshCommand());
	}

}
