/*
 * Introductory export wizard page that shows fixed, read-only explanatory text and holds no state.
 */
package com.privitra.modernshare.client.view.wizard;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class ExportWelcomePage extends WizardPage {
	
	/**
	 * There is no setPageComplete call, so the page keeps WizardPage's default of complete and the
	 * user can go on at once.
	 */
	public ExportWelcomePage() {
		super("ExportWelcomePage");
		this.setTitle("エキスポート・ウィザードへようこそ!");
		this.setDescription("データセンタに格納されたデータを、ローカルPC上に取り出します。");
	 }
 
	 public void createControl(Composite parent) {
		// コントロールを登録するコンポジット
		Composite composite = new Composite(parent, SWT.NULL);
		// レイアウト定義
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		layout.numColumns = 2;
		layout.verticalSpacing = 9;
		// 説明書きテキストフィールド
		Text text = new Text(composite, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
		GridData gd = new GridData(GridData.FILL_BOTH);
		text.setLayoutData(gd);
		text.setText("取り出すデータに対してリビジョンを指定することができます。これにより過去に格納されたデータを取得することができます。\n\n「次へ」を選択してください。");
		// ページ設定
		this.setControl(composite);
	 }
	
	/**
	 * 次ページを返します
	 */
	@Override
	public IWizardPage getNextPage() {
		// Adds nothing to the default next-page lookup.
		return super.getNextPage();
	}	
}
