/*
 * Lets the user pick a local folder through a directory dialog and keeps the chosen path in a
 * field. The wizard may proceed only when that path is non-empty and does not overlap a folder
 * already registered with LocalModelManager. The read-only text field is the only route for the
 * path: the "..." button writes into it, and its modify listener re-validates the path and updates
 * page completion. When the wizard asks for the next page, the path is first pushed to the page
 * registered as "CheckoutConfirmPage".
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.model.LocalModelManager;
import com.privitra.modernshare.client.view.ViewManager;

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

public class CheckoutWizardPage2 extends WizardPage {

	/**
	 * Last text of the path field; stays null until the field is first modified, so getPath
	 * returns null before any folder is chosen.
	 */
	protected String path = null;
	/**
	 * CheckoutWizardPage2 コンストラクタです。
	 */
	public CheckoutWizardPage2() {
		super("CheckoutWizardPage2");
		this.setTitle("ホットショット・フォルダの指定");
		this.setDescription("ホットショット・フォルダとして機能するローカルフォルダを指定します。");
		// Starting incomplete keeps Next disabled until a valid folder has been set through the
		// field's modify listener.
		this.setPageComplete(false);
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		// コントロールを登録するコンポジット
		Composite composite = new Composite(parent, SWT.NULL);
		// レイアウト定義
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		// Three columns give one row of label, stretching path field and browse button.
		layout.numColumns = 3;
		layout.verticalSpacing = 9;
		// パス入力フィールド(読込専用)
		Label label = new Label(composite, SWT.NULL);
		label.setText("ホットショット・フォルダ:");
		// Read-only, so the path can only come from the directory dialog; setText from the button
		// still fires the modify listener below.
		final Text txtPath = new Text(composite, SWT.BORDER | SWT.READ_ONLY);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		txtPath.setLayoutData(gd);
		txtPath.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent modifyEvent) {
				// 確認ボタンを使用不可に
				CheckoutWizardPage2.this.pageIncomplete(null);

				// The page was just marked incomplete with no message, which clears any earlier
				// overlap error before the new path is checked.
				path = txtPath.getText();
				LocalModelManager localmgr = 
					LocalModelManager.getInstance();
				
				// On overlap the error is shown and the method returns with the page left
				// incomplete; otherwise pageComplete decides, based on the path length.
				if(localmgr.isPathOverwrapped(path)){
					CheckoutWizardPage2.this.pageIncomplete("指定されたローカルフォルダは登録されたホットショット・フォルダと重複しています。\n他のローカルフォルダを選択します。");
					return;
				}

				// 確認ボタンの使用を許可します
				CheckoutWizardPage2.this.pageComplete();
			}
		});
		// ディレクトリ選択ボタン
		Button button = new Button(composite, SWT.NONE);
		button.setText("...");
		button.setFocus();
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent selectionEvent) {
				ViewManager vmgr = ViewManager.getInstance();
				String path = vmgr.getDialogManager().createDirectoryDialog(
						"ホットショット・フォルダの指定", "");
				// A null result leaves the field, and with it the stored path and page state,
				// unchanged.
				if (path != null) {
					txtPath.setText(path);
				}
			}
		});
		// ページ設定
		this.setControl(composite);
	}

	protected void pageIncomplete(String msg) {
		this.setErrorMessage(msg);
		this.setPageComplete(false);
	}

	protected void pageComplete() {
		this.setErrorMessage(null);
		// Relies on the modify listener having set path first; an empty path, for example "",
		// keeps the page incomplete.
		this.setPageComplete(path.length() > 0);
	}

	/**
	 * 入力されたパス名を返します。
	 * 
	 * @return パス
	 */
	public String getPath() {
		return path;
	}
	
	/**
	 * 1.入力されたパス名を確認ページの該当ラベルへセットします
	 * 2. 次ページを返します
	 */
	@Override
	public IWizardPage getNextPage() {
		// Finds the confirm page by its registered name and pushes the current path each time Next
		// is evaluated, so the confirm page shows the latest choice.
		CheckoutConfirmPage checkoutConfirmPage = (CheckoutConfirmPage)this.getWizard().getPage("CheckoutConfirmPage");
		checkoutConfirmPage.setPath(this.getPath());
		return super.getNextPage();
	}
}
