/*
 * Checks out a server folder as a local share by opening a CheckoutWizard for it. run rejects the
 * request with an error dialog when a share of the same name already exists or ShareManager
 * reports no room for another one. Only then does it pause TaskManager, run the wizard in a
 * WizardDialog on the main shell, and restart tasks in finally.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.AppLogger;
import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.controller.model.RepositoryDirectoryItem;
import com.privitra.modernshare.client.controller.model.ShareManager;
import com.privitra.modernshare.client.view.MainView;
import com.privitra.modernshare.client.view.wizard.CheckoutWizard;

import org.eclipse.jface.wizard.WizardDialog;

/**
 * サーバ上に格納されたフォルダをチェックアウトしてローカルPCに複製します。
 * 
 */
public final class CheckOutFolderAction extends BaseAction {

    /** このアクションを制御するグローバルなメインビュー。 */
    private final MainView view;

    /** チェックアウト対象のフォルダを表すモデル。 */
    private final RepositoryDirectoryItem folder;

    /**
     * 新しい {@link CheckOutFolderAction} を構築します。
     * 
     * @param view
     *            このアクションを制御するグローバルなメインビュー
     * @param folder
     *            チェックアウト対象のフォルダを表すモデル
     */
    public CheckOutFolderAction(MainView view,
            RepositoryDirectoryItem folder) {
        setText("データセンタからホットショット・フォルダを作成(&C)");
        setToolTipText("データセンタからローカルPC上にホットショット・フォルダを作成します。");

        try {
            setImageDescriptor(ImageRepository.getInstance().getDescriptor(
                    "chkout"));
        } catch (Exception e) {
            AppLogger.getLogger().fatal(
                    "リソース設定のエラーが発生しました。", e);
            System.exit(-1);
        }

        this.view = view;
        this.folder = folder;
    }

    /**
     * ホットショット・フォルダをチェックアウトします。
     */
    @Override
    public void run() {
        AppLogger.getLogger().debug("Enter CheckOut2Action()");
        final ShareManager shareManager =
                ShareManager.getInstance();
        // The name check runs before the capacity check, so a folder that is already present
        // locally reports the duplicate error even when the share limit has also been reached.
        if (shareManager.hasShareNamed(folder.getName())) {
            view
                    .getDialogs().showError(
                            folder.getName() + "は、既にローカルPC上にチェックアウト済みです。");
            return;
        }

        if (!shareManager.canAddShare()) {
            view
                    .getDialogs().showError(
                            "管理できるフォルダは最大で4となります。これ以上フォルダをチェックアウトすることはできません。");
            return;
        }

        final TaskManager taskManager = TaskManager.getInstance();
        // Tasks are paused only after both checks pass, so the early returns above neither stop
        // nor restart the task manager.
        try {
            taskManager.stop();

            // チェックアウトウィザードを開く
            CheckoutWizard wizard = new CheckoutWizard(folder);
            WizardDialog dialog =
                    new WizardDialog(view.getShell(), wizard);
            dialog.setPageSize(500, 190);
            // JFace WizardDialog.open blocks until the dialog closes by default. Tasks therefore
            // stay paused for the whole wizard and resume only afterwards, in finally.
            dialog.open();
        } finally {
            taskManager.start();
        }
    }
}
