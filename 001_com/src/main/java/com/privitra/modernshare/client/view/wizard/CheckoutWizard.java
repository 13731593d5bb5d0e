/*
 * Runs a checkout through five pages: welcome, tag choice, folder path, options and confirmation.
 * On finish, performFinish clears the log and runs checkout in the container's progress dialog.
 * checkout reads the values from pages 1 to 3 and then works through five monitored steps: it
 * empties the target folder, executes the checkout command, writes a notice file, registers the
 * root with LocalModelManager and queues a local refresh. The checkedOut flag becomes true only
 * after the last step, and performFinish returns it, so the wizard stays open when checkout stops
 * early.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.command.ISVNCommand;
import com.privitra.modernshare.client.controller.command.SVNCommandFactory;
import com.privitra.modernshare.client.controller.command.SVNCommandManager;
import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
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
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;

/**
 *
 * チェックアウト・ウィザード
 *
 */
public class CheckoutWizard extends Wizard {

	/* インスタンス */
	private final ViewManager vmgr = ViewManager.getInstance();
	/**
	 * Every step is also reported through this log source, and performFinish clears it first.
	 */
	private final LogEventSource logEventSource = LogEventSource.getInstance();

	/* メンバ変数 */
	private CheckoutWelcomePage checkoutWelcomePage = new CheckoutWelcomePage();
	/**
	 * Created in the constructor instead of here because it needs the tag list.
	 */
	private CheckoutWizardPage1 checkoutWizardPage1 = null;
	private CheckoutWizardPage2 checkoutWizardPage2 = new CheckoutWizardPage2();
	private CheckoutWizardPage3 checkoutWizardPage3 = new CheckoutWizardPage3();
	private CheckoutConfirmPage checkoutConfirmPage = new CheckoutConfirmPage();
	/** checkoutが最後まで完了した場合true */
	private boolean checkedOut = false;

	/**
	 * @param tagNames チェックアウト可能なタグのリスト
	 */
	public CheckoutWizard(ArrayList<SVNRoot> tagNames){
		super();

		// The order of addPage calls is the order Next walks through. The confirmation page is
		// later looked up by the name given in its constructor.
		this.addPage(checkoutWelcomePage);
		checkoutWizardPage1 = new CheckoutWizardPage1(tagNames);
		this.addPage(checkoutWizardPage1);
		this.addPage(checkoutWizardPage2);
		this.addPage(checkoutWizardPage3);
		this.addPage(checkoutConfirmPage);

		// Needed so that getContainer().run can show the progress bar used by checkout.
		this.setNeedsProgressMonitor(true);
		this.setWindowTitle("ホットショット・フォルダ - チェックアウト・ウィザード");
	}

