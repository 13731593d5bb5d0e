/*
 * Menu action that shows the about window. The constructor sets label, tooltip and icon. run
 * passes the work to an AboutRunnable through the display's syncExec, so the window is built on
 * the UI thread and the calling thread waits until that runnable returns.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.AppLogger;
import com.privitra.modernshare.client.view.MainView;

/**
 * "HotShot Clientについて" メニューの選択時に発行されるアクションを表します。
 * 
 */
public final class AboutAction extends BaseAction {

    /** このアクションを制御するグローバルなメインビュー。 */
    final MainView view;

    /** About画面を表示する処理。 */
    private final AboutRunnable aboutRunnable = new AboutRunnable(this);

    /**
     * 新しい {@link AboutAction} を構築します。
     * 
     * @param view
     *            このアクションを制御するグローバルなメインビュー
     */
    public AboutAction(MainView view) {
        setText("HotShot clientについて(&A)");
        setEnabled(true);
        setToolTipText("ModernShare Clientに関する情報を表示します。");

        try {
            // Any failure loading the icon is logged as fatal and ends the process with status -1,
            // so construction either finishes with the image set or does not return.
            setImageDescriptor(ImageRepository.getInstance().getDescriptor(
                    "about"));
        } catch (Exception e) {
            AppLogger.getLogger().fatal(
                    "リソース設定のエラーが発生しました。", e);
            System.exit(-1);
        }

        this.view = view;
    }

    /**
     * {@link AboutAction} を実行します。
     */
    @Override
    public void run() {
        view.getShell().getDisplay().syncExec(new Runnable() {
            public void run() {
                aboutRunnable.run();
            }
        });
    }
}
