/*
 * Opens the export wizard for an SvnEntry once the CachedSvnDelegate has connected. run pauses
 * TaskManager, clears the message area with a CLEAR event, and tries to connect. If connecting
 * fails, it reports the error both as an ERROR MessageEvent and as an error dialog, then returns.
 * The finally block restarts tasks on every path, including that early return.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.AppLogger;
import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.controller.delegate.CachedSvnDelegate;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateResourceException;
import com.privitra.modernshare.client.controller.model.SvnEntry;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.client.view.MainView;

/**
 * エクスポート画面を表示します。
 * 
 */
public final class ExportAction extends BaseAction {

    /** このアクションを制御するグローバルなメインビュー。 */
    private final MainView view;

    /** データセンタへの接続に使用する CachedSvnDelegate。 */
    private final CachedSvnDelegate exportDelegate;

    /** エクスポート対象の SvnEntry。 */
    private SvnEntry folder = null;

    /**
     * 新しい {@link ExportAction} を構築します。
     * 
     * @param view
     *            このアクションを制御するグローバルなメインビュー
     * @param folder
     *            エクスポート対象の SvnEntry
     */
    public ExportAction(MainView view, SvnEntry folder) {
        // The delegate is taken from CachedSvnDelegate.getInstance when the action is built, not
        // on each run.
        exportDelegate = CachedSvnDelegate.getInstance();

        setText("データの取り出し(&X)");
        setToolTipText("データセンタに格納されたデータを取り出します。");

        try {
            setImageDescriptor(ImageRepository.getInstance().getDescriptor(
                    "export"));
        } catch (Exception e) {
            AppLogger.getLogger().fatal(
                    "リソース設定のエラーが発生しました。", e);
            System.exit(-1);
        }

        this.view = view;
        this.folder = folder;
    }

    /**
     * エクスポート処理を開始します。
     */
    @Override
    public void run() {
        final TaskManager taskManager = TaskManager.getInstance();
        try {
            taskManager.stop();
            // Clearing comes first, so a message left from an earlier action is removed before a
            // new connection error can be shown.
            messageNotifier.fireMessage(new MessageEvent(this,
                    MessageLevel.CLEAR));

            try {
                exportDelegate.connect();
            } catch (DelegateResourceException e) {
                messageNotifier.fireMessage(new MessageEvent(this, e
                        .getMessage(), MessageLevel.ERROR, e));
                view
                        .getDialogs().showError(e.getMessage());
                return;
            }

            // The wizard opens only after a successful connect, using the folder given at
            // construction.
            view.getDialogs().openExportWizard(folder);
        } finally {
            taskManager.start();
        }
    }
}
