package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.command.SVNCommandFactory;
import com.privitra.modernshare.client.controller.command.SVNCommandManager;
import com.privitra.modernshare.client.controller.delegate.LocalSVNManager;
import com.privitra.modernshare.client.controller.delegate.ORBManager;
import com.privitra.modernshare.client.controller.delegate.SVNFolderUtil;
import com.privitra.modernshare.client.controller.delegate.exceptions.ConnectionFailException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DeleteFailException;
import com.privitra.modernshare.client.controller.delegate.exceptions.InternalFailException;
import com.privitra.modernshare.client.controller.model.LocalModelManager;
import com.privitra.modernshare.client.controller.model.PropertyManager;
import com.privitra.modernshare.client.controller.model.RootStatus;
import com.privitra.modernshare.client.controller.model.SVNRoot;
import com.privitra.modernshare.client.events.LogEvent;
import com.privitra.modernshare.client.events.LogEventSource;
import com.privitra.modernshare.client.events.LogEventType;
import com.privitra.modernshare.client.view.ViewManager;
import com.privitra.modernshare.ipcommon.SystemBase;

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
public class RegisterTargetFolderWizard extends Wizard {
	private final SystemBase sb = SystemBase.getInstance();
	private final ViewManager vmgr = ViewManager.getInstance();
	private final LogEventSource logEventSource = LogEventSource.getInstance();
	private final LocalSVNManager svnmgr = LocalSVNManager.getInstance();
	private final ORBManager orbmgr = ORBManager.getInstance();
	private final SVNCommandManager cmdmgr = SVNCommandManager.getInstance();
	private final SVNCommandFactory factory = SVNCommandFactory.getInstance();

	private final RegWelcomePage regWelcomePage = new RegWelcomePage();
	private final RegWizardPage1 regWizardPage1 = new RegWizardPage1();
	private final RegWizardPage2 regWizardPage2;
	private final RegWizardPage3 regWizardPage3 = new RegWizardPage3();
	private final RegConfirmPage regConfirmPage = new RegConfirmPage();
	

