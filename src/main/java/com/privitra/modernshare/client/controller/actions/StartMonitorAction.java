/*
 * Starts automatic monitoring of one watched folder after the user confirms. run pauses background
 * tasks, decides the first sync direction and sends a START progress event. It then queues either
 * a local-to-data-center or a data-center-to-local sync command. After that, it queues a command
 * that marks the folder's share status active and posts an INFO message. Both commands are only
 * queued on the command manager, sync first and status second. Task processing is resumed in
 * finally on every exit.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.client.controller.command.Command;
import com.privitra.modernshare.client.controller.command.CommandFactory;
import com.privitra.modernshare.client.controller.command.CommandManager;
import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.controller.model.ItemStatus;
import com.privitra.modernshare.client.controller.model.WatchedTarget;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.client.events.ProgressEvent;
import com.privitra.modernshare.client.events.ProgressPhase;
import com.privitra.modernshare.client.view.MainView;

/**
 * ホットショットフォルダへの自動監視を開始するアクションです。
 * 
 * 
 */
public final class StartMonitorAction extends BaseAction {

	/**
	 * 指示の送信者
	 */
	private final CommandManager commandSender = CommandManager.getInstance();

	/**
	 * 指示を生成するコマンド・ファクトリのシングルトン
	 */
	private final CommandFactory commandFactory = CommandFactory.getInstance();

	/**
	 * メイン・ビュー
	 */
	private MainView view;

	/**
	 * ホットショットフォルダ
	 */
	private WatchedTarget hotFolder;

	/**
	 * コンストラクタ
	 * @param view メイン・ビュー
	 */
	public StartMonitorAction(MainView view, WatchedTarget hotFolder) {
		super();
		setText("自動監視を開始(&S)");
		setToolTipText("対象となるホットショットフォルダに対する自動監視を開始します。");
		try {
			setImageDescriptor(ImageRepository.getInstance().getDescriptor(
					"connected"));
		} catch (Exception e) {
			appContext.getLogger().fatal(
					"リソース設定のエラーが発生しました。", e);
			// A failed icon lookup ends the process with status -1.
			System.exit(-1);
		}
		this.view = view;
		this.hotFolder = hotFolder;
	}

	/*
	 * ============================================================================
	 * Private methods
	 */
	private void setMonitoringActive(String path) {
		Command saveCommand = commandFactory.createSetShareStatusCommand(
				path, ItemStatus.active);
		commandSender.enqueue(saveCommand);
	}

	/*
	 * ============================================================================
	 * Public interfaces
	 */

	public void run() {
		TaskManager tm = TaskManager.getInstance();
		boolean started = false;
		try {
			tm.stop();

			// 自動監視の開始を確認
			if (!view
					.getDialogs()
					.askQuestion(
							"自動監視の開始確認",
							"ホットショットフォルダ"
									+ hotFolder.getAbsolutePath()
									+ "に対する自動監視を開始します。")) {
				return;
			}

			// 0 updates the data center from the folder and 1 the folder from the data center; a
			// folder updated from the data center skips the prompt and always uses 1, and -1 means
			// the user cancelled.
			int choice = 0;
			if (!hotFolder.isPcToDataCenter()) {
				choice = 1;
			} else {
				// ホットショットフォルダ更新モードの選択を要求
				choice = view.getDialogs().showSyncDialog();
				// Checked before START is sent, so a cancelled choice leaves no progress started.
				if (choice == -1) {
					return;
				}
			}

			progressNotifier.fireProgress(
					new ProgressEvent(this,
							hotFolder.getAbsolutePath()
									+ "への自動監視を開始します...",
							ProgressPhase.START));
			switch (choice) {
			case 0:
				// ローカルのデータでデータセンタを更新
				Command syncRemote = commandFactory.createSyncRemoteWithLocalCommand(hotFolder);
				commandSender.enqueue(syncRemote);
				break;

			case 1:
				// データセンタのデータでローカルを更新
				Command syncLocal = commandFactory.createSyncLocalWithRemoteCommand(hotFolder);
				commandSender.enqueue(syncLocal);
				break;

			// Any other value from showSyncDialog returns after START was sent; started stays
			// false, so no FINISH is sent and no status command is queued.
			default:
				return;
			}

			// ホットショットフォルダにステータスを設定
			setMonitoringActive(hotFolder.getAbsolutePath());
			// Set only after both commands are queued, so an exception thrown before this point
			// also suppresses the FINISH event.
			started = true;

			// ホットショットフォルダへの自動監視開始を通知
			messageNotifier.fireMessage(new MessageEvent(this,
					"ホットショットフォルダ"
							+ hotFolder.getAbsolutePath()
							+ "に対する自動監視を開始しました。",
					MessageLevel.INFO));
		} finally {
			// The "started" FINISH event is sent only once monitoring has started.
			if (started) progressNotifier.fireProgress(new ProgressEvent(this,
					"ホットショットフォルダ"
					+ hotFolder.getAbsolutePath()
					+ "の自動監視を開始しました。",
					ProgressPhase.FINISH));
			// 通常モードに復帰
			tm.start();
		}
	}

}
