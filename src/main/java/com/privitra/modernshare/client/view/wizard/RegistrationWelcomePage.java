/*
 * First page of the folder registration wizard. It shows a fixed, read-only, wrapping help text
 * that fills the page and has no input. Nothing here changes WizardPage's default completion
 * state.
 */
package com.privitra.modernshare.client.view.wizard;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 *  ホットショットフォルダ登録ウィザードの開始ページ. 
 * 
 */
public class RegistrationWelcomePage extends WizardPage {

	/**
	 * Set in the constructor and read once by createControl. Changing it after the control is
	 * built does not update the display.
	 */
	protected String helpText = null;

	public RegistrationWelcomePage() {
		super("RegWelcomePage");
		setTitle("ホットショットフォルダ登録ウィザードにようこそ!");
		setDescription("ホットショットフォルダ登録ウィザードﾞを開始します。");

		// ヘルプテキストを設定
		helpText = "ローカルフォルダをホットショット・フォルダとして登録することができます。なお指定されるホットショットフォルダには各種オプションを追加指定することができます。\n\n「次へ」を選択してください。";
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 2;
		layout.verticalSpacing = 9;

		// ヘルプ欄を表示
		final Text fieldWelcomeHelp = new Text(container, SWT.READ_ONLY | SWT.MULTI | SWT.WRAP);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		fieldWelcomeHelp.setLayoutData(gridData);
		// ヘルプテキスト
		fieldWelcomeHelp.setText(helpText);

		// コントロールを設定
		setControl(container);
	}

	@Override
	public IWizardPage getNextPage() {

		// Adds nothing to the default. Unlike the later pages, no values are handed to the
		// following page here.
		return super.getNextPage();
	}

}
