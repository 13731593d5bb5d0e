/*
 * Unregisters a managed folder after confirmation, leaving the data at the data center untouched.
 * run pauses the task manager and synchronously sets the share status to deactive. It then deletes
 * the Subversion directories found under the local folder and removes the share from ShareManager.
 * After that it fires a refresh reload event, with message events reporting start and end. If
 * deletion fails, the failure is reported and the sequence stops before the in-memory share is
 * removed. The task manager restarts on every exit.
 */
package com.privitra.modernshare.client.controller.actions;

import java.io.File;
import java.util.ArrayList;

import com.privitra.modernshare.client.controller.command.Command;
import com.privitra.modernshare.client.controller.command.CommandFactory;
import com.privitra.modernshare.client.controller.command.CommandManager;
import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.controller.delegate.LocalFileManager;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateIoException;
import com.privitra.modernshare.client.controller.model.ItemStatus;
import com.privitra.modernshare.client.controller.model.ShareManager;
import com.privitra.modernshare.client.events.EventKind;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.client.events.ReloadEvent;
import com.privitra.modernshare.client.view.MainView;
import com.privitra.modernshare.ipcommon.AppEnvironment;

/**
 * 登録されたホットショットフォルダを削除する。
 */
public final class UnregisterFolderAction extends BaseAction {
    
    /** 本アプリケーションの環境データ */
    private AppEnvironment appContext = AppEnvironment.getInstance();

    /** 実行対象となるユーザインタフェース */
    private MainView view;
    
    /** ホットショットフォルダの絶対パス */
    private String path;

    /**
     * コンストラクタ
     * <br>
     * アクションの表示内容を設定する
     *
     *@param view ユーザインタフェースのメインウィンドウ
     *@param path ホットショットフォルダの絶対パス
     */
    public UnregisterFolderAction(MainView view, String path) {
        // アクションに表示するテキストの設定
        setText("ホットショットフォルダの登録解除(&U)");
    
        // ツールチップ文字列の設定
        setToolTipText("ホットショットフォルダの登録を解除します。");
        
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
        appContext.getLogger().debug("Enter DisableTargetAction()");

        TaskManager taskManager = TaskManager.getInstance();

        try {
            // Tasks are stopped during the whole unregister sequence; the finally restarts them on
            // every path.
            taskManager.stop();

            // 確認ダイアログの表示
            boolean result =
            view.getDialogs().askQuestion(
                "ホットショットフォルダの登録解除",
                    "ホットショットフォルダ"
                    + path
                    + "の登録を解除します。"
                    + "(データセンタ側のデータは削除されません。)");
            // Cancelling leaves status, files and the in-memory share unchanged.
            if (!result) {
                return;
            }
                
            CommandManager queue = CommandManager.getInstance();

            // コマンドの生成
            CommandFactory factory = CommandFactory.getInstance();
            Command com =
                factory.createSetShareStatusCommand(
                    path,
                    ItemStatus.deactive);

            // コマンドの実行
            try {
                // Executing synchronously lets the status change finish before local files are
                // touched; a CommandException is ignored, so unregistering continues even if the
                // change fails.
                queue.executeSync(com);
            } catch (CommandException e1) {
                // ここではなにもしない
            }
                
            // ローカルのSubversionデータを削除する。
            messageNotifier.fireMessage(new MessageEvent(
                this,
                    "ホットショットフォルダ" + path + "から管理情報を削除します。" + "お待ちください...",
                    MessageLevel.INFO));
            // If the folder no longer exists on disk, file cleanup is skipped and only the
            // in-memory share is removed.
            File file = new File(path);
            if (file.exists()) {
                LocalFileManager fileManager =
                    LocalFileManager.create();
                // findSvnDirs collects the Subversion directories under the folder, and
                // deleteFiles removes that list in one call.
                ArrayList dirs = fileManager.findSvnDirs(file);
                try {
                    fileManager.deleteFiles(dirs);
                } catch (DelegateIoException e) {
                    messageNotifier.fireMessage(new MessageEvent(
                        this,
                        e.getMessage(),
                        MessageLevel.ERROR,
                            e));
                    // Returning here keeps the share registered in ShareManager and fires no
                    // reload event; the finally still restarts tasks.
                    return;
                }
            }

            // メモリ上に保持する情報からも削除する。
            ShareManager shareManager = ShareManager.getInstance();
            // Removal happens only after cleanup succeeded or was skipped, and the reload event
            // that follows lets listeners refresh their views without this share.
            shareManager.removeShare(path);

            // イベントの発行
            reloadNotifier.fireReload(
                new ReloadEvent(
                    this,
                    EventKind.REFRESH));

            // メッセージ
            messageNotifier.fireMessage(new MessageEvent(
                this,
                    "ホットショットフォルダ" + path + "から管理情報を削除しました。",
                    MessageLevel.INFO));
        } finally {
            taskManager.start();
        }
    }
}
