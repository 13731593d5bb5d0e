/*
 * Unregisters a watched local folder after the user confirms. It connects to the data center and
 * checks the account. If the tag already exists, it removes the remote folder named by the tag. It
 * then deletes the directories findSvnDirs returns under the local path, drops the share from
 * ShareManager and queues a list reload. These steps run inside an eight-unit, non-cancelable
 * ProgressMonitorDialog, and each step also posts an INFO message. A step failure is rethrown as
 * InvocationTargetException, which run catches, logs and shows. Background tasks stay stopped for
 * the whole run and are restarted in finally.
 */
package com.privitra.modernshare.client.controller.actions;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;

import com.privitra.modernshare.client.controller.command.CommandFactory;
import com.privitra.modernshare.client.controller.command.CommandManager;
import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.controller.delegate.LocalFileManager;
import com.privitra.modernshare.client.controller.delegate.SvnSyncDelegate;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateConfigException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateIoException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateResourceException;
import com.privitra.modernshare.client.controller.model.ShareManager;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.client.events.ProgressEvent;
import com.privitra.modernshare.client.events.ProgressPhase;
import com.privitra.modernshare.client.view.MainView;

/**
 * ホットショットフォルダの登録解除とリポジトリデータの削除を行うアクションです。
 *
 */
public final class RemoveHotFolderAction extends BaseAction {

	/**
	 * メイン・ビュー
	 */
	private final MainView view;

	private final CommandManager commandSender = CommandManager.getInstance();

	/**
	 * 指示を生成するコマンド・ファクトリのシングルトン
	 */
	private final CommandFactory commandFactory = CommandFactory.getInstance();

	/**
	 * ローカルフォルダのパス
	 */
	private String path;

	/**
	 * タグ名
	 */
	private String tagName;

	/**
	 * コンストラクタ
	 * @param view メイン・ビュー
	 */
	public RemoveHotFolderAction(MainView view,String path,String tagName) {
		super();
		setText("ホットショットフォルダの登録解除とリポジトリデータの削除(&X)");
		setToolTipText("ローカルフォルダの監視を解除します。");
		try {
			setImageDescriptor(ImageRepository.getInstance().getDescriptor(
					"delete"));
		} catch (Exception e) {
			appContext.getLogger().fatal(
					"リソース設定のエラーが発生しました。", e);
			// A failed icon lookup terminates the process with status -1.
			System.exit(-1);
		}

		this.view = view;
		this.path=path;
		this.tagName=tagName;
	}

	/*
	 * ============================================================================
	 * Public interfaces
	 */

	public void run() {
		TaskManager tm = TaskManager.getInstance();
		try {
			tm.stop();

			// 表示メッセージをクリア
			messageNotifier.fireMessage(
					new MessageEvent(this, MessageLevel.CLEAR));

			// 開始の確認
			if (!view.getDialogs().askQuestion(
					path + "の登録解除",
					"ローカルフォルダ" + path + "の監視登録を解除します。(ローカルフォルダは削除されません。)")) {
				return;
			}

			ProgressMonitorDialog pmd = new ProgressMonitorDialog(
					view.getShell());
			// With fork true and cancelable false, the runnable runs outside the UI thread and the
			// user cannot stop it; pmd.run blocks until the runnable ends and rethrows its
			// exceptions.
			pmd.run(true, false, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					SvnSyncDelegate svnDelegate = SvnSyncDelegate.getInstance();
					monitor.beginTask("ローカルフォルダの監視登録の解除", 8);

					// フォルダの存在確認
					File file = new File(path);
					// A missing folder only changes the subtask text; the later steps still run
					// with the same path.
					if (!file.exists()) {
						monitor.subTask("ローカルフォルダ" + path + "は存在しません。");
					}
					monitor.worked(1);

					// 接続
					String message = "データセンタに接続をしています...";
					monitor.subTask(message);
					// Inside the anonymous runnable, this refers to the runnable, so the runnable
					// and not the action is the source of these message events.
					messageNotifier.fireMessage(
							new MessageEvent(this, message, MessageLevel.INFO));
					try {
						svnDelegate.connect();
					} catch (DelegateResourceException e) {
						// The detail string given here is what getMessage returns in the outer
						// catch, so it becomes the error dialog text.
						throw new InvocationTargetException(e, e.getCause()
								.getMessage());
					}
					monitor.worked(1);

					// アカウントの確認
					monitor.subTask("アカウントを確認しています...");
					try {
						svnDelegate.checkAccountRegistered();
					} catch (DelegateConfigException e) {
						throw new InvocationTargetException(e, e.getCause()
								.getMessage());
					}
					monitor.worked(1);

					// タグ名の確認
					boolean removeRepository = false;
					try {
						message = "タグ名を確認しています...";
						monitor.subTask(message);
						messageNotifier.fireMessage(
								new MessageEvent(this, message, MessageLevel.INFO));
						// A DelegateException from this check is taken to mean the tag already
						// exists, which selects the remote removal below; any other exception ends
						// the run.
						svnDelegate.checkTagNotExists(tagName);
						monitor.worked(1);
					} catch (DelegateException e) {
						// タグが既に存在する場合はリモートフォルダを削除する
						removeRepository = true;
					} catch (Exception e) {
						throw new InvocationTargetException(e, e
								.getMessage());
					}
					
					if(removeRepository) {
						// リモートフォルダの削除
						try {
							message = "リモートフォルダを削除しています...";
							monitor.subTask(message);
							messageNotifier.fireMessage(
									new MessageEvent(this, message, MessageLevel.INFO));
							svnDelegate.removeFolder(tagName);
						} catch (Exception e) {
							throw new InvocationTargetException(e, e
									.getMessage());
						}
					}
					monitor.worked(1);

					// ローカルフォルダの管理フォルダ削除
					message = "ローカルフォルダから管理フォルダを削除しています...";
					monitor.subTask(message);
					messageNotifier.fireMessage(
							new MessageEvent(this, message, MessageLevel.INFO));
					LocalFileManager flm = LocalFileManager.create();
					// The directories are collected first and then deleted in one call; a deletion
					// failure stops the run before the share is removed from ShareManager.
					ArrayList<File> files = flm.findSvnDirs(new File(path));
					try {
						flm.deleteFiles(files);
					} catch (DelegateIoException e) {
						throw new InvocationTargetException(e, e
								.getMessage());
					}
					monitor.worked(1);

					// 設定ファイル保存
					message = "設定ファイルを保存しています...";
					monitor.subTask(message);
					messageNotifier.fireMessage(
							new MessageEvent(this, message, MessageLevel.INFO));
					// Runs only after the remote and local cleanup succeeded, so a failed earlier
					// step leaves the share registered.
					ShareManager.getInstance().removeShare(path);
					monitor.worked(1);

					// リフレッシュ
					monitor.subTask("リフレッシュをしています...");
					commandSender.enqueue(commandFactory.createReloadListCommand());
					monitor.worked(1);

					monitor.done();
				}
			});
		} catch (Exception e) {
			// Receives wrapped step failures and InterruptedException; for a wrapped step failure,
			// the text shown is the detail string set when the failure was wrapped.
			appContext.getLogger().error(e.getMessage(), e);
			view.getDialogs().showError(e.getMessage());
			return;
		} finally {
			// 通常モードに復帰
			tm.start();
		}
		// Sits after the finally and is skipped on cancel and on error, so the success text is
		// sent only after a removal.
		progressNotifier.fireProgress(
				new ProgressEvent(this,
						"ローカルフォルダ" + path + "の監視登録を解除しました。",
						ProgressPhase.FINISH));
	}

}
