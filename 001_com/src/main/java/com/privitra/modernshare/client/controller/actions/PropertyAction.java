/*
 * Action that opens the client preference dialog while background tasks are paused.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.view.ViewManager;

/**
 * クライアント設定
 */

public final class PropertyAction extends ActionAdaptor {

	/** Viewコントローラー */
	private final ViewManager vmgr;

	/**
	 * コンストラクタ
	 * 
	 * @param vmgr
	 *            Viewコントローラー
	 */
	public PropertyAction(final ViewManager vmgr) {
		setText("プロパティ(&P)");
		setToolTipText("クライアントのプロパティを設定します。");
		try {
			setImageDescriptor(ImageFactory.getInstance().getImageDescriptor(
					"property"));
		} catch (Exception ex) {
			sb
					.getLogger()
					.fatal("リソース設定のエラーが発生しました。",
							ex);
			// An icon loading failure ends the process with status -1.
			System.exit(-1);
		}
		this.vmgr = vmgr;
	}

	/* (非 Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		TaskManager taskmgr = TaskManager.getInstance();
		try {
			// Tasks are stopped before the dialog opens and restarted in finally, so they resume
			// even if creating the dialog throws.
			taskmgr.stop();
			this.vmgr.getDialogManager().createPreferenceDialog();

		} finally {
			taskmgr.start();
		}
	}

}
