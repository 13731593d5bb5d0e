/*
 * Opening page of the folder registration wizard. It shows a fixed read-only welcome text in a
 * single wrapping text area, and it leaves page order to the wizard.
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
 * ホットショット・フォルダ登録ウィザードのオープニングページ
 *
 */
public class RegWelcomePage extends WizardPage{


	/** ウェルカムメッセージ */
	protected String welcomeMessage;



	/**
	 * コンストラクタ
	 */
	public RegWelcomePage(){
		super("RegWelcomePage");

		setTitle("ホットショットフォルダ登録ウィザードにようこそ!");
		setDescription("ホットショットフォルダ登録ウィザードﾞを開始します。");

		// Protected so that subclasses can replace the text. It must be set before createControl
		// reads it, and the "\n\n" splits it into two paragraphs.
		welcomeMessage = "ローカルフォルダをホットショット・フォルダとして登録することができます。なお指定されるホットショットフォルダには各種オプションを追加指定することができます。\n\n「次へ」を選択してください。";
	}



	/**
	 * ページのコントロールを生成する
	 *
	 * @param parent 親ウィンドウ
	 */
	public void createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);

		layout.numColumns = 2;
		layout.verticalSpacing = 9;

		// A read-only, multi-line, wrapping area that is the only child. It sits in the first of
		// the two columns, and the grab flags let it take the page's free space.
		Text text = new Text(composite, SWT.READ_ONLY | SWT.MULTI | SWT.WRAP);
		GridData gd = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL
								| GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		text.setLayoutData(gd);
		text.setText(welcomeMessage);

		setControl(composite);
	}



	/**
	 * 次のページを取得する
	 *
	 * @return 次のページ
	 */
	public IWizardPage getNextPage() {

		// Defers to WizardPage, which asks the owning wizard for the page after this one.
		return super.getNextPage();
	}
}
