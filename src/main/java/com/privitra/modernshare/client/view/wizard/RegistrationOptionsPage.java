/*
 * Lets the user pick, with radio buttons in two groups, whether a hot-shot folder is monitored
 * automatically and which side updates the other when syncing. Each button's listener stores its
 * choice in monitorMode or syncFromHotShot and recomputes page completion, which needs one
 * selection in each group. When the wizard asks for the next page, both values are pushed to the
 * page registered as RegConfirmPage.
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
 * ホットショット・フォルダのオプション指定ページ
 * <code>
 * class RegistrationOptionsPage
 * </code>
 * 
 * 
 */
public class RegistrationOptionsPage extends WizardPage {

    private Button enableButton;
    private Button disableButton;
    private Button syncFromHotShotButton;
    private Button syncFromDataCenterButton;
    /**
     * Set to active by the constructor even though no monitoring button starts selected, so a
     * value exists before the user chooses.
     */
    private ItemStatus monitorMode;
    /**
     * true means the PC folder updates the data center; false means the data center updates the PC
     * folder.
     */
    private boolean syncFromHotShot;

    /**
     * コンストラクタ
     */
    public RegistrationOptionsPage() {
        super("RegWizardPage3");
        setTitle("オプションの指定");
        setDescription("ホットショット・フォルダにオプションを指定します。");
        // Stays incomplete until a button listener calls updatePageComplete.
        setPageComplete(false);

        setMonitorMode(ItemStatus.active);
        setSyncFromHotShot(true);
    }

    @Override
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        layout.numColumns = 2;
        layout.verticalSpacing = 9;

        // 監視状況の設定
        Group monitorGroup = new Group(container, SWT.SHADOW_IN);
        GridData mData = new GridData(GridData.FILL_HORIZONTAL);
        mData.horizontalSpan = 9;
        mData.verticalSpan = 9;
        monitorGroup.setLayoutData(mData);
        monitorGroup.setText("監視状況の設定");
        monitorGroup.setLayout(new RowLayout(SWT.VERTICAL));

        Label label = new Label(monitorGroup, SWT.NONE);
        label.setText("ホットショット・フォルダに対する自動監視を指定します。\n");
        label.setLocation(20, 20);
        label.pack();

        enableButton = new Button(monitorGroup, SWT.RADIO);
        enableButton.setText("有効");
        enableButton.setToolTipText("ホットショット・フォルダはプロパティで指定された周期に従ってデータセンタ間で自動同期されます。");
        // Neither monitoring radio starts selected, so the user must pick one before the page can
        // complete.
        enableButton.setSelection(false);
        enableButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                setMonitorMode(ItemStatus.active);
                updatePageComplete();
            }
        });
        disableButton = new Button(monitorGroup, SWT.RADIO);
        disableButton.setText("無効");
        disableButton.setToolTipText("ホットショット・フォルダに対する自動更新は行われません。手動でデータセンタとの同期を行う必要があります。");
        disableButton.setSelection(false);
        disableButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                setMonitorMode(ItemStatus.deactive);
                updatePageComplete();
            }
        });

        // 同期ポリシーの設定
        Group targetGroup = new Group(container, SWT.SHADOW_IN);
        GridData tData = new GridData(GridData.FILL_HORIZONTAL);
        tData.horizontalSpan = 9;
        tData.verticalSpan = 9;
        targetGroup.setLayoutData(tData);
        targetGroup.setText("同期ポリシーの設定");
        targetGroup.setLayout(new RowLayout(SWT.VERTICAL));

        label = new Label(targetGroup, SWT.NONE);
        label.setText("ホットショット・フォルダとデータセンタの同期ポリシーを設定します。");
        label.setLocation(20, 20);
        label.pack();

        syncFromHotShotButton = new Button(targetGroup, SWT.RADIO);
        syncFromHotShotButton.setText("ホットショットフォルダの内容でデータセンタを更新(PC HotShot Folder -> Data Center)");
        syncFromHotShotButton.setToolTipText("常にホットショット・フォルダに格納されたデータを、データセンタへ更新します。");
        syncFromHotShotButton.setSelection(false);
        syncFromHotShotButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                setSyncFromHotShot(true);
                updatePageComplete();
            }
        });
        // Preselects PC to data center to match the constructor's default of true; setSelection
        // sends no selection event, so the page stays incomplete here.
        syncFromHotShotButton.setSelection(true);
        syncFromDataCenterButton = new Button(targetGroup, SWT.RADIO);
        syncFromDataCenterButton.setText("データセンタの内容でホットショットフォルダを更新(DataCenter -> PC HotShot Folder)");
        syncFromDataCenterButton.setToolTipText("常にデータセンタに格納されたデータでホットショット・フォルダを更新します。ホットショット・フォルダを読込専用の共有にする場合に便利です。");
        syncFromDataCenterButton.setSelection(false);
        syncFromDataCenterButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                setSyncFromHotShot(false);
                updatePageComplete();
            }
        });

        // The container becomes this page's control, which JFace needs before it can show the
        // page.
        setControl(container);
    }

    private void setMonitorMode(ItemStatus status) {
        this.monitorMode = status;
    }

    public ItemStatus getMonitorMode() {
        return this.monitorMode;
    }

    private void setSyncFromHotShot(boolean flag) {
        this.syncFromHotShot = flag;
    }

    public boolean isSyncFromHotShot() {
        return this.syncFromHotShot;
    }

    /**
     * Shows the message and disables Next and Finish until updatePageComplete clears it.
     */
    protected void showError(String txt) {
        setErrorMessage(txt);
        setPageComplete(false);
    }

    /**
     * Complete only when both groups have a selection; e.g. clicking 無効 while the preselected sync
     * button is still set passes both tests, clears any error and completes the page.
     */
    protected void updatePageComplete() {
        boolean done = false;
        if (enableButton.getSelection() || disableButton.getSelection()) {
            if (syncFromHotShotButton.getSelection() || syncFromDataCenterButton.getSelection()) {
                done = true;
            }
        }
        if (done) {
            setErrorMessage(null);
            setPageComplete(true);
        } else {
            setPageComplete(false);
        }
    }

    @Override
    public IWizardPage getNextPage() {
        // The page registered as RegConfirmPage must be a RegisterConfirmPage for this cast. JFace
        // may call getNextPage whenever it updates the buttons, so the values can be pushed
        // several times; each push only overwrites them.
        RegisterConfirmPage confirmPage = (RegisterConfirmPage) getWizard().getPage("RegConfirmPage");
        confirmPage.setSyncState(this.monitorMode);
        confirmPage.setToDataCenter(this.syncFromHotShot);
        return super.getNextPage();
    }
}