	/* (非 Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	@Override
	public boolean performFinish() {

        IRunnableWithProgress op = new IRunnableWithProgress() {

            /* (非 Javadoc)
             * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
             */
            public void run(final IProgressMonitor monitor) throws InterruptedException, InvocationTargetException {
               // Runs on a worker thread because run is called with fork set to true.
               checkout(monitor);
            }
        };


        try {
			// LogEventの送出
			logEventSource.fireEvent( new LogEvent(this
					, LogEventType.CLEAR ) );

            // fork=true runs op off the UI thread, and cancelable=true enables the dialog's cancel
            // button.
            getContainer().run(true, true, op);

		} catch (InvocationTargetException e) {
			// LogEventの送出
			logEventSource.fireEvent( new LogEvent(this
					, e.getLocalizedMessage()
					, LogEventType.ERROR
					, e ) );
			// Failures inside checkout arrive wrapped in InvocationTargetException. Returning
			// false keeps the wizard open after the error dialog.
			vmgr.getDialogManager().createErrorMessageDialog(e.getMessage());
			return false;
		} catch (InterruptedException e2) {
			// An interrupted run returns true, which closes the wizard without checking
			// checkedOut.
			return true;
		}
		// False when checkout returned early, for example on an unreadable folder or a "no"
		// answer.
		return checkedOut;
	}


	/**
	 * チェックアウトを行う。<br>
	 * 指定されたタグを元にホットショットフォルダを作成する。
	 *
	 * @param monitor
	 * @throws InvocationTargetException
	 */
	private void checkout(IProgressMonitor monitor) throws InvocationTargetException{

		//中間ページよりデータ取得
		SVNRoot root = checkoutWizardPage1.getSVNRoot();
		// The path, status and direction come from pages 2 and 3. The confirmation page is only a
		// display of them.
		String path = checkoutWizardPage2.getPath();
		RootStatus status = checkoutWizardPage3.getStatus();
		boolean bPc2host = checkoutWizardPage3.getPc2host();

		String msg = null;
		PropertyManager propmgr = PropertyManager.getInstance();

		/*
		 * 1.指定されたフォルダ直下のファイルをチェック
		 * 2.チェックアウト
		 * 3.Readmeファイルの作成
		 * 4.設定ファイルの保存
		 * 5.LocalPCのリフレッシュ
		 */
		monitor.beginTask("", 5);


		/*
		 * 処理を行うワーカスレッド(別スレッド)なので、サブタスクとタイトルに表示させる。
		 */

		/* 1.操作したフォルダ直下のファイルをチェック */
		msg = "ホットショット・フォルダとして作成するフォルダの内容をチェックします。お待ちください...";
		monitor.subTask(msg);
		// LogEventの送出
		logEventSource.fireEvent( new LogEvent(this
				, msg
				, LogEventType.INFO ) );

		File targetfile = new File(path);
		// File.list returns null when the path is not a directory or cannot be read.
		String[] list = targetfile.list();
		if (list == null){
			vmgr.getDialogManager().createErrorMessageDialog(path + "にアクセスすることができません。");
			// The early returns here and at the "no" answer leave checkedOut false, so
			// performFinish keeps the wizard open.
			return;
		}

		// A folder that is not empty needs the user's consent before all of its contents are
		// deleted.
		if (list.length > 0){

			boolean bAnswer = vmgr.getDialogManager().createYesNoMessageDialog("ホットショット・フォルダの確認"
				,"指定されたフォルダ" + path + "には既にファイルが存在しています。全てのファイルを削除してよろしいですか?");
			if (bAnswer){
				msg = "フォルダからファイルを削除しています...";
				monitor.subTask(msg);
				// LogEventの送出
				logEventSource.fireEvent( new LogEvent(this
						, msg
						, LogEventType.INFO ) );
				try{
					// cleanDirectory removes everything inside the folder but keeps the folder
					// itself. An IOException is wrapped so that performFinish reports it.
					FileUtils.cleanDirectory(targetfile);
				}catch(IOException e){
					throw new InvocationTargetException(e, e.getMessage());
				}
			}else{
				msg = "ファイルが存在するフォルダを、ホットショット・フォルダとして作成することはできません。";
				// LogEventの送出
				logEventSource.fireEvent( new LogEvent(this
						, msg
						, LogEventType.ERROR ) );

				vmgr.getDialogManager().createInformationMessageDialog("フォルダの確認"
						, msg);
				return;
			}
		}
		// One unit per step, matching the total of 5 given to beginTask.
		monitor.worked(1);
		SystemBase.getInstance().gc();

		/* 2.チェックアウトを行う */
		msg = "チェックアウトを行っています...";
		monitor.subTask(msg);
		// LogEventの送出
		logEventSource.fireEvent( new LogEvent(this
				, msg
				, LogEventType.INFO ) );

		SVNCommandFactory factory = SVNCommandFactory.getInstance();
		//svn co
		ISVNCommand command = factory.createCheckoutCommand(path, root, status, bPc2host);
		//コマンド実行
		SVNCommandManager cmdmgr = SVNCommandManager.getInstance();
		try{
			// A CommandException is wrapped and thrown, so steps 3 to 5 are skipped and nothing is
			// registered locally.
			cmdmgr.execCommand(command);
			monitor.worked(1);
		}catch(CommandException e){
			throw new InvocationTargetException(e, e.getMessage());
		}

		/* 3.Readmeファイルを作成する */
		msg = "Readmeファイルを作成しています...";
		monitor.subTask(msg);
		// LogEventの送出
		logEventSource.fireEvent( new LogEvent(this
				, msg
				, LogEventType.INFO ) );

		// Both branches pass the same ignore filter list. The last NoticeFile argument is false
		// for pc2host and true for host2pc.
		if(bPc2host){
			//Pc2host
			NoticeFile notice = new NoticeFile(path,propmgr.getIgnoreFilterList(),false);
			notice.create();
		}else{
			//host2pc
			NoticeFile notice = new NoticeFile(path,propmgr.getIgnoreFilterList(), true);
			notice.create();
		}

		monitor.worked(1);

		/* 4.設定ファイルを作成する */
		msg = "設定ファイルを保存しています...";
		monitor.subTask(msg);
		// LogEventの送出
		logEventSource.fireEvent( new LogEvent(this
				, msg
				, LogEventType.INFO ) );

		LocalModelManager limgr = LocalModelManager.getInstance();
		// Registers the folder under the tag name with the chosen status and direction, but only
		// after the checkout command has succeeded.
		limgr.addRoot(path, root.getName(), status, bPc2host);
		monitor.worked(1);

		/* 5.ローカルPCをリフレッシュ */
		msg = "ローカルPCをリフレッシュしています...";
		monitor.subTask(msg);
		// LogEventの送出
		logEventSource.fireEvent( new LogEvent(this
				, msg
				, LogEventType.INFO ) );
		// The refresh is queued with addCommand, unlike step 2, which runs its command directly
		// with execCommand.
		cmdmgr.addCommand(factory.createLocalRefreshCommand());
		monitor.worked(1);

		monitor.done();
		// This is the only place that sets checkedOut to true.
		checkedOut = true;
	}


}
