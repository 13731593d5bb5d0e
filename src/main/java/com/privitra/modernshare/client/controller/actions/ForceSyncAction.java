/*
 * Runs a forced sync between a watched local folder and the data center after the user confirms.
 * run pauses TaskManager and asks the user. For targets marked as sending from the PC, the
 * direction comes from a dialog; otherwise it is fixed at 1. It then runs a fetch-folders command,
 * followed by the matching sync command, each through CommandManager.executeSync. A
 * CommandException is reported as an ERROR MessageEvent and as an error dialog, and finally
 * restarts tasks on every exit path, including cancellations.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.client.controller.command.CommandFactory;
import com.privitra.modernshare.client.controller.command.CommandManager;
import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.controller.model.WatchedTarget;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.client.view.MainView;
import com.privitra.modernshare.ipcommon.AppEnvironment;

/**
 * ユーザーが選択したHotShotフォルダとデータセンタ間の強制同期を実行します。
 */
public class ForceSyncAction extends BaseAction {

    /** 共通ファサードサービス。 */
    private final AppEnvironment commonService;

    /**
     * このアクションを制御するグローバルなメインビュー。
     */
    private final MainView view;

    /**
     * 同期コマンドの受け付けマネージャ。
     */
    private final CommandManager commandManager;

    /**
     * 同期コマンドの組み立てファクトリ。
     */
    private final CommandFactory commandFactory;

    /**
     * ユーザーが選択した同期対象のハンドル。
     */
    private WatchedTarget syncFolder = null;

    /**
     * 新しい {@link ForceSyncAction} を構築します。
     * 
     * @param view
     *            このアクションを制御するグローバルなメインビュー
     * @param syncFolder
     *            同期対象のHotShotフォルダハンドル
     */
    public ForceSyncAction(MainView view, WatchedTarget syncFolder) {

        // All three collaborators are taken from their getInstance methods at construction. The
        // logger used here and below comes from commonService, not AppLogger.
        commonService = AppEnvironment.getInstance();
        commandManager = CommandManager.getInstance();
        commandFactory = CommandFactory.getInstance();

        setText("データの強制同期(&C)");
        setToolTipText("HotShotフォルダとデータセンタ間で強制同期を行います。");

        try {
            setImageDescriptor(ImageRepository.getInstance().getDescriptor(
                    "sync"));
        } catch (Exception e) {
            commonService.getLogger().fatal(
                    "リソース設定のエラーが発生しました。", e);
            System.exit(-1);
        }

        this.view = view;
        this.syncFolder = syncFolder;
    }

    /**
     * 受け取った同期方向に応じて同期処理のイベントを発行します。
     */
    @Override
    public void run() {
        final TaskManager taskManager = TaskManager.getInstance();
        // -1 means no direction has been chosen yet. It is also the showSyncDialog result that
        // ends run before any command is executed.
        int direction = -1;
        try {
            taskManager.stop();

            // ユーザーに確認して同期処理を開始するか決定します。
            if (!view
                    .getDialogs()
                    .askQuestion(
                            "データの同期確認",
                            "ホットショットフォルダ" + syncFolder.getAbsolutePath()
                                    + "に対する同期処理を行います。")) {
                // Declining returns before any command runs; finally still restarts the task
                // manager.
                return;
            }

            // A target updated from the data center skips the choice and always uses direction 1.
            if (syncFolder.isPcToDataCenter()) {
                // 受け取った結果により処理方向を判定します。
                direction = view.getDialogs().showSyncDialog();
                // For example, a dialog result of 0 goes on to fetch folders and then update the
                // data center, while -1 returns here with nothing fetched.
                if (direction == -1) {
                    return;
                }
            } else {
                direction = 1;
            }

            // The folder list is fetched synchronously before either transfer, so a failure here
            // aborts before either update.
            commandManager
                    .executeSync(commandFactory
                            .createFetchFoldersCommand());

            // 0 updates the data center from the folder and 1 the folder from the data center; any
            // other value does nothing past the fetch.
            switch (direction) {
            case 0:
                commonService.getLogger().debug("PC->Remote: ローカルでリモートを更新");
                commandManager.executeSync(commandFactory
                        .createSyncRemoteWithLocalCommand(syncFolder));

                // Each case breaks after one command, so exactly one sync command runs for a
                // direction of 0 or 1.
                break;
            case 1:
                commonService.getLogger().debug("Remote->PC: リモートでローカルを更新");
                commandManager.executeSync(commandFactory
                        .createSyncLocalWithRemoteCommand(syncFolder));

                break;
            default:
            }

        } catch (CommandException e) {
            // イベントハンドラを起動し、ユーザーにエラーを通知します。
            String message = e.getCause().getMessage();
            // The event and the dialog show the message of the exception's cause, not of the
            // CommandException itself. The event still carries the full exception.
            messageNotifier.fireMessage(new MessageEvent(this, message,
                    MessageLevel.ERROR, e));
            view.getDialogs().showError(message);
        } finally {
            taskManager.start();
        }
    }
}
