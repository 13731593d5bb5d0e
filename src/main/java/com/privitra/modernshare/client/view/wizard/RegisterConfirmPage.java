/*
 * Shows a read-only summary before a share is registered: a two-column grid of caption and value
 * labels for path, tag name, monitoring state and sync direction. The wizard fills it through
 * setters that must run after createControl has created the labels. Path and tag name live only in
 * their labels, while the sync state and direction are also kept in fields that the getters
 * return. It has the same shape as CheckoutConfirmPage but takes the tag name as a plain string
 * rather than a folder item, and registers under a different page name.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.model.ItemStatus;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class RegisterConfirmPage extends WizardPage {

	/**
	 * Last state passed to setSyncState, stored even when no case of its switch matches.
	 */
	private ItemStatus syncState;

	/**
	 * Direction flag from setToDataCenter; true selects the first text and tooltip pair.
	 */
	private boolean toDataCenter;
	
	/**
	 * Value labels; they stay null until createControl runs, so every setter and getPath or
	 * getTagName throws NullPointerException if called before the page's controls exist.
	 */
	private Label pathLabel = null;
	private Label tagNameLabel = null;
	private Label monitorLabel = null;
	private Label syncPolicyLabel = null;
	

	public RegisterConfirmPage() {
		// Pages in the same wizard are looked up by this name through getWizard().getPage.
		super("RegConfirmPage");
		setTitle("\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30fb\u30d5\u30a9\u30eb\u30c0\u306e\u767b\u9332\u78ba\u8a8d"); //$NON-NLS-1$
		setDescription("\u4ee5\u4e0b\u306e\u5185\u5bb9\u3067\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30fb\u30d5\u30a9\u30eb\u30c0\u3092\u767b\u9332\u3057\u307e\u3059\u3002"); //$NON-NLS-1$
		// The page asks for no input, so it is complete from construction.
		setPageComplete(true);
	}

	public void createControl(Composite parent) {
		// top level group
		Composite topLevel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		topLevel.setLayout(layout);
		// Two columns pair each caption label with its value label; FILL_HORIZONTAL lets the value
		// take the rest of the row.
		layout.numColumns = 2;
		layout.verticalSpacing = 9;

		(new Label(topLevel, SWT.NONE)).setText("\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30fb\u30d5\u30a9\u30eb\u30c0: "); //$NON-NLS-1$
		this.pathLabel = new Label(topLevel, SWT.NONE);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		pathLabel.setLayoutData(data);

		(new Label(topLevel, SWT.NONE)).setText("\u30bf\u30b0\u540d: "); //$NON-NLS-1$
		this.tagNameLabel = new Label(topLevel, SWT.NONE);
		GridData data1 = new GridData(GridData.FILL_HORIZONTAL);
		tagNameLabel.setLayoutData(data1);
		
		(new Label(topLevel, SWT.NONE)).setText("\u76e3\u8996\u72b6\u6cc1:  "); //$NON-NLS-1$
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
		// Path and tag name are held only in their labels, so the getters return label text;
		// callers must pass non-null strings, since SWT's Label.setText throws
		// IllegalArgumentException on null.
		this.pathLabel.setText(path);
	}

	public String getPath() {
		return this.pathLabel.getText();
	}

	public void setTagName(String tagName) {
		this.tagNameLabel.setText(tagName);
	}

	public String getTagName() {
		return this.tagNameLabel.getText();
	}

	public void setSyncState(ItemStatus state) {
		this.syncState = state;
		// The state is stored before the switch; a null state throws NullPointerException at the
		// switch, and deactive and disable share one text and tooltip.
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
		return this.syncState;
	}

	public void setToDataCenter(boolean bl) {
		this.toDataCenter = bl;
		// Chooses one of two text and tooltip pairs; the flag is stored first so isToDataCenter
		// matches what the label shows.
		if (bl) {
			this.syncPolicyLabel.setText("\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30d5\u30a9\u30eb\u30c0\u306e\u5185\u5bb9\u3067\u30c7\u30fc\u30bf\u30bb\u30f3\u30bf\u3092\u66f4\u65b0"); //$NON-NLS-1$
			this.syncPolicyLabel.setToolTipText("\u5e38\u306b\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30fb\u30d5\u30a9\u30eb\u30c0\u306b\u683c\u7d0d\u3055\u308c\u305f\u30c7\u30fc\u30bf\u3092\u3001\u30c7\u30fc\u30bf\u30bb\u30f3\u30bf\u3078\u66f4\u65b0\u3057\u307e\u3059\u3002"); //$NON-NLS-1$
		}
		else {
			this.syncPolicyLabel.setText("\u30c7\u30fc\u30bf\u30bb\u30f3\u30bf\u306e\u5185\u5bb9\u3067\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30d5\u30a9\u30eb\u30c0\u3092\u66f4\u65b0"); //$NON-NLS-1$
			this.syncPolicyLabel.setToolTipText("\u5e38\u306b\u30c7\u30fc\u30bf\u30bb\u30f3\u30bf\u306b\u683c\u7d0d\u3055\u308c\u308b\u30c7\u30fc\u30bf\u3067\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30fb\u30d5\u30a9\u30eb\u30c0\u3092\u66f4\u65b0\u3057\u307e\u3059\u3002\u30db\u30c3\u30c8\u30b7\u30e7\u30c3\u30c8\u30fb\u30d5\u30a9\u30eb\u30c0\u3092\u8aad\u8fbc\u5c02\u7528\u306e\u5171\u6709\u306b\u3059\u308b\u5834\u5408\u306b\u4fbf\u5229\u3067\u3059\u3002"); //$NON-NLS-1$
		}
	}

	public boolean isToDataCenter() {
		return this.toDataCenter;
	}

}
