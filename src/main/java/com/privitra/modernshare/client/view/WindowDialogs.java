/*
 * Groups the dialogs the main window opens: message boxes, a yes/no question, file and directory
 * pickers, several wizards, the preferences launcher and the sync options dialog, all with the
 * main view's shell as parent. The message and question methods run their dialog on the UI thread
 * through the display, so other threads can call them. syncExec blocks until the box is closed,
 * while showInfo uses asyncExec and returns at once. The picker, wizard and dialog methods create
 * SWT widgets directly, so SWT requires them to run on the UI thread.
 */
package com.privitra.modernshare.client.view;

import com.privitra.modernshare.client.controller.model.SvnEntry;
import com.privitra.modernshare.client.view.preference.PreferenceDialogLauncher;
import com.privitra.modernshare.client.view.wizard.ChangePasswordWizard;
import com.privitra.modernshare.client.view.wizard.ExportWizard;
import com.privitra.modernshare.client.view.wizard.ExtractWizard;
import com.privitra.modernshare.client.view.wizard.HotFolderWizard;
import com.privitra.modernshare.client.view.wizard.RegisterFolderWizard;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;

/**
 * 各種ダイアログの表示に関する機能を担う。
 */
public class WindowDialogs {
	private final MainView view;
	/**
	 * Holds the answer of the last askQuestion; it is meaningful only right after syncExec returns
	 * there.
	 */
	private boolean answer; /* 匿名内部クラスとのパラメータ受け渡し用 */

	/**
	 * コンストラクタ
	 * @param parent 保持者
	 */
	public WindowDialogs(MainView parent) {
		this.view = parent;
	}

	/**
	 * エラーメッセージを表示する。 匿名内部クラスを使う際に外部変数　メンバを参照するので不変である必要がある。
	 * @param message メッセージ
	 */
	public void showError(final String message) {
		final String TITLE = "エラーメッセージ";
		// syncExec waits until the user closes the box, so the caller goes on only after the error
		// has been acknowledged.
		this.view.getShell().getDisplay().syncExec(new Runnable() {
			public void run() {
				MessageDialog.openError(WindowDialogs.this.view.getShell(),
						TITLE, message);
			}
		});
	}

	/**
	 * 警告メッセージを表示する。
	 * @param message メッセージ
	 */
	public void showWarning(final String message) {
		showWarning("警告メッセージ", message);
	}

	/**
	 * 警告メッセージを表示する。
	 * @param title タイトル
	 * @param message メッセージ
	 */
	public void showWarning(final String title, final String message) {
		view.getShell().getDisplay().syncExec(new Runnable() {
			public void run() {
				MessageDialog.openWarning(view.getShell(), title, message);
			}
		});
	}

	/**
	 * インフォメーションを表示する。
	 * @param title タイトル
	 * @param message メッセージ
	 */
	public void showInfo(final String title, final String message) {
		// asyncExec queues the box and returns at once, so the caller goes on before the user has
		// seen it.
		view.getShell().getDisplay().asyncExec(new Runnable() {
			public void run() {
				MessageDialog.openInformation(view.getShell(), title, message);
			}
		});
	}

	/**
	 * キャンセル可能なダイアログで問い合わせる。 匿名内部クラスを使う際に外部変数　メンバを参照するので不変である必要がある。
	 * @param title タイトル
	 * @param message メッセージ
	 * @return ダイアログの戻り値
	 */
	public boolean askQuestion(final String title, final String message) {
		// The reply is needed, so this uses syncExec. The answer comes back through the field
		// because a local variable captured by the Runnable would have to be final.
		view.getShell().getDisplay().syncExec(new Runnable() {
			public void run() {
				answer = MessageDialog.openQuestion(view.getShell(), title,
						message);
			}
		});
		// true for Yes; false for No or when the box is closed without an answer.
		return this.answer;
	}

	/**
	 * ディレクトリ選択ダイアログを表示する。
	 * @param title タイトル
	 * @param path デフォルトのパス
	 * @return 選択されたパス名
	 */
	public String chooseDirectory(String title, String path) {
		DirectoryDialog dialog = new DirectoryDialog(view.getShell());
		dialog.setFilterPath(path);
		dialog.setMessage(title);
		// Returns null when the user cancels, otherwise the chosen directory path.
		return dialog.open();
	}

	/**
	 * データ登録ウィザードを起動する。
	 * @param listFiles 選択対象ファイルリスト
	 */
	public void openRegisterFolderWizard(ArrayList listFiles) {
		RegisterFolderWizard wizard = new RegisterFolderWizard(listFiles);
		WizardDialog dialog = new WizardDialog(view.getShell(), wizard);
		// Every wizard here uses the same fixed 500 by 190 page size.
		dialog.setPageSize(500, 190);
		// open blocks until the wizard finishes or is cancelled, and its result is discarded.
		dialog.open();
	}

	/**
	 * ＰＣのフォルダつなぎ込みウィザードを起動する。
	 * @param listFiles 選択対象ファイルリスト
	 */
	public void openHotFolderWizard(ArrayList listFiles) {
		HotFolderWizard wizard = new HotFolderWizard(listFiles);
		WizardDialog dialog = new WizardDialog(view.getShell(), wizard);
		dialog.setPageSize(500, 190);
		dialog.open();
	}

	/**
	 * パスワードの変更ウィザードを起動する。
	 */
	public void openChangePasswordWizard() {
		ChangePasswordWizard wizard = new ChangePasswordWizard();
		WizardDialog dialog = new WizardDialog(view.getShell(), wizard);
		dialog.setPageSize(500, 190);
		dialog.open();
	}

	/**
	 * リビジョンを指定したデータの取り出しウィザードを起動する。
	 * @param listFiles 選択対象ファイルリスト
	 */
	public void openExtractWizard(ArrayList listFiles) {
		ExtractWizard wizard = new ExtractWizard(listFiles);
		WizardDialog dialog = new WizardDialog(view.getShell(), wizard);
		dialog.setPageSize(500, 190);
		dialog.open();
	}

	/**
	 * データセンタのフォルダ・ファイルの取り出しウィザードを起動する。
	 * @param entry 対象エントリ
	 */
	public void openExportWizard(SvnEntry entry) {
		ExportWizard wizard = new ExportWizard(entry);
		WizardDialog dialog = new WizardDialog(view.getShell(), wizard);
		dialog.setPageSize(500, 190);
		dialog.open();
	}

	/**
	 * 環境設定ダイアログを表示する。
	 */
	public void showPreferences() {
		PreferenceDialogLauncher launcher = new PreferenceDialogLauncher(
				view.getShell());
		launcher.run();
	}

	/**
	 * ファイル選択ダイアログを表示する。
	 * @param name ファイル名
	 * @return 戻り値
	 */
	public String chooseFile(String name) {
		// SAVE style lets the user type a new name, with name filled in; open returns null on
		// cancel.
		FileDialog dialog = new FileDialog(view.getShell(), SWT.SAVE);
		dialog.setFileName(name);
		dialog.setFilterNames(new String[] { "All Files (*.*)" });
		return dialog.open();
	}

	/**
	 * 同期オプションダイアログを表示する。
	 * @return -1:キャンセル 0:PC to Data Center 1:Data Center to PC
	 */
	public int showSyncDialog() {
		// A new dialog is made on each call, so its radio buttons are read again from the current
		// preferences every time.
		return new SyncOptionsDialog(this, view).open();
	}
}
