/*
 * Menu action that asks for confirmation and closes the ViewManager if the user agrees, recording
 * the answer for isTerminated.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.view.ViewManager;

/**
 * 終了アクションクラス。
 */
public final class ExitAction extends ActionAdaptor {
    private final ViewManager vmgr;

    //  ユーザーがアプリの終了を選択したか否かのフラグ。
    private boolean bTerminated = false;

    /**
     * コンストラクタ。
     * @param vmgr ViewManagerへの参照
     */
    public ExitAction(ViewManager vmgr) {
        super();
        setText("終了(&X)");
        setToolTipText("アプリケーションを終了します。");
        try {
            setImageDescriptor(ImageFactory.getInstance().getImageDescriptor("exit"));
        }
            catch (Exception ex) {
            sb.getLogger().fatal("リソース設定のエラーが発生しました。", ex);
            // If the icon cannot be loaded, the process ends with status -1.
            System.exit( -1);
        }

        this.vmgr = vmgr;
    }

    public void run() {
        TaskManager taskmgr = TaskManager.getInstance();
        //  TaskManagerを一時停止。
        taskmgr.stop();

        //  終了確認ダイアログの生成
        bTerminated = vmgr.getDialogManager().createYesNoMessageDialog(
            "アプリケーションの終了確認",
            "HotShot Clientを終了します。よろしいですか?");

            // On yes, TaskManager is left stopped and the view is closed. On no, TaskManager is
            // restarted so background work resumes.
            if ( bTerminated) {
                vmgr.close();
            }
            else {
                //  一時停止していたTaskManagerを再開する。
                taskmgr.start();
            }
    }

    /**
     * ユーザによって終了が要求されたか否かを返す。
     * @return ユーザによって終了が要求された場合はtrue,そうでない場合はfalse。
     */
    public boolean isTerminated() {
        // Reflects the most recent run and stays false until run has been called.
        return bTerminated;
    }

}
