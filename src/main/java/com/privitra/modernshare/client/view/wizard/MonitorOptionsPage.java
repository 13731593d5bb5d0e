/*
 * Wizard page that collects two choices for the new folder: whether automatic monitoring is on
 * (ItemStatus.active or deactive), and the sync direction between the PC folder and the data
 * center. Each radio listener stores its choice in a field and then calls validate, which
 * completes the page only when one radio in each group is selected. The getters return the stored
 * fields rather than the button states. getNextPage copies both values into the page named
 * CheckoutConfirmPage.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.model.ItemStatus;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 *  ウィザード。データセンタとの同期方法を指定するページ. 
 * 
 */
public class MonitorOptionsPage extends WizardPage {

	private Button monitorOnButton;
	private Button monitorOffButton;
	private Button syncPcToDcButton;
	private Button syncDcToPcButton;
	/**
	 * Starts as ItemStatus.active from the constructor, even though no monitoring radio is
	 * selected at first.
	 */
	private ItemStatus monitorMode;
	/**
	 * True means PC to data center and false the reverse. It defaults to true, matching the radio
	 * preselected in createControl.
	 */
	private boolean pcToDataCenter;

	/**
	 * データセンタとの同期方法を指定するウィジェット群. 
	 */
	public MonitorOptionsPage() {
		super("CheckoutWizardPage3");
		setTitle("オプションの指定");
		setDescription("ホットショット・フォルダにオプションを指定します。");
		// validate runs only from the radio listeners, and the sync group already has a selection.
		// The page therefore completes only after the user clicks a monitoring radio.
		setPageComplete(false);
		// デフォルト値を設定
		setMonitorMode(ItemStatus.active);
		setPcToDataCenter(true);
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 2;
		layout.verticalSpacing = 9;

		// ラジオボタンを格納
		Group monitorGroup = new Group(container, SWT.SHADOW_IN);
		GridData groupLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		groupLayoutData.horizontalSpan = 9;
		groupLayoutData.verticalSpan = 9;
		monitorGroup.setLayoutData(groupLayoutData);
		monitorGroup.setText("監視状態の設定");
		monitorGroup.setLayout(new RowLayout(SWT.VERTICAL));

		// 説明文を表示
		Label label = new Label(monitorGroup, SWT.NULL);
		label.setText("ホットショット・フォルダに対する自動監視を指定します。\n");
		label.setLocation(20, 20);
		label.pack();

		// Radios with the same parent Group are mutually exclusive in SWT, so each group holds at
		// most one selection.
		monitorOnButton = new Button(monitorGroup, SWT.RADIO);
		monitorOnButton.setText("有効");
		monitorOnButton
				.setToolTipText("ホットショット・フォルダはプロパティで指定された周期に従ってデータセンタ間で自動同期されます。");
		monitorOnButton.setSelection(false);

		monitorOnButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				setMonitorMode(ItemStatus.active);
				validate();
			}
		});

		monitorOffButton = new Button(monitorGroup, SWT.RADIO);
		monitorOffButton.setText("無効");
		monitorOffButton
				.setToolTipText("ホットショット・フォルダに対する自動更新は行われません。手動でデータセンタとの同期を行う必要があります。");
		monitorOffButton.setSelection(false);

		monitorOffButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				setMonitorMode(ItemStatus.deactive);
				validate();
			}
		});

		// ラジオボタンを格納
		Group syncGroup = new Group(container, SWT.SHADOW_IN);
		GridData syncGroupLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		syncGroupLayoutData.horizontalSpan = 9;
		syncGroupLayoutData.verticalSpan = 9;
		syncGroup.setLayoutData(syncGroupLayoutData);
		syncGroup.setText("同期ポリシーの設定");
		syncGroup.setLayout(new RowLayout(SWT.VERTICAL));

		// 説明文を表示
		Label label2 = new Label(syncGroup, SWT.NULL);
		label2.setText("ホットショット・フォルダとデータセンタの同期ポリシーを設定します。");
		label2.setLocation(20, 20);
		label2.pack();

		syncPcToDcButton = new Button(syncGroup, SWT.RADIO);
		syncPcToDcButton.setText("ホットショット・フォルダ(PC) → データセンタ");
		syncPcToDcButton.setToolTipText("常にホットショット・フォルダに格納されたデータを、データセンタへ更新します。");
		syncPcToDcButton.setSelection(false);

		syncPcToDcButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				setPcToDataCenter(true);
				validate();
			}
		});
		// デフォルト値を選択しておく
		syncPcToDcButton.setSelection(true);

		syncDcToPcButton = new Button(syncGroup, SWT.RADIO);
		syncDcToPcButton.setText("データセンタ → ホットショット・フォルダ(PC)");
		syncDcToPcButton
				.setToolTipText("データセンタに格納されるデータでホットショット・フォルダを更新します。ホットショット・フォルダを読込専用の共有にする場合に便利です。");
		syncDcToPcButton.setSelection(false);

		syncDcToPcButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				setPcToDataCenter(false);
				validate();
			}
		});

		// コントロールを設定
		setControl(container);
	}

	private void setMonitorMode(ItemStatus monitorMode) {
		this.monitorMode = monitorMode;
	}

	/**
	 * Before any monitoring radio is clicked, this returns the constructor default rather than a
	 * user choice.
	 */
	public ItemStatus getMonitorMode() {
		return monitorMode;
	}

	private void setPcToDataCenter(boolean pcToDataCenter) {
		this.pcToDataCenter = pcToDataCenter;
	}

	/**
	 * Reflects the last sync listener that ran, or the constructor default of true.
	 */
	public boolean isPcToDataCenter() {
		return pcToDataCenter;
	}

	/**
	 * エラーを表示. 
	 */
	protected void showError(String message) {
		// Sets the message and blocks completion, so validate must run again before the page can
		// complete.
		setErrorMessage(message);
		setPageComplete(false);
	}

	/**
	 * オプションの選択状態を検証. 
	 */
	protected void validate() {
		// Example: at first only the PC to data center radio is selected, so the second test
		// passes but the first fails and the page stays incomplete. Selecting either monitoring
		// radio then makes both tests pass.
		if ((monitorOnButton.getSelection() || monitorOffButton.getSelection())
				&& (syncPcToDcButton.getSelection() || syncDcToPcButton.getSelection())) {
			setErrorMessage(null);
			setPageComplete(true);
		} else {
			// The error message is not changed on this branch; only the complete branch clears it.
			setPageComplete(false);
		}
	}


	/**
	 * 同期の状態値を、次ページに引渡しつつ{@inheritDoc}
	 *
	 * @see org.eclipse.jface.wizard.WizardPage#getNextPage()
	 */
	@Override
	public IWizardPage getNextPage() {
		// The cast requires a CheckoutConfirmPage registered under this name. Both values are
		// copied every time the next page is requested, so the confirmation page sees the latest
		// clicks.
		CheckoutConfirmPage nextPage = (CheckoutConfirmPage) this.getWizard().getPage("CheckoutConfirmPage");
		nextPage.setSyncState(this.getMonitorMode());
		nextPage.setToDataCenter(this.isPcToDataCenter());
		
		return super.getNextPage();
	}

}