	/**
	 * The list is handed only to page 2. Pages are added in display order, so page 2 must be built
	 * before it is added.
	 */
	public RegisterTargetFolderWizard(ArrayList<SVNRoot> list) {
		super();
		super.addPage(regWelcomePage);
		super.addPage(regWizardPage1);
		regWizardPage2 = new RegWizardPage2(list);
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
			logEventSource.fireEvent(new LogEvent(this, LogEventType.CLEAR));
			// Runs forked and cancelable. Any failure inside arrives here wrapped, so the wizard
			// stays open and shows the message.
			getContainer().run(true, true, op);
			return true;
		} catch (Exception ex) {
			logEventSource.fireEvent(new LogEvent(this, ex.getMessage(),
					LogEventType.ERROR, ex));
			vmgr.getDialogManager().createErrorMessageDialog(ex.getMessage());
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
		RootStatus rootStatus = regWizardPage3.getStatus();
		boolean bPc2host = regWizardPage3.getPc2host();
		File[] files = null;
		String msg = null;

		PropertyManager propmgr = PropertyManager.getInstance();

		// Matches the nine worked(1) calls below. Adding or removing a step means changing this
		// count.
		int TASK_NUM = 9;

		monitor.beginTask("", TASK_NUM);

		msg = "データセンタからアクセス情報を取得しています...";
		monitor.subTask(msg);
		logEventSource.fireEvent(new LogEvent(this, msg, LogEventType.INFO));
		try {
			orbmgr.updateSVNServerInfo();
		} catch (Exception ex) {
			throw new InvocationTargetException(ex, ex.getMessage());
		} finally {
			monitor.worked(1);
		}

		msg = "ホットショット・フォルダとして登録するフォルダの内容をチェックします。お待ちください...";
		monitor.subTask(msg);
		logEventSource.fireEvent(new LogEvent(this, msg, LogEventType.INFO));

		SVNFolderUtil futil = SVNFolderUtil.getInstance();
		ArrayList<File> svnlist = futil.getSVNDirListInTarget(path);

		// A folder that already holds .svn folders is only registered after the user agrees to
		// delete them. Declining aborts with a null cause.
		if (svnlist.size() > 0) {
			boolean bAnswer = vmgr
					.getDialogManager()
					.createYesNoMessageDialog(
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
				logEventSource.fireEvent(new LogEvent(this, msg,
						LogEventType.INFO));

				try {
					futil.deleteFiles(svnlist);
				} catch (DeleteFailException ex) {
					throw new InvocationTargetException(ex, ex.getMessage());
				}
			}
		}

		// Reached whether or not any .svn folders were found.
		monitor.worked(1);
		SystemBase.getInstance().gc();

		msg = "データセンタに接続しています...";
		monitor.subTask(msg);
		logEventSource.fireEvent(new LogEvent(this, msg, LogEventType.INFO));
		try {
			svnmgr.connect();
		} catch (ConnectionFailException ex) {
			throw new InvocationTargetException(ex, ex.getMessage());
		}

		monitor.worked(1);
		msg = "ホットショット・フォルダ" + path + "を初期化しています...";
		monitor.subTask(msg);
		logEventSource.fireEvent(new LogEvent(this, msg, LogEventType.INFO));
		try {
			checkout(path, tagName);
		} catch (InternalFailException ex) {
			throw new InvocationTargetException(ex, ex.getMessage());
		}

		monitor.worked(1);
		msg = "ホットショット・フォルダにあるデータを登録しています...";
		monitor.subTask(msg);
		logEventSource.fireEvent(new LogEvent(this, msg, LogEventType.INFO));
		try {
			files = registerLocalFiles(path);
		} catch (InternalFailException ex) {
			throw new InvocationTargetException(ex, ex.getMessage());
		}

		monitor.worked(1);
		msg = "データを送信しています...";
		monitor.subTask(msg);
		logEventSource.fireEvent(new LogEvent(this, msg, LogEventType.INFO));
		try {
			commit(path, files);
		} catch (InternalFailException ex) {
			throw new InvocationTargetException(ex, ex.getMessage());
		}

		monitor.worked(1);
		msg = "Readmeファイルを作成しています...";
		monitor.subTask(msg);
		logEventSource.fireEvent(new LogEvent(this, msg, LogEventType.INFO));
		// The third NoticeFile argument is the inverse of bPc2host.
		if (bPc2host) {
			NoticeFile file = new NoticeFile(path.getAbsolutePath(), propmgr
					.getIgnoreFilterList(), false);
			file.create();
		} else {
			NoticeFile file = new NoticeFile(path.getAbsolutePath(), propmgr
					.getIgnoreFilterList(), true);
			file.create();
		}

		monitor.worked(1);
		msg = "設定ファイルを保存しています...";
		monitor.subTask(msg);
		logEventSource.fireEvent(new LogEvent(this, msg, LogEventType.INFO));
		LocalModelManager limgr = LocalModelManager.getInstance();
		// The root is saved only after commit succeeds, so a failed run never leaves a registered
		// root behind.
		limgr.addRoot(path.getAbsolutePath(), tagName, rootStatus, bPc2host);

		monitor.worked(1);
		sb.gc();

		monitor.subTask("リフレッシュをしています...");
		// Queued, not run, so the wizard can finish before the refresh happens.
		cmdmgr.addCommand(factory.createRemoteRefreshCommand());

		monitor.worked(1);
		monitor.done();
	}

	private void checkout(File rootpath, String tagName)
			throws InternalFailException {
		svnmgr.initialCheckoutFolder(rootpath, tagName);
	}

	private File[] registerLocalFiles(File rootpath)
			throws InternalFailException {
		return svnmgr.initialRegisterFiles(rootpath);
	}

	private void commit(File rootpath, File[] pathes)
			throws InternalFailException {
		svnmgr.commitDirectory(rootpath, pathes);
	}
}
