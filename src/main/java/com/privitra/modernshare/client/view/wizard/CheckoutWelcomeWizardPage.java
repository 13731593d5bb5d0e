/*
 * Shows a fixed welcome screen as the first step of the checkout wizard. The title and description
 * are set in the constructor, and a read-only wrapped text box shows the longer explanation in the
 * body.
 */
package com.privitra.modernshare.client.view.wizard;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class CheckoutWelcomeWizardPage extends WizardPage
{
	protected String welcomeText;

	public CheckoutWelcomeWizardPage()
	{
		super("CheckoutWelcomePage");
		setTitle("チェックアウト・ウィザードへようこそ!");
		setDescription("データセンタのユーザフォルダから、このローカルPCにホットショット・フォルダとして作成します。");
		// Body text for the read-only box; the blank line before the last sentence is kept by the
		// SWT.MULTI and SWT.WRAP styles.
		welcomeText = "作成されたホットショット・フォルダはデータセンタと同期更新されます。"
					+ "またホットショット・フォルダには各種オプションを設定することができます。"
					+ "\n\n"
					+ "「次へ」を選択してください。";
	}

	@Override
	public void createControl(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		// The column count is read when the container is laid out, so setting it after setLayout
		// still takes effect.
		layout.numColumns = 2;
		layout.verticalSpacing = 9;
		Text descText = new Text(container,
				SWT.WRAP
				| SWT.MULTI
				| SWT.READ_ONLY);
		descText.setLayoutData(new GridData(GridData.FILL_BOTH));
		descText.setText(welcomeText);
		// The wizard shows only the control passed to setControl, so the page stays empty without
		// this call.
		setControl(container);
	}

	@Override
	public IWizardPage getNextPage()
	{
		// Keeps the wizard's default page order.
		return super.getNextPage();
	}
}
