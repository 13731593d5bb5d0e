/*
 * Introductory wizard page that shows a fixed welcome text in a read-only, wrapping, multi-line
 * text box. It never calls setPageComplete, so WizardPage's default of complete lets Next work at
 * once.
 */
package com.privitra.modernshare.client.view.wizard;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class CheckoutWelcomePage extends WizardPage {

	protected String welcomeMessage;

	public CheckoutWelcomePage(){
		super("CheckoutWelcomePage");
		this.setTitle("チェックアウト・ウィザードへようこそ!");
		this.setDescription("データセンタのユーザフォルダから、このローカルPCにホットショット・フォルダとして作成します。");
		welcomeMessage =
		"作成されたホットショット・フォルダはデータセンタと同期更新されます。" +
		"またホットショット・フォルダには各種オプションを設定することができます。\n\n" +
		"「次へ」を選択してください。";
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);

		// Only one control is added, so it occupies the first of the two columns.
		layout.numColumns = 2;
		layout.verticalSpacing = 9;

		Text t = new Text(composite,SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
		GridData gd = new GridData(GridData.FILL_BOTH);
		t.setLayoutData(gd);
		t.setText(welcomeMessage);

		this.setControl(composite);
	}

	/**
	 * Delegates unchanged to the wizard's page order.
	 */
	public IWizardPage getNextPage() {
		return super.getNextPage();
	}
}
