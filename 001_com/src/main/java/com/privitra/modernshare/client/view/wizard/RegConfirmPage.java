/*
 * Confirmation page of the folder registration wizard. It shows the chosen path, tag name,
 * monitoring state and sync direction as caption and value pairs in a two-column grid. The setters
 * both store a value and render it as display text with a tooltip. Path and tag name are read back
 * from the label text, while status and direction are read from fields. createControl must run
 * before any setter, because the value labels are null until then.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.model.RootStatus;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * ホットショット・フォルダ登録ウィザードの設定確認ページ
 *
 */
public class RegConfirmPage extends WizardPage {

	/** パス名 */
	private Label lblPath = null;

	/** タグ */
	private Label lblTagName = null;

	/** 監視状態 */
	private Label lblActive = null;

	/** 同期指示 */
	private Label lblPc2host = null;

	/** 監視状態 */
	private RootStatus status;

	/** データ同期方向（PC→ホスト） */
	private boolean bPc2host;



	/**
	 * コンストラクタ
	 */
	public RegConfirmPage() {

		super("RegConfirmPage");
		setTitle("ホットショット・フォルダの登録確認");
		setDescription("以下の内容でホットショット・フォルダを登録します。");
		// Nothing can be edited on this page, so it is complete from the start and Finish is not
		// blocked here.
		setPageComplete(true);

	}



	/**
	 * ホットショット・フォルダの登録内容を確認するウィンドウを生成する
	 *
	 * @param parent 親ウィンドウ
	 */
	@Override
	public void createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);

		// Each caption label fills column one and its value label fills column two. The four pairs
		// therefore form four rows, and FILL_HORIZONTAL widens only the value column.
		layout.numColumns = 2;
		layout.verticalSpacing = 9;

		new Label(composite, SWT.NONE).setText("ホットショット・フォルダ: ");
		lblPath = new Label(composite, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		lblPath.setLayoutData(gd);

		new Label(composite, SWT.NONE).setText("タグ名: ");
		lblTagName = new Label(composite, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		lblTagName.setLayoutData(gd);

		new Label(composite, SWT.NONE).setText("監視状況:  ");
		lblActive= new Label(composite, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		lblActive.setLayoutData(gd);

		new Label(composite, SWT.NONE).setText("同期ポリシー: ");
		lblPc2host= new Label(composite, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		lblPc2host.setLayoutData(gd);

		setControl(composite);

		return;

	}



	/**
	 * ホットショット・フォルダのパス名を設定する
	 *
	 * @param path パス名
	 */
	public void setPath(String path) {

		// Throws NullPointerException if called before createControl has created the label.
		lblPath.setText(path);

		return;

	}



	/**
	 * 設定されたホットショット・フォルダのパス名を取得する
	 *
	 * @return パス名
	 */
	public String getPath() {

		// Returns exactly what setPath displayed, not a separately stored value.
		return lblPath.getText();
	}



	/**
	 * ホットショット・フォルダに対応づけられたタグ名を設定する
	 *
	 * @param name タグ名
	 */
	public void setTagName(String name) {

		lblTagName.setText(name);

		return;

	}



	/**
	 * 設定されたタグ名を取得する
	 *
	 * @return タグ名
	 */
	public String getTagName() {

		return lblTagName.getText();
	}


	/**
	 * 監視状態を設定する
	 *
	 * @param status 監視状態
	 */
	public void setStatus(RootStatus status) {

		this.status = status;
		// A null status throws NullPointerException. active shows "有効", while deactive and disable
		// both show "無効" with the manual-sync tooltip. Any constant not listed leaves the label as
		// it was.
		switch (this.status) {
		case active:
			lblActive.setText("有効");
			lblActive.setToolTipText("ホットショット・フォルダはプロパティで指定された周期に従ってデータセンタ間で自動同期されます。");
			break;
		case deactive:
		case disable:
			lblActive.setText("無効");
			lblActive.setToolTipText("ホットショット・フォルダに対する自動更新は行われません。手動でデータセンタとの同期を行う必要があります。");
			break;
		}

		return;

	}



	/**
	 * 設定された監視状態を取得する
	 *
	 * @return 監視状態
	 */
	public RootStatus getStatus() {

		// Null until setStatus has been called.
		return status;

	}



	/**
	 * データ同期方向を設定する
	 *
	 * @param b データ同期方向（PC→ホスト）
	 */
	public void setPc2host(boolean b) {

		bPc2host = b;
		// true shows that the data center is updated from the folder. false shows that the folder
		// is updated from the data center, and its tooltip points to read-only sharing.
		if (bPc2host) {
			lblPc2host.setText("ホットショットフォルダの内容でデータセンタを更新");
			lblPc2host.setToolTipText("常にホットショット・フォルダに格納されたデータを、データセンタへ更新します。");
		} else {
			lblPc2host.setText("データセンタの内容でホットショットフォルダを更新");
			lblPc2host.setToolTipText("常にデータセンタに格納されるデータでホットショット・フォルダを更新します。ホットショット・フォルダを読込専用の共有にする場合に便利です。");
		}

		return;

	}



	/**
	 * データ同期方向を取得する
	 *
	 * @return データ同期方向（PC→ホスト）
	 */
	public boolean getPc2host() {

		// false until setPc2host is called.
		return bPc2host;
	}
}
