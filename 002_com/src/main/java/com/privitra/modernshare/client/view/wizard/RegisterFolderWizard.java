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

/**
 * Five-page wizard that registers a local folder: it fetches access info, clears any existing .svn
 * folders, checks out, adds local files, commits, writes a notice file, saves the root and queues
 * a remote refresh.
 */
public class RegisterFolderWizard extends Wizard {
	private final AppEnvironment sb = AppEnvironment.getInstance();
	private final MainView vmgr = MainView.getInstance();
	private final MessageNotifier logEventSource = MessageNotifier.getInstance();
	private final SvnSyncDelegate svnmgr = SvnSyncDelegate.getInstance();
	private final OrbManager orbmgr = OrbManager.getInstance();
	private final CommandManager cmdmgr = CommandManager.getInstance();
	private final CommandFactory factory = CommandFactory.getInstance();

	private final RegistrationWelcomePage regWelcomePage = new RegistrationWelcomePage();
	private final HotFolderPage regWizardPage1 = new HotFolderPage();
	private final TagNamePage regWizardPage2;
	private final MonitorOptionsPage2 regWizardPage3 = new MonitorOptionsPage2();
	private final RegisterConfirmPage regConfirmPage = new RegisterConfirmPage();
	

	/**
	 * The list is handed only to page 2. Pages are added in display order, so page 2 must be built
	 * before it is added.
	 */
	public RegisterFolderWizard(ArrayList list) {
		super();
		super.addPage(regWelcomePage);
		super.addPage(regWizardPage1);
		regWizardPage2 = new TagNamePage(list);
		super.addPage(regWizardPage2);
		super.addPage(regWizardPage3);
		super.addPage(regConfirmPage);

		// The progress monitor is required because performFinish runs the registration through
		// getContainer().run.
		super.setNeedsProgressMonitor(true);
		super.setWindowTitle("ホットショット・フォルダ - 登録ウィザード");
	}

