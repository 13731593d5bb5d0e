/*
 * Fetches the directory list from the data center and opens the hot-folder wizard with it when at
 * least one entry is not already shared locally. run pauses TaskManager and checks ShareManager
 * capacity. It then shows a non-blocking wait dialog while the SvnSyncDelegate connects and lists
 * directories, and closes that dialog in an inner finally. A connect or listing failure fires an
 * ERROR MessageEvent and shows an error dialog. An outer finally logs the method name and restarts
 * tasks on every exit path.
 */
package com.privitra.modernshare.client.controller.actions;

import java.util.ArrayList;

import com.privitra.modernshare.AppLogger;
import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.controller.delegate.SvnSyncDelegate;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateResourceException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;
import com.privitra.modernshare.client.controller.model.RepositoryDirectoryItem;
import com.privitra.modernshare.client.controller.model.ShareManager;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.client.view.MainView;

import org.eclipse.jface.dialogs.MessageDialog;

/**
 * タグ名のリストを取得し、ユーザーに表示します。
 */
public final class TagListAction extends BaseAction {

    /** このアクションを制御するグローバルなメインビュー。 */
    private final MainView view;

    /** TagListActionでリクエストを処理するSVNタグの代理リソース。 */
    private final SvnSyncDelegate tagDelegate;

    /**
     * 新しい {@link TagListAction} を構築します。
     * 
     * @param view
     *            このアクションを制御するグローバルなメインビュー
     */
    public TagListAction(MainView view) {
        // The delegate is taken from SvnSyncDelegate.getInstance once, at construction.
        tagDelegate = SvnSyncDelegate.getInstance();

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
    }

    /**
     * タグ名のリストを取得します。
     */
    @Override
    public void run() {
        final TaskManager taskManager = TaskManager.getInstance();

        try {
            taskManager.stop();

            // 現在の共有フォルダが管理限界数を超えた場合はナビゲーションを中止します。
            if (!ShareManager.getInstance().canAddShare()) {
                view
                        .getDialogs().showError(
                                "管理できるフォルダは最大で4となります。これ以上フォルダをチェックアウトすることはできません。");
                return;
            }

            // タグ名リストの取得が終わるまでダイアログを表示します。
            final MessageDialog pulling =
                    new MessageDialog(
                            view.getShell(),
                            "タグ名リストの取得",
                            null,
                            "データセンタからタグ名リストを取得しています。しばらくお待ちください...",
                            MessageDialog.INFORMATION, new String[] {},
                            MessageDialog.OK);
            // With an empty button array and blocking turned off, open returns at once and leaves
            // a window with no buttons. That window is closed only by the inner finally.
            pulling.setBlockOnOpen(false);

            ArrayList<RepositoryDirectoryItem> tagList = null;
            try {
                // Because open sits inside the try, the error dialogs in the two catch blocks
                // appear while the wait dialog is still open. The wait dialog closes only when the
                // return passes through finally.
                pulling.open();

                try {
                    tagDelegate.connect();
                } catch (DelegateResourceException e) {
                    messageNotifier.fireMessage(new MessageEvent(this, e
                            .getMessage(), MessageLevel.ERROR, e));
                    view
                            .getDialogs().showError(e.getMessage());
                    return;
                }

                try {
                    tagList = tagDelegate.listDirectories();
                } catch (DelegateStateException e) {
                    messageNotifier.fireMessage(new MessageEvent(this, e
                            .getMessage(), MessageLevel.ERROR, e));
                    view
                            .getDialogs().showError(e.getMessage());
                    return;
                }
            } finally {
                pulling.close();
            }

            // 現在のローカル共有リストと照合し、取得したリポジトリリストのタグがローカルで作成可能かをチェックします。
            // ローカルエントリが作成可能な場合はビューのエントリ更新メソッドを呼び出します。
            boolean isAvailable = false;
            final ShareManager shareManager =
                    ShareManager.getInstance();
            // isAvailable becomes true as soon as one listed name has no local share, and later
            // iterations cannot reset it. For example, tags A and B with only A shared locally
            // give true. An empty list leaves it false, which leads to the info dialog.
            for (int i = 0; i < tagList.size(); i++) {
                if (!shareManager.hasShareNamed(tagList.get(i).getName())) {
                    isAvailable = true;
                }
            }

            if (!isAvailable) {
                AppLogger.getLogger().info(
                        "データセンタにはチェックアウト可能なタグが存在していません。");
                view
                        .getDialogs().showInfo("チェックアウトの確認",
                                "データセンタにはチェックアウト可能なタグが存在していません。");
                return;
            }

            messageNotifier.fireMessage(new MessageEvent(this,
                    MessageLevel.CLEAR));
            // The wizard receives the full list, including names that are already shared locally.
            view.getDialogs().openHotFolderWizard(tagList);

        } finally {
            // This logs on every exit path, including each early return above.
            AppLogger.getLogger().debug(AppLogger.currentMethodName());
            taskManager.start();
        }
    }
}
