/*
 * Lets the user register a local folder as a managed folder. run pauses the task manager, clears
 * messages and checks the share limit. It then connects through the shared SvnSyncDelegate and
 * lists the remote directories while a non-blocking message dialog is on screen. Finally it opens
 * the registration wizard with that list. A failure is reported both as an error message event and
 * as a warning dialog, and the task manager is restarted on every exit path.
 */
package com.privitra.modernshare.client.controller.actions;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;

import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.controller.delegate.SvnSyncDelegate;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateResourceException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;
import com.privitra.modernshare.client.controller.model.ShareManager;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.client.view.MainView;

/**
 * 任意のフォルダを管理フォルダに登録する。
 */
public final class RegisterFolderAction extends BaseAction {
    
    /** 実行対象となるユーザインタフェース */
    private final MainView view;

    /** デリゲートクラスのインスタンス */
    private final SvnSyncDelegate delegate =
        SvnSyncDelegate.getInstance();

    /**
     * コンストラクタ
     * <br>
     * アクションの表示内容を設定する
     *@param view ユーザインタフェースのメインウィンドウ
     */
    public RegisterFolderAction(MainView view) {
        // アクションに表示するテキストの設定
        setText("ホットショットフォルダを登録(&R)");
    
        // ツールチップ文字列の設定
        setToolTipText("ローカルフォルダをホットショットフォルダとして登録します。");
        
        // An icon failure is logged as fatal and exits the process; the view is assigned only
        // after this.
        try {
            // アイコン画像の設定
            setImageDescriptor(
                ImageRepository.getInstance().getDescriptor("register"));
                    
        } catch (Exception e) {
                appContext.getLogger()
                    .fatal("リソース設定のエラーが発生しました。", e);
                System.exit(-1);
        }
        
        this.view = view;
    }

    /**
     * 実行メソッド。
     *
     */
    public void run() {
        TaskManager taskManager = TaskManager.getInstance();
        MessageDialog dialog = null;
        ArrayList shareNames = null;

        try {
            
            // Background tasks stay stopped for the whole dialog flow; the outer finally restarts
            // them even after the early returns below.
            taskManager.stop();

            // メッセージをクリア
            messageNotifier.fireMessage(
                    new MessageEvent(this, MessageLevel.CLEAR));
            
            // ホットショットフォルダとして登録できるか判断
            ShareManager shareManager = ShareManager.getInstance();
            // When canAddShare is false, the warning text states a limit of four folders, and
            // nothing is connected or listed.
            if (!shareManager.canAddShare()) {
                view.getDialogs().showWarning("管理フォルダは最大4つまで登録できます。"
                    + "これ以上管理フォルダを登録することはできません。");
                return;
            }
            
            // 進行中を表すプログレス・ダイアログの表示
            dialog =
                new MessageDialog(
                    view.getShell(),
                    "タグ名の一覧取得",
                    null,
                    "データセンタからタグ名の一覧を取得しています。しばらくお待ちください...",
                    MessageDialog.INFORMATION,
                    new String[0],
                    0);
            // Without blocking, open returns at once, so the connect and listing calls run while
            // the dialog stays visible; the empty button array gives the user no button to dismiss
            // it.
            dialog.setBlockOnOpen(false);

            try {
                dialog.open();

                // 接続
                try {
                    // Connecting must succeed before listDirectories is called; on failure the
                    // listing step is never reached.
                    delegate.connect();
                } catch (DelegateResourceException e) {
                    // エラー発生時は、エラーメッセージを通知する。
                    this.messageNotifier.fireMessage(new MessageEvent(
                        this,
                        e.getMessage(),
                        MessageLevel.ERROR,
                        e));
                    // The same text goes both to message listeners and to a warning dialog, then
                    // run returns; the inner finally closes the progress dialog and the outer one
                    // restarts tasks.
                    view.getDialogs().showWarning(e.getMessage());
                    //この処理では異常終了
                    return;
                }
                
                // ディレクトリを一覧(ホットショットフォルダの一覧)
                try {
                    // shareNames stays null unless this call succeeds, and every failure returns
                    // before openRegisterFolderWizard is reached.
                    shareNames = delegate.listDirectories();
                } catch (DelegateStateException e) {
                    // エラー発生時は、エラーメッセージを通知する。
                    this.messageNotifier.fireMessage(new MessageEvent(
                        this,
                        e.getMessage(),
                        MessageLevel.ERROR,
                        e));
                    view.getDialogs().showWarning(e.getMessage());
                    //この処理では異常終了
                    return;
                }

            } finally {
                // Runs on success and on each early return, so the progress dialog never stays
                // open after this block.
                dialog.close();
            }
            // 対象となるフォルダを選択するためのダイアログの表示
            view.getDialogs().openRegisterFolderWizard(shareNames);

        } finally {
            // Paired with the stop call above, so tasks resume whether registration was opened,
            // refused or failed.
            taskManager.start();
        }
    }
}