	@Override
	public boolean performFinish() {
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InterruptedException, InvocationTargetException {
				registerTargetFolder(monitor);
			}
		};
		try {
			logEventSource.fireMessage(new MessageEvent(this, MessageLevel.CLEAR));
			// Runs forked and cancelable. Any failure inside arrives here wrapped, so the wizard
			// stays open and shows the message.
			getContainer().run(true, true, op);
			return true;
		} catch (Exception ex) {
			logEventSource.fireMessage(new MessageEvent(this, ex.getMessage(),
					MessageLevel.ERROR, ex));
			vmgr.getDialogs().showError(ex.getMessage());
			return false;
		}
	}

	/**
	 * The steps run in a fixed order: checkout needs the connection, and commit needs the files
	 * returned by registration. The first failure aborts the rest, and nothing already done is
	 * undone.
	 */
	private void registerTargetFolder(IProgressMonitor monitor)
			throws InvocationTargetException {
		File path = new File(regWizardPage1.getPath());
		String tagName = regWizardPage2.getTagName();
		ItemStatus rootStatus = regWizardPage3.getMonitorMode();
		boolean bPc2host = regWizardPage3.isSyncFromHotShot();
		File[] files = null;
		String msg = null;

		AppPreferences propmgr = AppPreferences.getInstance();

		// Matches the nine worked(1) calls below. Adding or removing a step means changing this
		// count.
		int TASK_NUM = 9;

		monitor.beginTask("", TASK_NUM);

		msg = "データセンタからアクセス情報を取得しています...";
		monitor.subTask(msg);
		logEventSource.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));
		try {
			orbmgr.connectAndUpdate();
		} catch (Exception ex) {
			throw new InvocationTargetException(ex, ex.getMessage());
		} finally {
			monitor.worked(1);
		}

		msg = "ホットショット・フォルダとして登録するフォルダの内容をチェックします。お待ちください...";
		monitor.subTask(msg);
		logEventSource.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));

		LocalFileManager futil = LocalFileManager.create();
		ArrayList svnlist = futil.findSvnDirs(path);

		// A folder that already holds .svn folders is only registered after the user agrees to
		// delete them. Declining aborts with a null cause.
		if (svnlist.size() > 0) {
			boolean bAnswer = vmgr
					.getDialogs()
					.askQuestion(
							"ホットショット・フォルダの確認",
							"指定されたフォルダ" + path + "は既にHotShotで管理されています。一旦HotShotでの管理を解除しますか?");
			// An InvocationTargetException built with a null cause still carries its message,
			// which performFinish shows.
			if (!bAnswer) {
				throw new InvocationTargetException(
						null,
						"HotShotで管理されたフォルダを登録することはできません。");
			} else {
				msg = "登録するフォルダから.svnフォルダを削除しています...";
				monitor.subTask(msg);
				logEventSource.fireMessage(new MessageEvent(this, msg,
						MessageLevel.INFO));

				try {
					futil.deleteFiles(svnlist);
				} catch (DelegateIoException ex) {
					throw new InvocationTargetException(ex, ex.getMessage());
				}
			}
		}

		// Reached whether or not any .svn folders were found.
		monitor.worked(1);
		sb.getMemoryUsage();

		msg = "データセンタに接続しています...";
		monitor.subTask(msg);
		logEventSource.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));
		try {
			svnmgr.connect();
		} catch (DelegateResourceException ex) {
			throw new InvocationTargetException(ex, ex.getMessage());
		}

		monitor.worked(1);
		msg = "ホットショット・フォルダ" + path + "を初期化しています...";
		monitor.subTask(msg);
		logEventSource.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));
		try {
			checkout(path, tagName);
		} catch (DelegateStateException ex) {
			throw new InvocationTargetException(ex, ex.getMessage());
		}

		monitor.worked(1);
		msg = "ホットショット・フォルダにあるデータを登録しています...";
		monitor.subTask(msg);
		logEventSource.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));
		try {
			files = registerLocalFiles(path);
		} catch (DelegateStateException ex) {
			throw new InvocationTargetException(ex, ex.getMessage());
		}

		monitor.worked(1);
		msg = "データを送信しています...";
		monitor.subTask(msg);
		logEventSource.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));
		try {
			commit(path, files);
		} catch (DelegateStateException ex) {
			throw new InvocationTargetException(ex, ex.getMessage());
		}

		monitor.worked(1);
		msg = "Readmeファイルを作成しています...";
		monitor.subTask(msg);
		logEventSource.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));
		// The third HotShotReadmeWriter argument is the inverse of bPc2host.
		if (bPc2host) {
			HotShotReadmeWriter file = new HotShotReadmeWriter(path.getAbsolutePath(), propmgr
					.getIgnoreFilters(), false);
			file.create();
		} else {
			HotShotReadmeWriter file = new HotShotReadmeWriter(path.getAbsolutePath(), propmgr
					.getIgnoreFilters(), true);
			file.create();
		}

		monitor.worked(1);
		msg = "設定ファイルを保存しています...";
		monitor.subTask(msg);
		logEventSource.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));
		ShareManager limgr = ShareManager.getInstance();
		// The root is saved only after commit succeeds, so a failed run never leaves a registered
		// root behind.
		limgr.addShare(path.getAbsolutePath(), tagName, rootStatus, bPc2host);

		monitor.worked(1);
		sb.getMemoryUsage();

		monitor.subTask("リフレッシュをしています...");
		// Queued, not run, so the wizard can finish before the refresh happens.
		cmdmgr.enqueue(factory.createReloadListCommand());

		monitor.worked(1);
		monitor.done();
	}

	private void checkout(File rootpath, String tagName)
			throws DelegateStateException {
		svnmgr.initialImport(rootpath, tagName);
	}

	private File[] registerLocalFiles(File rootpath)
			throws DelegateStateException {
		return svnmgr.addFiles(rootpath);
	}

	private void commit(File rootpath, File[] pathes)
			throws DelegateStateException {
		svnmgr.commitAndNotify(rootpath, pathes);
	}
}
