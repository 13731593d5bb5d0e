/*
 * Menu action that checks out one given SVNRoot into a local folder through Checkout2Wizard. It
 * shows an error dialog and stops if a local folder already uses the root's name or if
 * LocalModelManager allows no more folders. Otherwise it pauses TaskManager for as long as the
 * wizard is open.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.controller.model.LocalModelManager;
import com.privitra.modernshare.client.controller.model.SVNRoot;
import com.privitra.modernshare.client.view.ViewManager;
import com.privitra.modernshare.client.view.wizard.Checkout2Wizard;

import org.eclipse.jface.wizard.WizardDialog;

/**
 * チェックアウトを実行するアクション
 */
public final class CheckOut2Action extends ActionAdaptor {
    private final ViewManager vmgr;
    private final SVNRoot root;
    /**
     * コンストラクタ。
     * @param vmgr ViewManagerへの参照
     * @param root チェックアウト対象
     */
    public CheckOut2Action(ViewManager vmgr,SVNRoot root) {
        super();
        setText("データセンタからホットショット・フォルダを作成(&C)");
        setToolTipText("データセンタからローカルPC上にホットショット・フォルダを作成します。");
        try {
            setImageDescriptor(ImageFactory.getInstance().getImageDescriptor("chkout"));
        }
            catch (Exception ex) {
            sb.getLogger().fatal("リソース設定のエラーが発生しました。", ex);
            // If the icon cannot be loaded, the process ends with status -1.
            System.exit( -1);
        }

        this.vmgr = vmgr;
        this.root = root;
    }

    public void run() {
        sb.getLogger().debug("Enter CheckOut2Action()");

        LocalModelManager lmmgr = LocalModelManager.getInstance();

        // Both checks run before TaskManager is stopped, so a refusal leaves it running untouched.
        if (lmmgr.isExistTagnameInRocal(root.getName())) {
            vmgr.getDialogManager().createErrorMessageDialog(root.getName()+"は、既にローカルPC上にチェックアウト済みです。");
            return;
        }

        if (!lmmgr.canRegisterMore()) {
            vmgr.getDialogManager().createErrorMessageDialog(
                "管理できるフォルダは最大で4となります。これ以上フォルダをチェックアウトすることはできません。");
            return;
        }

        TaskManager taskmgr = TaskManager.getInstance();
        try {
            taskmgr.stop();
            Checkout2Wizard checkout2Wizard = new Checkout2Wizard(root);
            WizardDialog dlg = new WizardDialog(vmgr.getShell(), checkout2Wizard);
            // Sets the wizard page area to 500 by 190 pixels. JFace dialogs block in open by
            // default, so the finally block restarts TaskManager only after the wizard closes.
            dlg.setPageSize(500, 190);
            dlg.open();
        }
        finally {
            taskmgr.start();
        }
    }
}
