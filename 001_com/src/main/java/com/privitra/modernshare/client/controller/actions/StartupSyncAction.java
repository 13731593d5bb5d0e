/*
 * Action that, after asking the user, overwrites each active hot shot folder on the local PC with
 * the data center's data. With background tasks paused, it first updates the client settings,
 * refreshes the local view and reloads the folder list. It then reads the active roots and syncs
 * them one at a time, each inside START and FINISH GUI events. A CommandException from any step is
 * logged and shown in an error dialog, and the TaskManager is restarted on every exit.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.client.controller.command.SVNCommandFactory;
import com.privitra.modernshare.client.controller.command.SVNCommandManager;
import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.controller.model.LocalModelManager;
import com.privitra.modernshare.client.controller.model.LocalRoot;
import com.privitra.modernshare.client.events.GUIEvent;
import com.privitra.modernshare.client.events.GUIEventType;
import com.privitra.modernshare.client.events.LocalViewEvent;
import com.privitra.modernshare.client.events.LogEvent;
import com.privitra.modernshare.client.events.LogEventType;
import com.privitra.modernshare.client.events.ViewEventType;
import com.privitra.modernshare.client.view.ViewManager;
import com.privitra.modernshare.ipcommon.SystemBase;

/**
 * 起動時同期アクション
 */

public class StartupSyncAction extends ActionAdaptor {
	/** SystemBase */
	private final SystemBase sb = SystemBase.getInstance();
	/** コマンドマネージャ */
	private final SVNCommandManager cmdmgr = SVNCommandManager.getInstance();
	/** コマンドファクトリ */
	private final SVNCommandFactory factory = SVNCommandFactory.getInstance();

	/** Viewコントローラー */
	private final ViewManager vmgr;

	/**
	 * コンストラクタ
	 * 
	 * @param vmgr
	 *            Viewコントローラー
	 */
	public StartupSyncAction(final ViewManager vmgr) {

		setText("データセンタからホットショットフォルダを同期(&S)");
		setToolTipText("データセンタのデータでホットショットフォルダを同期します。");
		try {
			setImageDescriptor(ImageFactory.getInstance().getImageDescriptor(
					"syncserver"));
		} catch (Exception ex) {
			sb
					.getLogger()
					.fatal("リソース設定のエラーが発生しました。",
							ex);
			// An icon loading failure is logged as fatal and terminates the process with status
			// -1.
			System.exit(-1);
		}

		this.vmgr = vmgr;

	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		TaskManager taskmgr = TaskManager.getInstance();
		try {
			taskmgr.stop();

			/* クライアント設定情報の更新コマンドを実行 */
			this.cmdmgr.execCommand(this.factory
					.createUpdateClientXMLCommand());
			
			/* ローカルViewをリフレッシュ */
			this.localViewEventSource.fireEvent(new LocalViewEvent(this,
					ViewEventType.REFRESH));
			
			/* ホットショットフォルダリスト読み込み */
			this.cmdmgr.execCommand(this.factory
					.createSyncListCommand());
			
			LocalModelManager lmmgr = LocalModelManager.getInstance();
			// Active roots are read only after the sync list command has been run; an empty array
			// ends the run with an information dialog instead of a question.
			final LocalRoot[] roots = lmmgr.getRootLineItem().getActiveRoots();

			/* データセンタと同期するホットショットフォルダが存在しない場合 */
			if (roots.length == 0) {
				this.vmgr.getDialogManager()
						.createInformationMessageDialog(
								"データセンタとの同期確認",
								"自動更新モードのホットショットフォルダは登録されていません。");
				return;
			}

			// A No answer returns without syncing anything; the finally block still restarts the
			// TaskManager.
			final boolean bResult = this.vmgr.getDialogManager()
					.createYesNoMessageDialog(
							"データセンタとの同期確認",
							"全てのホットショットフォルダを、データセンタと同期しますか? (データセンタに格納されたデータでローカルPCのホットショットフォルダが更新されます。)");

			/* NOボタンが押された場合は処理中止 */
			if (!bResult)
				return;

			/* 同期処理 */
			for (int i = 0; i < roots.length; i++) {
				// If a sync throws, the finally still fires FINISH and clears that root's dirty
				// flag, then the exception leaves the loop. For example, with three roots and a
				// failure on the second, the second is marked clean and the third is never synced.
				try {
					final String msg = "ホットショットフォルダ" + roots[i].getAbsolutePath()
					+ "をデータセンタのデータで同期しています...";
					this.guiEventSource.fireEvent(new GUIEvent(this, msg, GUIEventType.START));
					this.cmdmgr.execCommand(this.factory
							.createSyncLocalWithRemoteCommand(roots[i]));
				} finally {
					final String msg = "ホットショットフォルダ" + roots[i].getAbsolutePath()
							+ "の同期が終了しました。";
					this.guiEventSource.fireEvent(new GUIEvent(this, msg, GUIEventType.FINISH));
					roots[i].setDirty(false);
				}
			}

		} catch (CommandException ex) {
			// The log and dialog show the cause's message rather than the CommandException's own
			// text.
			final String msg = ex.getCause().getMessage();
			this.logEventSource.fireEvent(new LogEvent(this,
					msg, LogEventType.ERROR, ex));
			this.vmgr.getDialogManager().createErrorMessageDialog(msg);
			return;
		} finally {
			// Runs after success, after either early return and after a CommandException, so tasks
			// paused at the start always resume.
			taskmgr.start();
		}

	}

}
