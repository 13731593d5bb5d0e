/*
 * Opens the password change wizard while background tasks are paused through TaskManager. The task
 * manager is restarted in a finally block, so tasks resume even when the wizard throws. The
 * constructor sets label, tooltip and icon.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.AppLogger;
import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.view.MainView;

/**
 * データセンタに登録されたパスワードを更新します。
 * 
 */
public final class ChangePasswordAction extends BaseAction {

    /** このアクションを制御するグローバルなメインビュー。 */
    private final MainView view;

    /**
     * 新しい {@link ChangePasswordAction} を構築します。
     * 
     * @param view
     *            このアクションを制御するグローバルなメインビュー
     */
    public ChangePasswordAction(MainView view) {
        setText("パスワードの変更(&P)");
        setToolTipText("データセンタに登録されたパスワードを変更します。");

        try {
            // A failure loading the icon is logged as fatal and ends the process with status -1.
            setImageDescriptor(ImageRepository.getInstance().getDescriptor(
                    "security"));
        } catch (Exception e) {
            AppLogger.getLogger().fatal(
                    "リソース設定のエラーが発生しました。", e);
            System.exit(-1);
        }

        this.view = view;
    }

    /**
     * パスワード変更ウインドウを開きます。
     */
    @Override
    public void run() {
        final TaskManager taskManager = TaskManager.getInstance();

        try {
            // stop sits inside the try, so start in finally runs even if stop itself throws.
            taskManager.stop();
            view.getDialogs().openChangePasswordWizard();

        } finally {
            taskManager.start();
        }
    }
}
