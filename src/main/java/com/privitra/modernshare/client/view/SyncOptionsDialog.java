/*
 * Modal title-area dialog that asks which way a full sync between the local folder and the data
 * center should run. It offers two radio buttons, preset from the stored direction preference. On
 * OK the choice is written back to preferences and turned into the dialog's return code, which
 * WindowDialogs.showSyncDialog passes on to its caller.
 */
package com.privitra.modernshare.client.view;

import com.privitra.modernshare.client.controller.model.AppPreferences;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

/**
 * ホットショットフォルダとデータセンタ間での同期処理のオプション指定を行う。
 */
class SyncOptionsDialog extends TitleAreaDialog {
	final WindowDialogs owner;
	private Button pcToDataCenterButton;
	private Button dataCenterToPcButton;

	/**
	 * コンストラクタ
	 * @param parent 呼び出し元
	 * @param view メインウィンドウ
	 */
	public SyncOptionsDialog(WindowDialogs parent, MainView view) {
		super(view.getShell());
		this.owner = parent;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		AppPreferences preferences = AppPreferences.getInstance();
		setTitle("データセンタとの同期処理");
		setMessage("ホットショットフォルダとデータセンタ間で同期処理を行います。同期ポリシーを指定してください。",
				IMessageProvider.NONE);

		GridLayout layout = new GridLayout();
		parent.setLayout(layout);
		layout.numColumns = 1;
		layout.marginTop = 4;
		layout.marginLeft = 4;
		layout.marginRight = 4;

		// SWT makes SWT.RADIO buttons that share this group exclusive, so picking one clears the
		// other.
		Group radioGroup = new Group(parent, SWT.SHADOW_ETCHED_IN);
		radioGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		RowLayout rowLayout = new RowLayout(SWT.VERTICAL);
		radioGroup.setLayout(rowLayout);

		radioGroup.setText("同期ポリシーの選択");

		this.pcToDataCenterButton = new Button(radioGroup, SWT.RADIO);
		this.pcToDataCenterButton
				.setText("ホットショットフォルダの内容でデータセンタを更新(PC HotShot Folder -> Data Center)");

		this.dataCenterToPcButton = new Button(radioGroup, SWT.RADIO);
		this.dataCenterToPcButton
				.setText("データセンタの内容でホットショットフォルダを更新(DataCenter -> PC HotShot Folder)");

		/* 設定ファイルに従ってラジオボタンを初期化する。 */
		if (preferences.isPc2HostDirection() == true) {
			// One button is always preselected, so on OK an unselected PC-to-data-center button
			// means data center to PC.
			this.pcToDataCenterButton.setSelection(true);
		} else {
			this.dataCenterToPcButton.setSelection(true);
		}

		return parent;
	}

	@Override
	protected boolean canHandleShellCloseEvent() {
		return false; /* ダイアログ表示中は閉じるボタンを無効にする。 */

	}

	/**
	 * ボタンが押下された場合
	 * @param buttonID ボタンID
	 */
	protected void buttonPressed(int buttonID) {
		AppPreferences preferences = AppPreferences.getInstance();
		// ID 0 is JFace's OK button. Any other ID counts as cancel and leaves the preferences
		// unchanged.
		if (buttonID == 0) {
			/* OKボタンから呼び出された場合 */
			if (this.pcToDataCenterButton.getSelection() == true) {
				/* 'PC to Data Center' が選択された場合 */
				preferences.setPc2HostDirection(true);
				// The return codes are 0 for PC to data center, 1 for data center to PC and -1 for
				// cancel; open returns whichever was set.
				setReturnCode(0);
			} else {
				preferences.setPc2HostDirection(false);
				setReturnCode(1);
			}
		} else {
			/* キャンセルされた場合 */
			setReturnCode(-1);
		}
		// buttonPressed is overridden without calling super, so this close is what ends the dialog
		// with the code set above.
		close();
	}
}
