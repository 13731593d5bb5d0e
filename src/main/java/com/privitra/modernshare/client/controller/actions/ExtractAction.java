/*
 * Fetches the data center's entries for one file name and hands them to the extract wizard. run
 * pauses background tasks, clears the shown messages and opens a non-blocking information dialog
 * with no buttons. While that dialog is shown, it connects through the SVN sync delegate and reads
 * the remote entries. A connection or read failure is posted as an error and shown, and the wizard
 * is not opened. Task processing is resumed in the outer finally block on every exit.
 */
package com.privitra.modernshare.client.controller.actions;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;

import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.controller.delegate.SvnSyncDelegate;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateResourceException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;
import com.privitra.modernshare.client.controller.model.SvnEntry;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.client.view.MainView;

/**
 * データセンタからデータを取り出すアクションです。
 * 
 * 
 */
public final class ExtractAction extends BaseAction {

	/**
	 * メイン・ビュー
	 */
	private final MainView view;

	/**
	 * SVN同期のデリゲート・シングルトン
	 */
	private final SvnSyncDelegate service = SvnSyncDelegate.getInstance();

	/**
	 * 対象のファイル名
	 */
	private String fileName;

	/**
	 * コンストラクタ
	 * @param view メイン・ビュー
	 */
	public ExtractAction(MainView view,String fileName) {
		super();
		setText("データの取り出し(&X)");
		setToolTipText("データセンタに格納されたデータを取り出します。");
		try {
			setImageDescriptor(ImageRepository.getInstance().getDescriptor("export"));
		} catch (Exception e) {
			appContext.getLogger().fatal(
					"リソース設定のエラーが発生しました。", e);
			// A failed icon lookup ends the process with status -1.
			System.exit(-1);
		}

		this.view = view;
		this.fileName=fileName;
	}

	/*
	 * ============================================================================
	 * Public interfaces
	 */

	@Override
	public void run() {
		TaskManager tm = TaskManager.getInstance();
		ArrayList<SvnEntry> result = new ArrayList<SvnEntry>();
		try {
			tm.stop();
			// 表示メッセージをクリア
			messageNotifier.fireMessage(
					new MessageEvent(this, MessageLevel.CLEAR));

			// 進行状況の表示
			MessageDialog dialog = new MessageDialog(
					view.getShell(),
					"リビジョンの取得",
					null,
					"データセンタからリビジョンリストを取得しています。しばらくお待ちください...",
					MessageDialog.INFORMATION, new String[] {},
					MessageDialog.OK);
			// With blocking on, open() would wait until the dialog closed, and the connect and
			// fetch below would not run while it is shown; with it off, open returns at once.
			dialog.setBlockOnOpen(false);
			try {
				dialog.open();
				// 接続
				try {
					service.connect();
				} catch(DelegateResourceException e) {
					messageNotifier.fireMessage(
							new MessageEvent(this, e.getMessage(),
									MessageLevel.ERROR, e));
					view.getDialogs().showError(e.getMessage());
					// Returning here still runs the inner finally, which closes the progress
					// dialog, and then the outer one, which restarts tasks.
					return;
				}

				try {
					// On success the empty list made above is replaced; openExtractWizard gets the
					// empty list only if no exception leaves the method first.
					result = service.getRemoteEntries(fileName);
				} catch (DelegateStateException e) {
					messageNotifier.fireMessage(
							new MessageEvent(this, e.getMessage(),
									MessageLevel.ERROR, e));
					view.getDialogs().showError(e.getMessage());
					return;
				}
			} finally {
				// Closed before openExtractWizard so the progress message does not stay over the
				// result dialog.
				dialog.close();
			}
			// 取得結果の表示
			view.getDialogs().openExtractWizard(result);
			
		} finally {
			
			// 通常モードに復帰
			tm.start();
		}

	}

}
