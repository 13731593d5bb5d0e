/*
 * Drives the checkout that turns a chosen local folder into a watched hot folder. The five pages
 * collect the repository folder, the local path and the monitoring options. performFinish then
 * runs createHotFolder in a forked, cancelable container thread. That method empties the
 * destination, checks out synchronously, writes a readme, registers the share and queues a
 * refresh, in that order. Failures inside these steps come back as InvocationTargetException, are
 * reported, and keep the wizard open. Early returns for an unreadable folder or a declined cleanup
 * still count as success.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.command.Command;
import com.privitra.modernshare.client.controller.command.CommandFactory;
import com.privitra.modernshare.client.controller.command.CommandManager;
import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.controller.model.AppPreferences;
import com.privitra.modernshare.client.controller.model.ItemStatus;
import com.privitra.modernshare.client.controller.model.RepositoryDirectoryItem;
import com.privitra.modernshare.client.controller.model.ShareManager;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.client.events.MessageNotifier;
import com.privitra.modernshare.client.view.MainView;
import com.privitra.modernshare.ipcommon.AppEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;

/**
 * チェックアウトウィザード
 * 
 * ウィザードでの入力値をもとにチェックアウトコマンドを発行する。
 */
public class HotFolderWizard extends Wizard {

	private final MainView view = MainView.getInstance();
	private final MessageNotifier eventBus = MessageNotifier.getInstance();
	
	/** ウィザード全体に使うメッセージ */
	private final static String WINDOW_TITLE      = "ホットショット・フォルダ - チェックアウト・ウィザード";

	private CheckoutWelcomeWizardPage firstPage = new CheckoutWelcomeWizardPage();
	private CheckoutSelectPage sourcePage = null;
	private FolderSelectionPage pathPage = new FolderSelectionPage();
	private MonitorOptionsPage optionsPage = new MonitorOptionsPage();
	private CheckoutConfirmPage confirmPage = new CheckoutConfirmPage();
  
  public HotFolderWizard(ArrayList hotshotProjects) {
  	addPage(firstPage);
  	
  	// Built here rather than at field initialisation because it needs the project list; addPage
  	// order is the order in which the pages are shown.
  	sourcePage = new CheckoutSelectPage(hotshotProjects);
  	addPage(sourcePage);
  	addPage(pathPage);
  	addPage(optionsPage);
  	addPage(confirmPage);

  	// Needed so the container has a progress area for the run call in performFinish.
  	setNeedsProgressMonitor(true);

  	setWindowTitle(WINDOW_TITLE);
  }
 
	@Override
  public boolean performFinish() {
    // リポジトリからチェックアウトしてきたデータをホットショット・フォルダに保存する
    IRunnableWithProgress operation = new IRunnableWithProgress() {
      @Override
      public void run(IProgressMonitor monitor) throws InterruptedException, InvocationTargetException {
        createHotFolder(monitor);
      }
    };

    try {
    	eventBus.fireMessage(new MessageEvent(this, MessageLevel.CLEAR));
      getContainer().run(true, true, operation);
		} catch (InvocationTargetException e) {
			eventBus.fireMessage(new MessageEvent(this, e.getLocalizedMessage(), MessageLevel.ERROR, e));
			view.getDialogs().showError(e.getMessage());
			// エラー終了
			return false;
		} catch (InterruptedException e) {}

		return true;
  }

	private void createHotFolder(IProgressMonitor monitor) throws InvocationTargetException {
		String msg = "";
		// All inputs are read from the pages once, at the start, on the worker thread.
		RepositoryDirectoryItem src = sourcePage.getSelectedFolder();
		String dst = pathPage.getPath();
		ItemStatus monitorMode = optionsPage.getMonitorMode();
		boolean pcToDataCenter = optionsPage.isPcToDataCenter();
		File folder = null;
		String[] filters = null;
		AppPreferences prefs = AppPreferences.getInstance();
		
		// Five units, one for each worked(1) call: after the folder check, the checkout, the
		// readme, the share registration and the refresh.
		monitor.beginTask("", 5);
		
		// 空フォルダでなければ中身を削除する
  	msg = "ホットショット・フォルダとして作成するフォルダの内容をチェックします。お待ちください...";
		monitor.subTask(msg);
  	eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));
		folder = new File(dst);
		String[] files = folder.list();
		// list() returns null when dst is not a readable directory. The method returns normally
		// here, so performFinish still reports success and closes the wizard.
		if (files == null) {
			view.getDialogs().showError(dst + "にアクセスすることができません。");
			return;
		}
		if (files.length > 0) {
			boolean cleanup = view.getDialogs().askQuestion("ホットショット・フォルダの確認", "指定されたフォルダ" + dst + "には既にファイルが存在しています。全てのファイルを削除してよろしいですか?");
			if (cleanup) {
				msg = "フォルダからファイルを削除しています...";
				monitor.subTask(msg);
				eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));
				try {
					// Removes the folder's contents but keeps the folder itself, so the checkout
					// writes into the same path.
					FileUtils.cleanDirectory(folder);
				} catch (IOException e) {
					throw new InvocationTargetException(e, e.getMessage());
				}
			} else {
				msg = "ファイルが存在するフォルダを、ホットショット・フォルダとして作成することはできません。";
				eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.ERROR));
				view.getDialogs().showWarning("フォルダの確認", msg);
	  		return;
			}
		}
  	monitor.worked(1);
  	
		// ダウンロード実行
  	AppEnvironment.getInstance().getMemoryUsage();
		msg = "チェックアウトを行っています...";
		monitor.subTask(msg);
  	eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));
  	
  	CommandFactory cmdFactory = CommandFactory.getInstance();
  	Command com = cmdFactory.createCheckoutCommand(dst, src, monitorMode, pcToDataCenter);
  	CommandManager cmdManager = CommandManager.getInstance();
  	try {
			// Blocks until the checkout finishes; a CommandException skips the readme, the share
			// registration and the refresh.
			cmdManager.executeSync(com);
			monitor.worked(1);
		} catch (CommandException e) {
			throw new InvocationTargetException(e, e.getMessage());
		}

		// readmeファイルを作成
		msg = "Readmeファイルを作成しています...";
		monitor.subTask(msg);
  	eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));
  	filters = prefs.getIgnoreFilters();
  	// The last constructor argument is the inverse of pcToDataCenter.
  	if (pcToDataCenter) {
  		new HotShotReadmeWriter(dst, filters, false).create();
  	} else {
  		new HotShotReadmeWriter(dst, filters, true).create();
  	}
  	monitor.worked(1);
  	
  	// 設定ファイルを書き出す
		msg = "設定ファイルを保存しています...";
		monitor.subTask(msg);
  	eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));
		// Registered only after the checkout and the readme succeeded, so a failed checkout leaves
		// no share entry.
		ShareManager.getInstance().addShare(dst, src.getName(), monitorMode, pcToDataCenter);
  	monitor.worked(1);
  	
  	// リフレッシュ予約
		msg = "ローカルPCをリフレッシュしています...";
		monitor.subTask(msg);
  	eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));
  	// Queued rather than executed synchronously, so the wizard finishes without waiting for the
  	// refresh.
  	cmdManager.enqueue(cmdFactory.createRefreshCommand());
  	monitor.worked(1);

  	monitor.done();
	}
}
