/*
 * Menu action that opens the password-change wizard while TaskManager is paused.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.view.ViewManager;

/**
 * パスワード変更を実行するアクション。
 */
public final class ChangePasswordAction extends ActionAdaptor {

    private final ViewManager vmgr;
    /**
     * コンストラクタ。
     * @param vmgr ViewManagerへの参照
     */
    public ChangePasswordAction(ViewManager vmgr) {
        super();
        setText("パスワードの変更(&P)");
        setToolTipText("データセンタに登録されたパスワードを変更します。");
        try {
            setImageDescriptor(ImageFactory.getInstance().getImageDescriptor("security"));
        }
            catch (Exception ex) {
            // If the icon cannot be loaded, the process ends with status -1.
            sb.getLogger().fatal("リソース設定のエラーが発生しました。", ex);
            System.exit( -1);
        }

        this.vmgr = vmgr;
    }

    public void run() {
        TaskManager taskmgr = TaskManager.getInstance();
        try {
            // TaskManager stays stopped while the wizard is shown and is restarted in finally,
            // even if the wizard throws.
            taskmgr.stop();
            vmgr.getDialogManager().createChangePasswordWizard();
        }
        finally {
            taskmgr.start();
        }
    }
}
