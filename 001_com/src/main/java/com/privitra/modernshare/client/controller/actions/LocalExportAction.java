/*
 * Action that pulls data stored at the data center for a single file or directory. On run it
 * pauses background tasks and clears the log view. It then shows a wait notice while
 * LocalSVNManager connects and fetches the revision list for fileName, and passes that list to the
 * export wizard.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.controller.delegate.LocalSVNManager;
import com.privitra.modernshare.client.controller.delegate.exceptions.ConnectionFailException;
import com.privitra.modernshare.client.controller.delegate.exceptions.InternalFailException;
import com.privitra.modernshare.client.controller.model.ISVNFileItem;
import com.privitra.modernshare.client.events.LogEvent;
import com.privitra.modernshare.client.events.LogEventType;
import com.privitra.modernshare.client.view.ViewManager;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;

/**
 * ローカルリソースエクスポートアクション
 */

public final class LocalExportAction extends ActionAdaptor {

	/** Viewコントローラー */
	private final ViewManager vmgr;
	/** LocalSVNManager */
	private final LocalSVNManager svnmgr = LocalSVNManager.getInstance();
	/** 本アクションが抽出対象とするファイル/ディレクトリ */
	private String fileName;

	/**
	 * コンストラクタ
	 * 
	 * @param vmgr
	 *            Viewコントローラー
	 * @param fileName
	 *            本アクションが抽出対象とするファイル/ディレクトリ名
	 */
	public LocalExportAction(final ViewManager vmgr, final String fileName) {

		setText("データの取り出し(&X)");
		setToolTipText("データセンタに格納されたデータを取り出します。");
		try {
			setImageDescriptor(ImageFactory.getInstance().getImageDescriptor(
					"export"));
		} catch (Exception ex) {
			sb
					.getLogger()
					.fatal(
							"リソース設定のエラーが発生しました。",
							ex);
			// Any failure loading the icon is logged as fatal and the process exits with status
			// -1, so the action never exists without its image.
			System.exit(-1);
		}
		this.vmgr = vmgr;
		this.fileName = fileName;

	}

	/* (非 Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		TaskManager taskmgr = TaskManager.getInstance();
		ArrayList<ISVNFileItem> revlist = new ArrayList<ISVNFileItem>();
		
		try {
			
			// Tasks stay paused for the whole run; the outer finally restarts them after an early
			// return or an uncaught exception.
			taskmgr.stop();

			// ログビューをクリア
			this.logEventSource.fireEvent(new LogEvent(this,
					LogEventType.CLEAR));
			MessageDialog dlg = new MessageDialog(vmgr.getShell(),
					"リビジョンの取得", null,
					"データセンタからリビジョンリストを取得しています。しばらくお待ちください...",
					MessageDialog.INFORMATION, new String[] {}, 0);
			// Non-blocking and with no buttons, so open returns at once and the notice stays up
			// only until the inner finally closes it.
			dlg.setBlockOnOpen(false);
			try {
				dlg.open();
				try {
					this.svnmgr.connect();
				} catch (ConnectionFailException ex) {
					this.logEventSource.fireEvent(new LogEvent(this, ex
							.getMessage(), LogEventType.ERROR, ex));
					vmgr.getDialogManager().createErrorMessageDialog(
							ex.getMessage());
					// Returning here skips the wizard; both finally blocks still close the notice
					// and restart tasks.
					return;
				}
				
				try {
					// リビジョンリスト取得
					revlist = this.svnmgr.getRevisionInfo(this.fileName);
				} catch (InternalFailException ex1) {
					this.logEventSource.fireEvent(new LogEvent(this, ex1
							.getMessage(), LogEventType.ERROR, ex1));
					vmgr.getDialogManager().createErrorMessageDialog(
							ex1.getMessage());
					return;
				}

			} finally {
				dlg.close();
			}

			// Reached only when connect and getRevisionInfo both succeeded, and only after the
			// notice has been closed.
			vmgr.getDialogManager().createLocalExportWizard(
					revlist);
			

		} finally {
			taskmgr.start();
		}

	}

}
