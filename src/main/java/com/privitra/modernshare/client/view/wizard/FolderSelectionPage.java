/*
 * Wizard page where the user picks the local folder to register. The path field is read-only, so
 * it is filled only by the browse button's directory chooser. Each change to the field records the
 * path, checks it against existing shares with ShareManager.overlapsShare, and then either shows
 * an error or completes the page when the path is non-empty. When the next page is requested, the
 * chosen path is pushed into the page named CheckoutConfirmPage before the default next page is
 * returned.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.model.ShareManager;
import com.privitra.modernshare.client.view.MainView;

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
 *  ホットショット・フォルダとするローカルフォルダを指定するページ. 
 * 
 */
public class FolderSelectionPage extends WizardPage {

	protected String path = null;

	public FolderSelectionPage() {
		super("CheckoutWizardPage2");
		setTitle("ホットショット・フォルダの指定");
		setDescription("ホットショット・フォルダとして機能するローカルフォルダを指定します。");
		// Starts incomplete, so the wizard cannot move past this page until a non-empty,
		// non-overlapping path is set.
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 3;
		layout.verticalSpacing = 9;
		Label label = new Label(container, SWT.NULL);
		label.setText("ホットショット・フォルダ:");

		// 入力パス欄を表示
		final Text pathText = new Text(container, SWT.BORDER | SWT.READ_ONLY);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		pathText.setLayoutData(gridData);
		pathText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Clearing the error also marks the page incomplete, so each edit starts invalid
				// and only validatePath can complete it.
				showError(null);
				path = pathText.getText();

				// 重複パスのチェック
				if (ShareManager.getInstance().overlapsShare(path)) {
					// An overlapping folder leaves the page incomplete with this message, and
					// validatePath is skipped.
					showError("指定されたローカルフォルダは登録されたホットショット・フォルダと重複しています。\n他のローカルフォルダを選択します。");
				} else {
					validatePath();
				}
				return;
			}
		});

		// 参照ボタンを表示
		final Button browseButton = new Button(container, SWT.NONE);
		browseButton.setText("...");
		browseButton.setFocus();
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				String targetPath = MainView.getInstance().getDialogs()
						.chooseDirectory("ホットショット・フォルダの指定", "");
				// A null result from the chooser leaves the field and path untouched.
				if (targetPath != null)
					pathText.setText(targetPath);
				return;
			}
		});

		// コントロールを設定
		setControl(container);
	}

	/**
	 * エラーを表示. 
	 */
	protected void showError(String message) {
		setErrorMessage(message);
		setPageComplete(false);
	}

	/**
	 * パス入力値を検証. 
	 */
	protected void validatePath() {
		setErrorMessage(null);
		// An empty string keeps the page incomplete. path is non-null here because the modify
		// listener sets it from the field first.
		setPageComplete(path.length() > 0);
	}

	/**
	 * パスを返却します。
	 */
	public String getPath() {
		// Null until the field has been modified at least once.
		return this.path;
	}

	/**
	 * パス値を次ページに引渡しつつ{@inheritDoc}
	 *
	 * @see org.eclipse.jface.wizard.WizardPage#getNextPage()
	 */
	@Override
	public IWizardPage getNextPage() {
		// The cast requires the wizard to hold a CheckoutConfirmPage under this name. The path is
		// handed over each time the next page is requested, so later edits are carried forward
		// too.
		CheckoutConfirmPage nextPage = (CheckoutConfirmPage) this.getWizard().getPage("CheckoutConfirmPage");
		nextPage.setPath(this.getPath());
		
		return super.getNextPage();
	}
}
