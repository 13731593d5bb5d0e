/*
 * Introduces the export wizard with a title, a description and a read-only wrapped text block
 * filling the page. It takes no input and sets nothing that other pages read, so it never blocks
 * moving on.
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

	public ExportWelcomePage() {
		super("ExportWelcomePage");
		setTitle("\u30a8\u30ad\u30b9\u30dd\u30fc\u30c8\u30fb\u30a6\u30a3\u30b6\u30fc\u30c9\u3078\u3088\u3046\u3053\u305d!"); //$NON-NLS-1$
		setDescription("\u30c7\u30fc\u30bf\u30bb\u30f3\u30bf\u306b\u683c\u7d0d\u3055\u308c\u305f\u30c7\u30fc\u30bf\u3092\u3001\u30ed\u30fc\u30ab\u30ebPC\u4e0a\u306b\u53d6\u308a\u51fa\u3057\u307e\u3059\u3002"); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		// top level group
		Composite topLevel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		topLevel.setLayout(layout);
		layout.numColumns = 2;
		layout.verticalSpacing = 9;

		// MULTI with WRAP breaks the fixed text across lines within the page width, READ_ONLY
		// stops edits, and FILL_BOTH with both grab flags lets the text take the whole page area.
		final Text welcome = new Text(topLevel, SWT.MULTI | SWT.WRAP | SWT.READ_ONLY);
		welcome.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
				| GridData.FILL_BOTH));
		welcome.setText("\u53d6\u308a\u51fa\u3059\u30c7\u30fc\u30bf\u306b\u5bfe\u3057\u3066\u30ea\u30d3\u30b8\u30e7\u30f3\u3092\u6307\u5b9a\u3059\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u3059\u3002\u3053\u308c\u306b\u3088\u308a\u904e\u53bb\u306b\u683c\u7d0d\u3055\u308c\u305f\u30c7\u30fc\u30bf\u3092\u53d6\u5f97\u3059\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u3059\u3002\n\n\u300c\u6b21\u3078\u300d\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002"); //$NON-NLS-1$

		setControl(topLevel);
	}

	/**
	 * Calling only super keeps the default behaviour: the next page is the one after this in the
	 * wizard's page order.
	 */
	@Override
	public IWizardPage getNextPage() {
		return super.getNextPage();
	}
	
}
