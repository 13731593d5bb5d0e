/*
 * Menu action that asks for the resource list stored at the data center to be reloaded. The
 * constructor sets the label, the tooltip and the "refresh" icon, exiting the process if the icon
 * fails. run only creates a reload-list command through the command factory and hands it to the
 * command manager's queue, so the reload itself runs wherever that queue is processed.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.client.controller.command.Command;
import com.privitra.modernshare.client.controller.command.CommandFactory;
import com.privitra.modernshare.client.controller.command.CommandManager;
import com.privitra.modernshare.client.view.MainView;

/**
 * リフレッシュ・アクションを表す。<br>
 * データセンタに格納されるリソースリストを更新する。
 * {@link #run()} の中で、実際の実装を行っている。
 */
public final class RefreshAction extends BaseAction {
    
    /** コマンドのマネージャ */
    private final CommandManager commandQueue =
    CommandManager.getInstance();

    /** コマンドのファクトリ */
    private final CommandFactory commandFactory =
    CommandFactory.getInstance();

    /**
     * コンストラクタ<br>
     * アクションの表示内容を設定する
     *@param view ユーザインタフェースのメインウィンドウ
     */
    public RefreshAction(MainView view) {
        
        // アクションに表示するテキストの設定
        setText("リフレッシュ(&R)");

        // アクションのツールチップテキストを設定
        setToolTipText("データセンタに格納されるリソースリストを更新します。");

        // A failure while setting the icon is logged as fatal and ends the process, rather than
        // leaving an action without an image.
        try {
            // アクションに設定する画像を登録

            setImageDescriptor(
                ImageRepository.getInstance().getDescriptor("refresh"));

        } catch (Exception e) {
            appContext.getLogger().fatal("リソース設定のエラーが発生しました。", e);
            System.exit(-1);
        }

    }

    /* (非 Javadoc)
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() {
        // コマンドの生成
        Command com = commandFactory.createReloadListCommand();

        // コマンドの送信
        commandQueue.enqueue(com);
    }
}
