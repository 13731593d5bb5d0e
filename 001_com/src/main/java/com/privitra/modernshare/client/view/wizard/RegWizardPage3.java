/*
 * Holds two independent radio groups: one turns automatic monitoring on or off, and the other
 * picks the sync direction, from PC to data center or from data center to PC. Each radio click
 * stores its choice in status or bPc2host and then calls pageComplete. pageComplete reads the
 * radio selections themselves, not the fields. getNextPage passes both stored values to the
 * confirmation page.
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

/**
 * 自動監視オプションの指定ページです。
 *
 */
public class RegWizardPage3 extends WizardPage {

	/** 自動監視オプションの ON, OFF を指定するボタン */
	private Button btnActiveYes, btnActiveNo;

	/** PC To Host の双方向オプションの ON, OFF を指定するボタン */
	private Button btnPc2host, btnHost2pc;

	/** 自動監視オプションの状態 */
	private RootStatus status;

	/** PC To Host の双方向オプションフラグ */
	private boolean bPc2host;

	/**
	 * コンストラクタです。
	 */
	public RegWizardPage3() {
		super("RegWizardPage3");
		setTitle("オプションの指定");
		setDescription("ホットショット・フォルダにオプションを指定します。");
		setPageComplete(false);
		// These defaults match the field values, but no monitoring radio is selected yet, so the
		// page stays incomplete until the user clicks one.
		setStatus(RootStatus.active);
		setPc2host(true);
	}

	/**
	 * {@inheritDoc}
	 */
	public void createControl(Composite parent) {
		// SWTウィジェットの作成
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		layout.numColumns = 2;
		layout.verticalSpacing = 9;

		// ---------------------------------------
		// 監視状況の設定
		// ---------------------------------------
		Group grpActive = new Group(composite, SWT.SHADOW_IN);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 9;
		data.verticalSpan = 9;
		grpActive.setLayoutData(data);
		grpActive.setText("監視状況の設定");
		grpActive.setLayout(new RowLayout(512));

		Label label = new Label(grpActive, SWT.NONE);
		label.setText("ホットショット・フォルダに対する自動監視を指定します。\n");
		label.setLocation(20, 20);
		label.pack();

		btnActiveYes = new Button(grpActive, SWT.RADIO);
		btnActiveYes.setText("有効");
		btnActiveYes
				.setToolTipText("ホットショット・フォルダはプロパティで指定された周期に従ってデータセンタ間で自動同期されます。");
		btnActiveYes.setSelection(false);
		btnActiveYes.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent selectionEvent) {
				setStatus(RootStatus.active);
				pageComplete();
			}
		});

		btnActiveNo = new Button(grpActive, SWT.RADIO);
		btnActiveNo.setText("無効");
		btnActiveNo
				.setToolTipText("ホットショット・フォルダに対する自動更新は行われません。手動でデータセンタとの同期を行う必要があります。");
		btnActiveNo.setSelection(false);
		btnActiveNo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent selectionEvent) {
				setStatus(RootStatus.deactive);
				pageComplete();
			}
		});

		// ---------------------------------------
		// 同期ポリシーの設定
		// ---------------------------------------
		Group grpSync = new Group(composite, SWT.SHADOW_IN);
		GridData syncData = new GridData(GridData.FILL_HORIZONTAL);
		syncData.horizontalSpan = 9;
		syncData.verticalSpan = 9;
		grpSync.setLayoutData(syncData);
		grpSync.setText("同期ポリシーの設定");
		grpSync.setLayout(new RowLayout(512));

		Label labelSync = new Label(grpSync, SWT.NONE);
		labelSync.setText("ホットショット・フォルダとデータセンタの同期ポリシーを設定します。");
		labelSync.setLocation(20, 20);
		labelSync.pack();

		btnPc2host = new Button(grpSync, SWT.RADIO);
		btnPc2host.setText("ホットショットフォルダの内容でデータセンタを更新(PC HotShot Folder -> Data Center)");
		btnPc2host
				.setToolTipText("常にホットショット・フォルダに格納されたデータを、データセンタへ更新します。");
		btnPc2host.setSelection(false);
		btnPc2host.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent selectionEvent) {
				setPc2host(true);
				pageComplete();
			}
		});
		// 「デフォルト選択」にする
		btnPc2host.setSelection(true);

		btnHost2pc = new Button(grpSync, SWT.RADIO);
		btnHost2pc.setText("データセンタの内容でホットショットフォルダを更新(DataCenter -> PC HotShot Folder)");
		btnHost2pc
				.setToolTipText("常にデータセンタに格納されたデータでホットショット・フォルダを更新します。ホットショット・フォルダを読込専用の共有にする場合に便利です。");
		btnHost2pc.setSelection(false);
		btnHost2pc.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent selectionEvent) {
				setPc2host(false);
				pageComplete();
			}
		});

		setControl(composite);
	}

	/**
	 * ローカルフォルダ監視に対する状態を設定します。
	 * @param status ローカルフォルダ監視に対する状態
	 */
	private void setStatus(RootStatus status) {
		this.status = status;
	}

	/**
	 * ローカルフォルダ監視に対する状態を取得します。
	 * @return ローカルフォルダ監視に対する状態
	 */
	public RootStatus getStatus() {
		return status;
	}

	/**
	 * PC to Host オプションの状態を設定します。
	 * @param pc2host PC to Hostオプションの状態
	 */
	private void setPc2host(boolean pc2host) {
		this.bPc2host = pc2host;
	}

	/**
	 * PC to Host オプションの状態を取得します。
	 * @return PC to Hostオプションの状態
	 */
	public boolean getPc2host() {
		return bPc2host;
	}

	/**
	 * このページが未完成の状態になりました。
	 * @param msg 表示するエラーメッセージ
	 */
	protected void pageIncomplete(String msg) {
		setErrorMessage(msg);
		setPageComplete(false);
	}

	/**
	 * このページの入力が完了しました。
	 * （ボタン入力はユーザに任せる）
	 */
	protected void pageComplete() {
		// && binds tighter than ||, so the page is incomplete when neither monitoring radio or
		// neither sync radio is selected. At start, sync is preselected but monitoring is not,
		// giving false; after clicking 有効, both groups have a selection and the page completes.
		// The incomplete branch leaves any existing error message in place.
		if (btnActiveYes.getSelection() == false
				&& btnActiveNo.getSelection() == false || btnPc2host.getSelection() == false && btnHost2pc.getSelection() == false) {
			setPageComplete(false);
		} else {
			setErrorMessage(null);
			setPageComplete(true);
		}
	}

	/* (非 Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#getNextPage()
	 */
	public IWizardPage getNextPage() {
		// Requires a RegConfirmPage registered as "RegConfirmPage"; the stored status and
		// direction are pushed every time JFace asks for the next page, not only when Next is
		// pressed.
		RegConfirmPage regConfirmPage = (RegConfirmPage) this.getWizard()
				.getPage("RegConfirmPage");

		// オプションの指定値を「確認ページ」に設定
		regConfirmPage.setStatus(status);
		// bPc2host true means PC to data center, and false means data center to PC, as set by the
		// two sync radios.
		regConfirmPage.setPc2host(bPc2host);

		return super.getNextPage();
	}
}
