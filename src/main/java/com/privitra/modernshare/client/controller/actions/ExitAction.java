/*
 * Asks the user to confirm exit, then either closes the main view or resumes work. Background
 * tasks are paused before the question. If the user approves, tasks are left stopped and
 * view.close is called; if the user refuses, TaskManager is restarted. The answer is kept in
 * terminated so callers can read it through isTerminated after run.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.AppLogger;
import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.view.MainView;

/**
 * ユーザーの確認の上、アプリケーションを終了します。
 * 
 */
public final class ExitAction extends BaseAction {

    /** このアクションを制御するグローバルなメインビュー。 */
    private final MainView view;

    /** ユーザーが終了を承認したか否かを表すフラグ。 */
    private boolean terminated = false;

    /**
     * 新しい {@link ExitAction} を構築します。
     * 
     * @param view
     *            このアクションを制御するグローバルなメインビュー
     */
    public ExitAction(MainView view) {
        setText("終了(&X)");
        setToolTipText("アプリケーションを終了します。");

        try {
            setImageDescriptor(ImageRepository.getInstance().getDescriptor(
                    "exit"));
        } catch (Exception e) {
            AppLogger.getLogger().fatal(
                    "リソース設定のエラーが発生しました。", e);
            System.exit(-1);
        }

        this.view = view;
    }

    /**
     * {@link ExitAction}を実行します。
     */
    @Override
    public void run() {
        final TaskManager taskManager = TaskManager.getInstance();

        // タスクを一時停止します。
        taskManager.stop();

        // ユーザーの終了確認を求めます。
        terminated =
                view
                        .getDialogs().askQuestion(
                                "アプリケーションの終了確認",
                                "HotShot Clientを終了します。よろしいですか?");

        if (terminated) {
            view.close();
        } else {
            taskManager.start();
        }
    }

    /**
     * このアクションにより終了処理が実行されたか否かを返します。
     * 
     * @return 中止された場合はfalseを、そうでない場合はtrue
     */
    public boolean isTerminated() {
        // This is false until run has been called and the user has confirmed. Each run overwrites
        // the flag, so a later refusal sets it back to false.
        return terminated;
    }
}
