/*
 * Deletes the given entries from the data center after the user confirms, then queues a reload of
 * the list. run pauses background tasks through TaskManager, asks the question and sends a START
 * progress event. It then connects through the cached SVN delegate and asks it to remove the
 * entries. A connect or removal failure is posted as an error message and shown in a dialog, and
 * the action stops there. On every path out of run, the finally block sends FINISH and restarts
 * the task manager.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.client.controller.command.Command;
import com.privitra.modernshare.client.controller.command.CommandFactory;
import com.privitra.modernshare.client.controller.command.CommandManager;
import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.controller.delegate.CachedSvnDelegate;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateResourceException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;
import com.privitra.modernshare.client.controller.model.SvnEntry;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.client.events.ProgressEvent;
import com.privitra.modernshare.client.events.ProgressPhase;
import com.privitra.modernshare.client.view.MainView;

/**
 * データセンタのリソースを削除するアクションです。
 *
 */
public final class DeleteResourceAction extends BaseAction {

	/**
	 * メイン・ビュー
	 */
	private final MainView view;

	/**
	 * SVN同期のデリゲート
	 */
	private final CachedSvnDelegate service = CachedSvnDelegate.getInstance();

	/**
	 * 指示の送信者
	 */
	private final CommandManager commandSender = CommandManager.getInstance();

	/**
	 * 指示を生成するコマンド・ファクトリのシングルトン
	 */
	private final CommandFactory commandFactory = CommandFactory.getInstance();

	/**
	 * 削除するリソース
	 */
	private SvnEntry[] resources = null;

	/**
	 * コンストラクタ
	 * @param view メイン・ビュー
	 * @param resources 削除するリソース
	 */
	public DeleteResourceAction(MainView view, SvnEntry[] resources) {
		super();
		setText("削除(&D)");
		setToolTipText("データセンタからユーザ・リソースを削除します。");
		try {
			setImageDescriptor(
					ImageRepository.getInstance().getDescriptor("delete"));
		} catch (Exception e) {
			appContext.getLogger()
					.fatal("リソース設定のエラーが発生しました。", e);
			// A failed icon lookup ends the whole process with status -1 rather than leaving an
			// action without an image.
			System.exit(-1);
		}

		this.view = view;
		this.resources = resources;
	}

	/*
	 * ============================================================================
	 * Public interfaces
	 */

	public void run() {
		TaskManager tm = TaskManager.getInstance();
		try {
			// Stopped before the question is asked, so no background task runs while the user
			// decides or while entries are removed; only the finally block resumes it.
			tm.stop();

			// 削除の確認
			if (!view
					.getDialogs()
					.askQuestion(
							"データセンタのリソース削除確認",
							"データセンタに格納されたリソースを削除します。削除後、ホットショット・フォルダをDataCenter -> PCモードで更新してください。 ")) {
				// Returning here still runs the finally block, so FINISH is sent even though no
				// START was sent.
				return;
			}

			progressNotifier.fireProgress(
					new ProgressEvent(this, "リモート・リソースを削除しています...",
							ProgressPhase.START));

			// 接続
			try {
				service.connect();
			} catch (DelegateResourceException e) {
				messageNotifier.fireMessage(
						new MessageEvent(this, e.getMessage(),
								MessageLevel.ERROR, e));
				view.getDialogs().showError(e.getMessage());
				return;
			}

			// 削除を要求
			try {
				service.removeItems(resources);
			} catch (DelegateStateException e) {
				messageNotifier.fireMessage(
						new MessageEvent(this, e.getMessage(),
								MessageLevel.ERROR, e));
				view.getDialogs().showError(e.getMessage());
				return;
			}

			// 実行モデルをリフレッシュ
			Command command = commandFactory.createReloadListCommand();
			// The reload is only queued here; run does not wait for it.
			commandSender.enqueue(command);

		} finally {
			progressNotifier
					.fireProgress(new ProgressEvent(this, ProgressPhase.FINISH));

			// 通常モードに復帰
			tm.start();
		}
	}

}
