/*
 * Shows a read-only summary of the checkout settings as a two-column grid of caption and value
 * labels. Each setter stores its value and also writes it into the matching label, so
 * createControl must run before any setter is called, because the label fields stay null until
 * then. The path is kept only as label text, and getPath reads it back from there. In the shown
 * code only CheckoutWizardPage1.getNextPage fills this page, through setTagName.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.model.RootStatus;
import com.privitra.modernshare.client.controller.model.SVNRoot;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * チェックアウト設定の確認をユーザに促すためのページ
 * 設定値はCheckoutWizardPage1...3の値を表示させる。
 */
public class CheckoutConfirmPage extends WizardPage {

	//ホットショット・フォルダ
	private Label lblPath = null;
	//タグ名
	private Label lblTagName = null;
	//状況
	private Label lblActive = null;
	//同期方向
	private Label lblPc2host = null;

	//ユーザが選択したリポジトリのタグ名
	private SVNRoot root = null;

	/**
	 * Holds the status last passed to setStatus and stays null until that call.
	 */
	private RootStatus status;

	/**
	 * Stays false until setPc2host is called.
	 */
	private boolean bPc2host;



	public CheckoutConfirmPage(){
		super("CheckoutConfirmPage");
		this.setTitle("ホットショット・フォルダの作成確認");
		this.setDescription("以下の内容でホットショット・フォルダを作成します。");
		this.setPageComplete(true);
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);

		// Two columns put each caption label beside its value label, in the order the labels are
		// created below.
		layout.numColumns = 2;
		layout.verticalSpacing = 9;

		//全体ラベル
		Label label = new Label(composite, SWT.NONE);
		label.setText("タグ名: ");

		lblTagName = new Label(composite, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		lblTagName.setLayoutData(gd);

		label = new Label(composite, SWT.NONE);
		label.setText("ホットショット・フォルダ: ");

		lblPath = new Label(composite, SWT.NONE);

		gd = new GridData(GridData.FILL_HORIZONTAL);
		lblPath.setLayoutData(gd);

		label = new Label(composite, SWT.NONE);
		label.setText("監視状況: ");

		lblActive = new Label(composite, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		lblActive.setLayoutData(gd);

		label = new Label(composite, SWT.NONE);
		label.setText("同期ポリシー: ");

		lblPc2host = new Label(composite, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		lblPc2host.setLayoutData(gd);

		setControl(composite);
	}

	/**
	 * ホットショットフォルダのパスを保持する
	 * @param path
	 */
	public void setPath(String path) {
		// The path is not kept in a field, and getPath returns this label text. SWT Label.setText
		// rejects a null argument.
		lblPath.setText(path);
	}

	public String getPath() {
		return lblPath.getText();
	}


	/**
	 * ユーザが選択したタグ名をセットする
	 * @param root
	 */
	public void setTagName(SVNRoot root) {
		// A null root is ignored, so the previous selection and its label text are kept.
		if(root == null) return;
		this.root = root;
		lblTagName.setText(root.getName());
	}

	public SVNRoot getTagName() {
		return this.root;
	}

	/**
	 * ユーザが選択したタグの状態を保持する
	 * @param status
	 */
	public void setStatus(RootStatus status) {
		this.status = status;
		// Switching on a null status throws NullPointerException, and the field has already been
		// overwritten by then.
		switch(status){
		case active:
			lblActive.setText("有効");
			lblActive.setToolTipText("ホットショット・フォルダはプロパティで指定された周期に従ってデータセンタ間で自動同期されます。");
			break;
		// disable and deactive both fall through to the same "無効" text and tooltip.
		case disable:
		case deactive:
			lblActive.setText("無効");
			lblActive.setToolTipText("ホットショット・フォルダに対する自動更新は行われません。手動でデータセンタとの同期を行う必要があります。");
			break;
		// Any other status leaves the label text and tooltip as they were.
		default:
		}
	}
	public RootStatus getStatus() {
		return this.status;
	}

	/**
	 * ホットショット・フォルダ(ローカルPC)→データセンタ、の同期方向か？
	 * @param bPc2host
	 */
	public void setPc2host(boolean bPc2host) {
		this.bPc2host = bPc2host;
		// true means the local folder is pushed to the data centre, and false means the data
		// centre overwrites the local folder.
		if (bPc2host){
			lblPc2host.setText("ホットショット・フォルダ(PC) → データセンタ");
			lblPc2host.setToolTipText("常にホットショット・フォルダに格納されたデータを、データセンタへ更新します。");
		}else{
			lblPc2host.setText("データセンタ → ホットショット・フォルダ(PC)");
			lblPc2host.setToolTipText("データセンタに格納されるデータでホットショット・フォルダを更新します。ホットショット・フォルダを読込専用の共有にする場合に便利です。");
		}
	}
	public boolean getPc2host(){
		return this.bPc2host;
	}
}
