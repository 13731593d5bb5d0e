/*
 * Lets the user pick one repository folder from a supplied list before the checkout confirmation
 * page. Only folders whose names the ShareManager singleton does not already know as shares are
 * listed, and each list entry keeps its folder as widget data keyed by name. Selecting an entry
 * marks the page complete and records the folder. getNextPage then hands that folder to
 * CheckoutConfirmPage before the wizard moves on.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.model.RepositoryDirectoryItem;
import com.privitra.modernshare.client.controller.model.ShareManager;

import java.util.ArrayList;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

public class CheckoutSelectPage extends WizardPage {

	private final ShareManager registry = ShareManager.getInstance();

	/**
	 * Raw list whose elements must be RepositoryDirectoryItem, since createControl casts each one
	 * and any other type throws ClassCastException.
	 */
	private final ArrayList folders;

	/**
	 * Null until the user selects an entry; set only by the list's selection listener.
	 */
	private RepositoryDirectoryItem selectedFolder = null;

	public CheckoutSelectPage(ArrayList folders) {
		super("CheckoutWizardPage1");
		setTitle("\u30c7\u30fc\u30bf\u30bb\u30f3\u30bf\u306e\u30e6\u30fc\u30b6\u30d5\u30a9\u30eb\u30c0\u6307\u5b9a"); //$NON-NLS-1$
		setDescription("\u30c7\u30fc\u30bf\u30bb\u30f3\u30bf\u306b\u30c1\u30a7\u30c3\u30af\u30a2\u30a6\u30c8\u53ef\u80fd\u306a\u30e6\u30fc\u30b6\u30d5\u30a9\u30eb\u30c0(\u30bf\u30b0)\u304c\u898b\u3064\u304b\u308a\u307e\u3057\u305f\u3002\u4ee5\u4e0b\u306e\u30ea\u30b9\u30c8\u304b\u3089\u30c1\u30a7\u30c3\u30af\u30a2\u30a6\u30c8\u3092\u3057\u305f\u3044\u30bf\u30b0\u540d\u3092\u9078\u629e\u3057\u307e\u3059\u3002"); //$NON-NLS-1$
		// The page stays incomplete until the first selection, so JFace will not enable moving to
		// the next page with nothing chosen.
		setPageComplete(false);
		this.folders = folders;
	}

	public void createControl(Composite parent) {
		// top level group
		Composite topLevel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		topLevel.setLayout(layout);
		layout.numColumns = 1;
		layout.verticalSpacing = 9;

		(new Label(topLevel, SWT.NONE)).setText("\u30bf\u30b0\u30ea\u30b9\u30c8\u4e00\u89a7:"); //$NON-NLS-1$
		final List list = new List(topLevel, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		list.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
				| GridData.FILL_BOTH));

		// list only folders that are not registered as a share yet
		for (int i = 0; i < this.folders.size(); i++) {
			RepositoryDirectoryItem it = (RepositoryDirectoryItem)this.folders.get(i);
			if (!this.registry.hasShareNamed(it.getName())) {
				list.add(it.getName());
				// setData(key, value) keys the folder by its name, so two folders with the same
				// name show as two entries that both resolve to the later folder.
				list.setData(it.getName(), it);
			}
		}

		list.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				// With SWT.SINGLE the selection holds one entry after a selection event, so index
				// 0 is the chosen name and getData maps it back to its folder.
				updateCompleteState();
				List l = (List) e.getSource();
				String[] selections = l.getSelection();
				selectedFolder = (RepositoryDirectoryItem) l.getData(selections[0]);
			}

		});

		setControl(topLevel);
	}
	
	public RepositoryDirectoryItem getSelectedFolder() {
		return this.selectedFolder;
	}

	protected void updateCompleteState() {
		setErrorMessage(null);
		setPageComplete(true);
	}
	
	@Override
	public IWizardPage getNextPage() {
		((CheckoutConfirmPage)getWizard().getPage("CheckoutConfirmPage")).setFolder(this.selectedFolder); //$NON-NLS-1$
		return super.getNextPage();
	}

}
