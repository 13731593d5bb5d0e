/*
 * Shows a read-only summary page in a JFace wizard: a two-column grid of caption labels and value
 * labels for tag name, path, monitoring state and sync direction. The values arrive through
 * setters that must be called after createControl has built the labels. Each setter writes display
 * text and, where a field exists, also stores the value, so the getters return what was last set.
 * CheckoutSelectPage finds this page by its registered name and passes the chosen folder in
 * through setFolder when moving forward.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.model.ItemStatus;
import com.privitra.modernshare.client.controller.model.RepositoryDirectoryItem;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CheckoutConfirmPage extends WizardPage {

	/**
	 * Last non-null folder passed to setFolder; it stays null until one arrives, since setFolder
	 * ignores null.
	 */
	private RepositoryDirectoryItem folder;

	private ItemStatus syncState;

	/**
	 * Sync direction flag; true selects the first of the two text and tooltip pairs in
	 * setToDataCenter.
	 */
	private boolean toDataCenter;
	
	/**
	 * Value labels filled by the setters; they stay null until createControl runs, so any setter
	 * or getPath called earlier throws NullPointerException.
	 */
	private Label pathLabel = null;
	private Label tagNameLabel = null;
	private Label monitorLabel = null;
	private Label syncPolicyLabel = null;
	
	public CheckoutConfirmPage() {
		// The page name must match the key CheckoutSelectPage.getNextPage passes to
		// getWizard().getPage, or that lookup returns null and its setFolder call fails.
		super("CheckoutConfirmPage");
		folder = null;
		setTitle("\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30fb\u30d5\u30a9\u30eb\u30c0\u306e\u4f5c\u6210\u78ba\u8a8d"); //$NON-NLS-1$
		setDescription("\u4ee5\u4e0b\u306e\u5185\u5bb9\u3067\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30fb\u30d5\u30a9\u30eb\u30c0\u3092\u4f5c\u6210\u3057\u307e\u3059\u3002"); //$NON-NLS-1$
		// The page asks for no input, so it is complete from construction and nothing here ever
		// marks it incomplete.
		setPageComplete(true);
	}

	public void createControl(Composite parent) {
		// top level group
		Composite topLevel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		topLevel.setLayout(layout);
		// numColumns is set after setLayout; this still works because GridLayout reads its fields
		// when laying out, not when attached.
		layout.numColumns = 2;
		layout.verticalSpacing = 9;

		(new Label(topLevel, SWT.NONE)).setText("\u30bf\u30b0\u540d: "); //$NON-NLS-1$
		// Each row is a fixed caption label followed by a value label that fills the rest of the
		// row's width.
		this.tagNameLabel = new Label(topLevel, SWT.NONE);
		GridData data1 = new GridData(GridData.FILL_HORIZONTAL);
		tagNameLabel.setLayoutData(data1);
		
		(new Label(topLevel, SWT.NONE)).setText("\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30fb\u30d5\u30a9\u30eb\u30c0: "); //$NON-NLS-1$
		this.pathLabel = new Label(topLevel, SWT.NONE);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		pathLabel.setLayoutData(data);
		
		(new Label(topLevel, SWT.NONE)).setText("\u76e3\u8996\u72b6\u6cc1: "); //$NON-NLS-1$
		this.monitorLabel = new Label(topLevel, SWT.NONE);
		GridData data2 = new GridData(GridData.FILL_HORIZONTAL);
		monitorLabel.setLayoutData(data2);
		
		(new Label(topLevel, SWT.NONE)).setText("\u540c\u671f\u30dd\u30ea\u30b7\u30fc: "); //$NON-NLS-1$
		this.syncPolicyLabel = new Label(topLevel, SWT.NONE);
		GridData data3 = new GridData(GridData.FILL_HORIZONTAL);
		syncPolicyLabel.setLayoutData(data3);

		setControl(topLevel);
	}

	public void setPath(String path) {
		// The path is kept only in the label, so getPath returns the label's text and nothing else
		// holds the value.
		this.pathLabel.setText(path);
	}

	public String getPath() {
		return this.pathLabel.getText();
	}

	public void setFolder(RepositoryDirectoryItem folder) {
		// A null folder is ignored, leaving the previous folder and tag-name text in place;
		// CheckoutSelectPage.getNextPage passes null when no list entry has been selected.
		if (folder == null) return;
		this.folder = folder;
		this.tagNameLabel.setText(folder.getName());
	}

	public RepositoryDirectoryItem getFolder() {
		return this.folder;
	}

	public void setSyncState(ItemStatus state) {
		this.syncState = state;
		// The state is stored before the switch, so getSyncState returns it even when no case
		// matches; a null state makes the enum switch throw NullPointerException. deactive and
		// disable fall through to the same text and tooltip.
		switch(state) {
		case active:
			monitorLabel.setText("\u6709\u52b9"); //$NON-NLS-1$
			monitorLabel.setToolTipText("\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30fb\u30d5\u30a9\u30eb\u30c0\u306f\u30d7\u30ed\u30d1\u30c6\u30a3\u3067\u6307\u5b9a\u3055\u308c\u305f\u5468\u671f\u306b\u5f93\u3063\u3066\u30c7\u30fc\u30bf\u30bb\u30f3\u30bf\u9593\u3067\u81ea\u52d5\u540c\u671f\u3055\u308c\u307e\u3059\u3002"); //$NON-NLS-1$
			break;
		case deactive:
		case disable:
			monitorLabel.setText("\u7121\u52b9"); //$NON-NLS-1$
			monitorLabel.setToolTipText("\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30fb\u30d5\u30a9\u30eb\u30c0\u306b\u5bfe\u3059\u308b\u81ea\u52d5\u66f4\u65b0\u306f\u884c\u308f\u308c\u307e\u305b\u3093\u3002\u624b\u52d5\u3067\u30c7\u30fc\u30bf\u30bb\u30f3\u30bf\u3068\u306e\u540c\u671f\u3092\u884c\u3046\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002"); //$NON-NLS-1$
			break;
		}
	}

	public ItemStatus getSyncState() {
		return syncState;
	}

	public void setToDataCenter(boolean bl) {
		this.toDataCenter = bl;
		// Exactly one of two text and tooltip pairs is shown; the flag is stored first so
		// isToDataCenter agrees with the label.
		if (bl) {
			this.syncPolicyLabel.setText("\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30fb\u30d5\u30a9\u30eb\u30c0(PC) \u2192 \u30c7\u30fc\u30bf\u30bb\u30f3\u30bf"); //$NON-NLS-1$
			this.syncPolicyLabel.setToolTipText("\u5e38\u306b\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30fb\u30d5\u30a9\u30eb\u30c0\u306b\u683c\u7d0d\u3055\u308c\u305f\u30c7\u30fc\u30bf\u3092\u3001\u30c7\u30fc\u30bf\u30bb\u30f3\u30bf\u3078\u66f4\u65b0\u3057\u307e\u3059\u3002"); //$NON-NLS-1$
		}
		else {
			this.syncPolicyLabel.setText("\u30c7\u30fc\u30bf\u30bb\u30f3\u30bf \u2192 \u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30fb\u30d5\u30a9\u30eb\u30c0(PC)"); //$NON-NLS-1$
			this.syncPolicyLabel.setToolTipText("\u30c7\u30fc\u30bf\u30bb\u30f3\u30bf\u306b\u683c\u7d0d\u3055\u308c\u308b\u30c7\u30fc\u30bf\u3067\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30fb\u30d5\u30a9\u30eb\u30c0\u3092\u66f4\u65b0\u3057\u307e\u3059\u3002\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30fb\u30d5\u30a9\u30eb\u30c0\u3092\u8aad\u8fbc\u5c02\u7528\u306e\u5171\u6709\u306b\u3059\u308b\u5834\u5408\u306b\u4fbf\u5229\u3067\u3059\u3002"); //$NON-NLS-1$
		}
	}

	public boolean isToDataCenter() {
		return this.toDataCenter;
	}

}
