/*
 * Stops automatic monitoring of the one managed folder whose path is given at construction. run
 * pauses the task manager and asks for confirmation. It then enqueues a set-share-status command
 * with the deactive status and, only if that step completed, fires a finish progress event. The
 * task manager is restarted in every case.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.client.controller.command.Command;
import com.privitra.modernshare.client.controller.command.CommandFactory;
import com.privitra.modernshare.client.controller.command.CommandManager;
import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.controller.model.ItemStatus;
import com.privitra.modernshare.client.events.ProgressEvent;
import com.privitra.modernshare.client.events.ProgressPhase;
import com.privitra.modernshare.client.view.MainView;

/**
 * ホットショットフォルダの自動監視を停止する。
 */
public final class StopMonitorAction extends BaseAction {
    
    /** 実行対象となるユーザインタフェース */
    private MainView view;
    
    /** ホットショットフォルダの絶対パス */
    private String path;

    /** コマンドのマネージャ */
    private CommandManager commandQueue = CommandManager.getInstance();
    
    /** コマンドのファクトリ */
    private CommandFactory commandFactory = CommandFactory.getInstance();

    /**
     * コンストラクタ
     * <br>
     * アクションの表示内容を設定する
     *
     *@param view ユーザインタフェースのメインウィンドウ
     *@param path ホットショットフォルダの絶対パス
     */
    public StopMonitorAction(MainView view, String path) {
        // アクションに表示するテキストの設定
        setText("自動監視を停止(&T)");
    
        // ツールチップ文字列の設定
        setToolTipText(
            "対象となるホットショットフォルダに対する自動監視を停止します。");
        
        // An icon failure is logged as fatal and ends the process.
        try {
        // アイコン画像の設定
                    setImageDescriptor(
                ImageRepository.getInstance().getDescriptor("unconnected"));
                    
        } catch (Exception e) {
                appContext.getLogger()
                    .fatal("リソース設定のエラーが発生しました。", e);
                System.exit(-1);
        }
        
        this.view = view;
        this.path = path;
    }

    /**
     * 実行のためのメソッド。
     *
     */
    public void run() {
        TaskManager taskManager = TaskManager.getInstance();
        // Records whether the deactivate command was enqueued, so declining the confirmation
        // produces no progress event.
        boolean stopped = false;

        try {
            // Tasks stay paused while the question is open and the command is queued; the finally
            // restarts them.
            taskManager.stop();

            // 確認ダイアログの表示
            if (!view.getDialogs().askQuestion(
                "自動監視の停止確認",
                "ホットショットフォルダ" + path + "に対する" + "自動監視を停止します。")) {
                // Declining returns here; the finally still runs and restarts tasks without firing
                // the finish event.
                return;
            }

            // ステータス不活性化コマンドを送信
            sendDeactivate(path);
            // Set only after sendDeactivate returns, so an exception from it leaves stopped false
            // and suppresses the event.
            stopped = true;

        } finally {
            // The finish event is sent only once the deactivate command was enqueued.
            if (stopped) progressNotifier.fireProgress(
                new ProgressEvent(
                    this,
                    "ホットショットフォルダ"
                        + path
                        + "に対する"
                        + "自動監視を停止しました。",
                    ProgressPhase.FINISH));

            // Runs after the optional event, on the confirm, cancel and exception paths alike.
            taskManager.start();
        }
    }

    /**
     * ステータスの不活性化コマンドを送信する。
     *
     */
    private void sendDeactivate(String path) {
        // コマンドの生成
        Command com =
            commandFactory.createSetShareStatusCommand(path, ItemStatus.deactive);

        // コマンドの送信
        commandQueue.enqueue(com);
    }
}
