/*
 * Runs a five-page JFace wizard that collects a folder, a tag name and sync options, then
 * registers that folder when the user finishes. performFinish clears old messages and runs
 * registerTargetFolder in the wizard container's forked, cancelable progress context. That method
 * goes through nine steps in order: refresh access info, remove existing svn directories after
 * asking the user, connect, initial import, add files, commit, write a readme, save the share, and
 * queue a list reload. A failing step is wrapped in InvocationTargetException, which performFinish
 * catches and reports, returning false so the wizard stays open. Each progress text is sent both
 * to the monitor and to the shared message bus.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.command.CommandFactory;
import com.privitra.modernshare.client.controller.command.CommandManager;
import com.privitra.modernshare.client.controller.delegate.LocalFileManager;
import com.privitra.modernshare.client.controller.delegate.OrbManager;
import com.privitra.modernshare.client.controller.delegate.SvnSyncDelegate;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateIoException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateResourceException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;
import com.privitra.modernshare.client.controller.model.AppPreferences;
import com.privitra.modernshare.client.controller.model.ItemStatus;
import com.privitra.modernshare.client.controller.model.ShareManager;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.client.events.MessageNotifier;
import com.privitra.modernshare.client.view.MainView;
import com.privitra.modernshare.ipcommon.AppEnvironment;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;

public class RegisterFolderWizard extends Wizard {
	private final AppEnvironment environment = AppEnvironment.getInstance();
	private final MainView view = MainView.getInstance();
	private final MessageNotifier eventBus = MessageNotifier.getInstance();
	private final SvnSyncDelegate syncDelegate = SvnSyncDelegate.getInstance();
	private final OrbManager orbManager = OrbManager.getInstance();
	private final CommandManager commandManager = CommandManager.getInstance();
	private final CommandFactory commandFactory = CommandFactory.getInstance();

	private final RegistrationWelcomePage welcomePage = new RegistrationWelcomePage();
	private final HotFolderPage folderPage = new HotFolderPage();
	/**
	 * Created in the constructor rather than at the field, because it needs the list argument.
	 */
	private final TagNamePage tagNamePage;
	private final RegistrationOptionsPage optionsPage = new RegistrationOptionsPage();
	private final RegisterConfirmPage confirmPage = new RegisterConfirmPage();
	

	public RegisterFolderWizard(ArrayList list) {
		super();
		super.addPage(welcomePage);
		super.addPage(folderPage);
		tagNamePage = new TagNamePage(list);
		super.addPage(tagNamePage);
		super.addPage(optionsPage);
		super.addPage(confirmPage);

		// Needed so that getContainer().run in performFinish can show a progress bar.
		super.setNeedsProgressMonitor(true);
		super.setWindowTitle("ホットショット・フォルダ - 登録ウィザード");
	}

	/**
	 * Returns true only when every step of registerTargetFolder completes. Any exception, such as
	 * a wrapped step failure or InterruptedException on cancel, is posted as an error, shown in a
	 * dialog, and gives false.
	 */
	@Override
	public boolean performFinish() {
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InterruptedException, InvocationTargetException {
				registerTargetFolder(monitor);
			}
		};
		try {
			// Clears earlier messages before this run posts its progress lines.
			eventBus.fireMessage(new MessageEvent(this, MessageLevel.CLEAR));
			// fork=true runs op off the UI thread and cancelable=true lets the user cancel.
			// Exceptions thrown inside op come back to the catch below.
			getContainer().run(true, true, op);
			return true;
		} catch (Exception ex) {
			// For a wrapped step failure, ex.getMessage() is the message given when wrapping,
			// which is usually the cause's own message.
			eventBus.fireMessage(new MessageEvent(this, ex.getMessage(),
					MessageLevel.ERROR, ex));
			view.getDialogs().showError(ex.getMessage());
			return false;
		}
	}

	/**
	 * Reads all page values first, then runs the steps strictly in order. A failure stops the
	 * remaining steps, but the effects of earlier steps, such as deleted svn directories, remain.
	 */
	private void registerTargetFolder(IProgressMonitor monitor)
			throws InvocationTargetException {
		File path = new File(folderPage.getPath());
		String tagName = tagNamePage.getTagName();
		ItemStatus monitorMode = optionsPage.getMonitorMode();
		boolean pcToDataCenter = optionsPage.isSyncFromHotShot();
		File[] files = null;
		String msg = null;

		AppPreferences prefs = AppPreferences.getInstance();

		// Must equal the number of monitor.worked(1) calls below, which is nine, so the progress
		// bar reaches its end.
		int TASK_NUM = 9;

		monitor.beginTask("", TASK_NUM);

		msg = "データセンタからアクセス情報を取得しています...";
		monitor.subTask(msg);
		eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));
		try {
			orbManager.connectAndUpdate();
		} catch (Exception ex) {
			throw new InvocationTargetException(ex, ex.getMessage());
		} finally {
			// In finally, so this step counts as done even when connectAndUpdate throws.
			monitor.worked(1);
		}

		msg = "ホットショット・フォルダとして登録するフォルダの内容をチェックします。お待ちください...";
		monitor.subTask(msg);
		eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));

		LocalFileManager fileManager = LocalFileManager.create();
		ArrayList svnlist = fileManager.findSvnDirs(path);

		// A non-empty list means the folder already contains working-copy metadata. The user must
		// agree to delete it, or registration stops here.
		if (svnlist.size() > 0) {
			boolean bAnswer = view
					.getDialogs()
					.askQuestion(
							"ホットショット・フォルダの確認",
							"指定されたフォルダ" + path + "は既にHotShotで管理されています。一旦HotShotでの管理を解除しますか?");
			if (!bAnswer) {
				// The cause is null, so getTargetException() returns null and only the message
				// carries the reason.
				throw new InvocationTargetException(
						null,
						"HotShotで管理されたフォルダを登録することはできません。");
			} else {
				msg = "登録するフォルダから.svnフォルダを削除しています...";
				monitor.subTask(msg);
				eventBus.fireMessage(new MessageEvent(this, msg,
						MessageLevel.INFO));

				try {
					fileManager.deleteFiles(svnlist);
				} catch (DelegateIoException ex) {
					throw new InvocationTargetException(ex, ex.getMessage());
				}
			}
		}

		// Counted whether or not any svn directories were found.
		monitor.worked(1);
		environment.getMemoryUsage();

		msg = "データセンタに接続しています...";
		monitor.subTask(msg);
		eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));
		try {
			syncDelegate.connect();
		} catch (DelegateResourceException ex) {
			throw new InvocationTargetException(ex, ex.getMessage());
		}

		monitor.worked(1);
		msg = "ホットショット・フォルダ" + path + "を初期化しています...";
		monitor.subTask(msg);
		eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));
		try {
			checkout(path, tagName);
		} catch (DelegateStateException ex) {
			throw new InvocationTargetException(ex, ex.getMessage());
		}

		monitor.worked(1);
		msg = "ホットショット・フォルダにあるデータを登録しています...";
		monitor.subTask(msg);
		eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));
		try {
			// The array returned by addFiles is what commit sends, so this step must run between
			// the import and the commit.
			files = registerLocalFiles(path);
		} catch (DelegateStateException ex) {
			throw new InvocationTargetException(ex, ex.getMessage());
		}

		monitor.worked(1);
		msg = "データを送信しています...";
		monitor.subTask(msg);
		eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));
		try {
			commit(path, files);
		} catch (DelegateStateException ex) {
			throw new InvocationTargetException(ex, ex.getMessage());
		}

		monitor.worked(1);
		msg = "Readmeファイルを作成しています...";
		monitor.subTask(msg);
		eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));
		// The third HotShotReadmeWriter argument is the inverse of pcToDataCenter.
		if (pcToDataCenter) {
			HotShotReadmeWriter file = new HotShotReadmeWriter(path.getAbsolutePath(), prefs
					.getIgnoreFilters(), false);
			file.create();
		} else {
			HotShotReadmeWriter file = new HotShotReadmeWriter(path.getAbsolutePath(), prefs
					.getIgnoreFilters(), true);
			file.create();
		}

		monitor.worked(1);
		msg = "設定ファイルを保存しています...";
		monitor.subTask(msg);
		eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));
		ShareManager shareManager = ShareManager.getInstance();
		// Saved only after the commit has succeeded, so a failed import or commit never leaves a
		// share entry.
		shareManager.addShare(path.getAbsolutePath(), tagName, monitorMode, pcToDataCenter);

		monitor.worked(1);
		environment.getMemoryUsage();

		monitor.subTask("リフレッシュをしています...");
		// The reload is queued through the command manager rather than run on this progress
		// thread.
		commandManager.enqueue(commandFactory.createReloadListCommand());

		monitor.worked(1);
		monitor.done();
	}

	/**
	 * These wrappers pass DelegateStateException straight up, and registerTargetFolder wraps it
	 * with its message.
	 */
	private void checkout(File rootpath, String tagName)
			throws DelegateStateException {
		syncDelegate.initialImport(rootpath, tagName);
	}

	private File[] registerLocalFiles(File rootpath)
			throws DelegateStateException {
		return syncDelegate.addFiles(rootpath);
	}

	private void commit(File rootpath, File[] pathes)
			throws DelegateStateException {
		syncDelegate.commitAndNotify(rootpath, pathes);
	}
}
