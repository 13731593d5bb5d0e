/*
 * Shows the client preferences dialog while background tasks are paused. run stops TaskManager,
 * calls showPreferences, and restarts the tasks in finally, so they resume whether the dialog
 * returns normally or throws. If the icon cannot be loaded, the constructor ends the process with
 * status -1.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.AppLogger;
import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.view.MainView;

/**
 * クライアントのプロパティ設定画面を表示します。
 */
public final class PropertiesAction extends BaseAction {

    /** このアクションを制御するグローバルなメインビュー。 */
    private final MainView view;

    /**
     * 新しい {@link PropertiesAction} を構築します。
     * 
     * @param view
     *            このアクションを制御するグローバルなメインビュー
     */
    public PropertiesAction(MainView view) {
        setText("プロパティ(&P)");
        setToolTipText("クライアントのプロパティを設定します。");

        try {
            setImageDescriptor(ImageRepository.getInstance().getDescriptor(
                    "property"));
        } catch (Exception e) {
            AppLogger.getLogger().fatal(
                    "リソース設定のエラーが発生しました。", e);
            System.exit(-1);
        }

        this.view = view;
    }

    /**
     * {@link PropertiesAction} を実行します。
     */
    @Override
    public void run() {
        final TaskManager taskManager = TaskManager.getInstance();

        try {
            // stop sits inside the try, so start in finally runs even if stop throws.
            taskManager.stop();
            view.getDialogs().showPreferences();

        } finally {
            taskManager.start();
        }
    }
}
