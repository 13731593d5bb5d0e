/*
 * Collects the local folder to register as a hot-shot folder. The path field is read-only, so the
 * only way to fill it is the "..." button's directory dialog. Each change runs a modify listener
 * that stores the text in path, rejects folders that overlap registered ones, drive roots, UNC
 * paths, and paths under the Program Files or system root folders, and sets the error message and
 * completion flag. getNextPage then hands the stored path to the confirmation page.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.model.LocalModelManager;
import com.privitra.modernshare.client.view.ViewManager;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * ホットショットフォルダパスの入力ページです。
 *
 */
public class RegWizardPage1 extends WizardPage {

	/** 登録するホットショットフォルダパス */
	protected String path = null;

	/**
	 * コンストラクタです。
	 */
	public RegWizardPage1() {
		super("RegWizardPage1");
		setTitle("ホットショット・フォルダの指定");
		setDescription("ホットショットフォルダとして監視するローカルフォルダを指定します。");
		setPageComplete(false);
	}

	/**
	 * {@inheritDoc}
	 */
	public void createControl(Composite parent) {
		// SWTウィジェットの作成
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		layout.numColumns = 3;
		layout.verticalSpacing = 9;

		// ホットショット・フォルダ入力
		Label label = new Label(composite, SWT.NULL);
		label.setText("ホットショット・フォルダ:");

		// Read-only, so text changes only through setText from the directory button below.
		final Text txtPath = new Text(composite, SWT.BORDER | SWT.READ_ONLY);
		GridData textData = new GridData(GridData.FILL_HORIZONTAL);
		txtPath.setLayoutData(textData);
		txtPath.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent modifyEvent) {
				// エラークリアしておく
				pageIncomplete(null);
				// パスを保持
				path = txtPath.getText();
				LocalModelManager localmgr = LocalModelManager.getInstance();
				// The overlap check runs first, so a path that both overlaps and is a drive root
				// gets the overlap message.
				if(localmgr.isPathOverwrapped(path) ) {
					// 既存のホットショットフォルダ情報と重複している
					pageIncomplete("指定されたローカルフォルダは登録されたホットショット・フォルダと重複しています。\n"
							+ "他のローカルフォルダを選択してください。");
					return;
				}

				// For example "C:\" (length 3) has the prefix "C:\", whose second character is
				// ':', so it is rejected as a drive; longer paths skip this check.
				if( path.length() < 4 ) {
					// ドライブ自体の指定は扱わない
					String prefix = FilenameUtils.getPrefix(path);
					if(prefix.charAt(1) == ':' ) {
						pageIncomplete("ドライブをホットショット・フォルダとして登録することはできません。\nローカルフォルダを選択します。");
						return;
					}
				}
				// The Java literal is two backslashes, so this matches paths such as
				// \\server\share.
				if(path.startsWith("\\\\") ) {
					// UNC指定は考慮しない
					pageIncomplete("UNCをホットショット・フォルダとして登録することはできません。\nローカルフォルダを選択します。");
					return;
				}
				// A plain, case-sensitive prefix test against the environment value.
				if(path.startsWith(System.getenv("ProgramFiles"))) {
					// プログラムファイルは、ホットショットフォルダに該当しない
					pageIncomplete("プログラムファイルフォルダをホットショットフォルダとして登録することはできません。\nローカルフォルダを選択します。");
					return;
				}
				if(path.startsWith(System.getenv("SystemRoot"))) {
					// システムフォルダは、ホットショットフォルダに該当しない
					pageIncomplete("システムフォルダをホットショット・フォルダとして登録することはできません。\nローカルフォルダを選択します。");
					return;
				}
				pageComplete();
			}
		});

		// [...]ボタンの設置
		Button button = new Button(composite, SWT.NULL);
		button.setText("...");
		// Focus goes to the button because the text field cannot be typed into.
		button.setFocus();
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent selectionEvent) {
				// ディレクトリ指定ダイアログを表示する
				ViewManager vmgr = ViewManager.getInstance();
				String path = vmgr.getDialogManager().createDirectoryDialog("ホットショット・フォルダの指定", "");
				// A null result leaves the field, and therefore path, unchanged.
				if (path != null) {
					txtPath.setText(path);
				}
			}
		});

		setControl(composite);
	}


	/**
	 * このページは未完成の状態になりました。
	 * @param msg エラーメッセージ
	 */
	protected void pageIncomplete(String msg) {
		setErrorMessage(msg);
		setPageComplete(false);
	}

	/**
	 * このページの入力が完了しました。
	 */
	protected void pageComplete() {
		setErrorMessage(null);
		// Completes only for a non-empty path; reaching here means every check above passed.
		setPageComplete(path.length() > 0);
	}


	/**
	 * ホットショット・フォルダの絶対パスを取得します。
	 * @return 指定されたホットショット・フォルダの絶対パス
	 */
	public String getPath() {
		return path;
	}

	/* (非 Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#getNextPage()
	 */
	public IWizardPage getNextPage() {
		// Requires the wizard to hold a page named "RegConfirmPage" of type RegConfirmPage; the
		// current path is pushed each time JFace asks this page for its next page.
		RegConfirmPage regConfirmPage = (RegConfirmPage) this.getWizard()
		.getPage("RegConfirmPage");

		// ホットショット・フォルダの指定値を「確認ページ」に設定
		regConfirmPage.setPath(getPath());

		return super.getNextPage();
	}
}
