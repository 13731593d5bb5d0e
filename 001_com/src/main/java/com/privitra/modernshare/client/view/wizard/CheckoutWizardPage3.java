/*
 * Collects two checkout options: whether the folder is monitored (RootStatus.active or deactive),
 * and the sync direction (PC to data center, or the reverse). Both values start with defaults set
 * in the constructor. Each radio button's listener overwrites its value and then re-evaluates page
 * completion. Completion depends on the buttons' selection state rather than on the stored values,
 * so the page becomes complete only once some button is selected in each group. getNextPage copies
 * both values onto the page named "CheckoutConfirmPage" before returning the default next page.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.model.RootStatus;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class CheckoutWizardPage3 extends WizardPage {

	private Button btnActiveYes;
	private Button btnActiveNo;
	private Button btnPc2host;
	private Button btnHost2pc;

	/**
	 * Monitoring choice; defaults to active in the constructor even though neither monitoring
	 * radio button starts selected.
	 */
	private RootStatus status;
	/**
	 * True means PC to data center, false means data center to PC; defaults to true, matching the
	 * initially selected btnPc2host.
	 */
	private boolean bPc2host;

	/**
	 * CheckoutWizardPage3 コンストラクタです。
	 */
	public CheckoutWizardPage3() {
		super("CheckoutWizardPage3");
		this.setTitle("オプションの指定");
		this.setDescription("ホットショット・フォルダにオプションを指定します。");
		// Stays incomplete until pageComplete sees a selection in both groups, which in practice
		// means until a monitoring button is clicked.
		this.setPageComplete(false);
		// デフォルト値
		this.setStatus(RootStatus.active);
		this.setPc2host(true);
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
		layout.numColumns = 2;
		layout.verticalSpacing = 9;
		
		// コントロールの設定

		// 監視状態グループ
		Group grpActive = new Group(composite, SWT.FILL);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 9;
		data.verticalSpan = 9;
		grpActive.setLayoutData(data);
		grpActive.setText("監視状態の設定");
		grpActive.setLayout(new RowLayout(SWT.VERTICAL));

		Label label = new Label(grpActive, SWT.NONE);
		label.setText("ホットショット・フォルダに対する自動監視を指定します。\n");
		label.setLocation(20, 20);
		label.pack();
		
		// 有効/無効の選択ボタン
		btnActiveYes = new Button(grpActive, SWT.RADIO);
		btnActiveYes.setText("有効");
		btnActiveYes.setToolTipText("ホットショット・フォルダはプロパティで指定された周期に従ってデータセンタ間で自動同期されます。");
		// Neither monitoring button starts selected, so the user has to make an explicit choice
		// before the page can complete.
		btnActiveYes.setSelection(false);
		btnActiveYes.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent selectionEvent) {
				// The field is updated before pageComplete runs, but completion itself is decided
				// from the widgets, not from this field.
				CheckoutWizardPage3.this.setStatus(RootStatus.active);
				CheckoutWizardPage3.this.pageComplete();
			}
		});
		btnActiveNo = new Button(grpActive, SWT.RADIO);
		btnActiveNo.setText("無効");
		btnActiveNo.setToolTipText("ホットショット・フォルダに対する自動更新は行われません。手動でデータセンタとの同期を行う必要があります。");
		btnActiveNo.setSelection(false);
		btnActiveNo.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent selectionEvent) {
				CheckoutWizardPage3.this.setStatus(RootStatus.deactive);
				CheckoutWizardPage3.this.pageComplete();
			}
		});

		// 同期ポリシーグループ
		Group grpActive2 = new Group(composite, SWT.FILL);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 9;
		data.verticalSpan = 9;
		grpActive2.setLayoutData(data);
		grpActive2.setText("同期ポリシーの設定");
		grpActive2.setLayout(new RowLayout(SWT.VERTICAL));

		Label label2 = new Label(grpActive2, SWT.NONE);
		label2.setText("ホットショット・フォルダとデータセンタの同期ポリシーを設定します。");
		label2.setLocation(20, 20);
		label2.pack();

		// 同期方向の選択ボタン
		btnPc2host = new Button(grpActive2, SWT.RADIO);
		btnPc2host.setText("ホットショット・フォルダ(PC) → データセンタ");
		btnPc2host.setToolTipText("常にホットショット・フォルダに格納されたデータを、データセンタへ更新します。");
		btnPc2host.setSelection(false);
		btnPc2host.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent selectionEvent) {
				CheckoutWizardPage3.this.setPc2host(true);
				CheckoutWizardPage3.this.pageComplete();
			}
		});
		// setSelection does not fire the selection listener, so bPc2host keeps its constructor
		// default of true, which agrees with this initial selection.
		btnPc2host.setSelection(true);
		
		btnHost2pc = new Button(grpActive2, SWT.RADIO);
		btnHost2pc.setText("データセンタ → ホットショット・フォルダ(PC)");
		btnHost2pc.setToolTipText("データセンタに格納されるデータでホットショット・フォルダを更新します。ホットショット・フォルダを読込専用の共有にする場合に便利です。");
		btnHost2pc.setSelection(false);
		btnHost2pc.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent selectionEvent) {
				// Selecting this button stores false, so getPc2host and the confirm page report
				// data center to PC.
				CheckoutWizardPage3.this.setPc2host(false);
				CheckoutWizardPage3.this.pageComplete();
			}
		});
		// ページ設定
		this.setControl(composite);
	}

	/**
	 * Only stores the value; the callers invoke pageComplete themselves afterwards.
	 */
	private void setStatus(RootStatus status) {
		this.status = status;
	}

	public RootStatus getStatus() {
		return this.status;
	}

	private void setPc2host(boolean pc2host) {
		this.bPc2host = pc2host;

	}

	public boolean getPc2host() {
		return this.bPc2host;
	}

	/**
	 * Shows the given message as an error and disables completion.
	 */
	protected void pageIncomplete(String msg) {
		this.setErrorMessage(msg);
		this.setPageComplete(false);
	}

	protected void pageComplete() {
		// Example: on entry only btnPc2host is selected, so the first condition fails and the page
		// stays incomplete; clicking 無効 makes both conditions true and enables the page.
		if((this.btnActiveNo.getSelection() || this.btnActiveYes.getSelection()) && 
		   (this.btnPc2host.getSelection() || this.btnHost2pc.getSelection())){
			this.setErrorMessage(null);
			this.setPageComplete(true);
		}else{
			// The error message is left unchanged in this branch.
			this.setPageComplete(false);
		}
	}

	/**
	 * 1.選択状態を確認ページの該当ラベルへセットします
	 * 2. 次ページを返します
	 */
	@Override
	public IWizardPage getNextPage() {
		// The page is looked up by name and cast; status and direction are pushed on every
		// next-page request, so later changes on this page reach the confirm page.
		CheckoutConfirmPage checkConfirmPage = (CheckoutConfirmPage)this.getWizard().getPage("CheckoutConfirmPage");
		checkConfirmPage.setStatus(this.status);
		checkConfirmPage.setPc2host(this.bPc2host);
		return super.getNextPage();
	}

}
