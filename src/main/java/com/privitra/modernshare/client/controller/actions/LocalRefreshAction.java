/*
 * Menu action that reloads the local shares by placing a refresh command on the CommandManager
 * queue. The view argument is not kept. run does not pause TaskManager; it only enqueues the
 * command and returns.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.AppLogger;
import com.privitra.modernshare.client.controller.command.CommandFactory;
import com.privitra.modernshare.client.controller.command.CommandManager;
import com.privitra.modernshare.client.view.MainView;

/**
 * ローカルPC上のホットショット・フォルダを再度読み込み、リストビューを更新します。
 */
public final class LocalRefreshAction extends BaseAction {

    /** コマンドを受け付けるマネージャ。 */
    private final CommandManager commandManager;

    /** コマンドを生成するファクトリ。 */
    private final CommandFactory commandFactory;

    /**
     * 新しい {@link LocalRefreshAction} を構築します。
     * 
     */
    public LocalRefreshAction(MainView view) {
        // The manager and factory are taken from their getInstance methods once, at construction.
        commandManager = CommandManager.getInstance();
        commandFactory = CommandFactory.getInstance();

        setText("リフレッシュ(&R)");
        setToolTipText("ローカルリソースをリフレッシュします。");

        try {
            setImageDescriptor(ImageRepository.getInstance().getDescriptor(
                    "refresh"));
        } catch (Exception e) {
            AppLogger.getLogger().fatal(
                    "リソース設定のエラーが発生しました。", e);
            System.exit(-1);
        }
    }

    /**
     * リフレッシュコマンドをキューに追加します。
     */
    @Override
    public void run() {
        AppLogger.getLogger().debug("Enter LocalRefreshAction().");

        // Nothing is caught here, so this action shows no dialog and fires no message for the
        // refresh. Whatever happens to the command after enqueue is handled elsewhere.
        commandManager.enqueue(commandFactory.createRefreshCommand());
    }
}
