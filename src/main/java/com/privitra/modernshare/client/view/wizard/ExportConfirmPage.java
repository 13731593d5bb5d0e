/*
 * Shows the export destination path, modified date and revision number as labels so the user can
 * confirm them. The page counts as complete from the start. Values are pushed in through setters
 * and stored only as label text; getPath reads that text back. The setters use labels made in
 * createControl, so they have to be called after the control exists.
 */
package com.privitra.modernshare.client.view.wizard;

import java.util.Date;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ExportConfirmPage extends WizardPage {

	/**
	 * These labels stay null until createControl runs.
	 */
	private Label lblPath = null;
	private Label lblRevision = null;
	private Label lblModified = null;

	public ExportConfirmPage() {
		super("ExportConfirmPage");
		this.setTitle("取り出し内容の確認");
		this.setDescription("以下のデータを取り出します。");
		// There is nothing to validate here, so Finish is allowed immediately.
		this.setPageComplete(true);
	}

	@Override
	public void createControl(Composite parent) {
		// コントロールを登録するコンポジット
		Composite composite = new Composite(parent, SWT.NULL);
		// レイアウト定義
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		// Two columns pair a caption label with a value label on each of the three rows.
		layout.numColumns = 2;
		layout.verticalSpacing = 9;

		Label label;
		GridData gd;
		
		label = new Label(composite, SWT.NULL);
		label.setText("エキスポート先: ");
		this.lblPath = new Label(composite, SWT.NULL);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		this.lblPath.setLayoutData(gd);
		
		label = new Label(composite, SWT.NULL);
		label.setText("更新日: ");
		this.lblModified = new Label(composite, SWT.NULL);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		this.lblModified.setLayoutData(gd);

		label = new Label(composite, SWT.NULL);
		label.setText("リビジョン番号: ");
		this.lblRevision = new Label(composite, SWT.NULL);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		this.lblRevision.setLayoutData(gd);

		// ページ設定
		this.setControl(composite);
	}

	/**
	 * 取り出し先のフルパスをセットします。
	 * 
	 * @param path
	 */
	public void setPath(String path) {
		// The path is shown exactly as given.
		this.lblPath.setText(path);
	}

	/**
	 * 取り出し先のフルパスを取得します。
	 * 
	 * @return フルパス
	 */
	public String getPath() {
		// The label is the only place the path is kept, so this returns whatever setPath last
		// displayed.
		return this.lblPath.getText();
	}

	/**
	 * 指定リビジョンを設定します。
	 * 
	 * @param rev
	 */
	public void setRevision(long rev) {
		// The revision is shown as a decimal string; for example, 42 becomes "42".
		this.lblRevision.setText(String.valueOf(rev));
	}

	/**
	 * 更新日時を設定します。
	 * 
	 * @param date
	 *            更新日時
	 */
	public void setDate(Date date) {
		// Uses Date.toString, so the text follows that fixed format in the JVM's default time
		// zone.
		this.lblModified.setText(date.toString());
	}

}
