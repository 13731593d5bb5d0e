/*
 * Menu action that lets the user create a local folder from a tag held on the server. With
 * TaskManager paused, it checks the folder limit and shows a non-blocking notice while
 * LocalSVNManager connects and fetches the tag list. It opens the checkout wizard only if at least
 * one tag is not yet present locally. Connection and fetch failures are logged as error events and
 * shown in a dialog, and every path restarts TaskManager.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.controller.delegate.LocalSVNManager;
import com.privitra.modernshare.client.controller.delegate.exceptions.ConnectionFailException;
import com.privitra.modernshare.client.controller.delegate.exceptions.InternalFailException;
import com.privitra.modernshare.client.controller.model.LocalModelManager;
import com.privitra.modernshare.client.controller.model.SVNRoot;
import com.privitra.modernshare.client.events.LogEvent;
import com.privitra.modernshare.client.events.LogEventType;
import com.privitra.modernshare.client.view.ViewManager;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;

/**
 * チェックアウトを実行するアクション
 */
public final class CheckOutAction extends ActionAdaptor {
    private final ViewManager vmgr;
    /**
     * コンストラクタ。
     * @param vmgr ViewManagerへの参照
     */
    public CheckOutAction(ViewManager vmgr) {
        super();
        setText("データセンタからホットショット・フォルダを作成(&C)");
        setToolTipText("データセンタからローカルPC上にホットショット・フォルダを作成します。");
        try {
            setImageDescriptor(ImageFactory.getInstance().getImageDescriptor("chkout"));
        }
            catch (Exception ex) {
            sb.getLogger().fatal("リソース設定のエラーが発生しました。", ex);
            System.exit( -1);
        }

        this.vmgr = vmgr;
    }

    /**
     * Shared LocalSVNManager used for the connect and tag-list calls in run.
     */
    private final LocalSVNManager svnmgr = LocalSVNManager.getInstance();

    public void run() {
        TaskManager taskmgr = TaskManager.getInstance();

        ArrayList<SVNRoot> list = null;
        try {
            taskmgr.stop();

            //  これ以上フォルダを登録できない場合は、チェックアウトできない。
            if (!LocalModelManager.getInstance().canRegisterMore()) {
                vmgr.getDialogManager().createErrorMessageDialog(
                    "管理できるフォルダは最大で4となります。これ以上フォルダをチェックアウトすることはできません。");
                return;
            }

            // リポジトリからタグ名リストを取得。
            MessageDialog dlg = new MessageDialog(vmgr.getShell(), "タグ名リストの取得", null,
                                                  "データセンタからタグ名リストを取得しています。しばらくお待ちください...",
                                                  MessageDialog.INFORMATION,
                                                  new String[] {}, 0);
            dlg.setBlockOnOpen(false);
            try {
                dlg.open();
                //  リポジトリへの接続
                try {
                    svnmgr.connect();
                }
                catch (ConnectionFailException ex) {
                    logEventSource.fireEvent(new LogEvent(this,ex.getMessage(),LogEventType.ERROR,ex)) ;
                    vmgr.getDialogManager().createErrorMessageDialog(ex.getMessage());
                    return;
                }
                //  タグ名リストの取得
                try {
                    list = svnmgr.getTagNames();
                }
                catch (InternalFailException ex) {
                    logEventSource.fireEvent(new LogEvent(this,ex.getMessage(),LogEventType.ERROR,ex)) ;
                    vmgr.getDialogManager().createErrorMessageDialog(ex.getMessage());
                    return;
                }
            }
            finally {
                dlg.close();
            }

            // チェックアウト可能なタグが存在するかを確認
            boolean bExist=false;;
            LocalModelManager lmmgr=LocalModelManager.getInstance();
            // bExist becomes true if any fetched tag has no local folder of the same name. With
            // tags A and B, where only A is local, B sets it. An empty list leaves it false.
            for (int i=0;i<list.size() ;i++ ) {
                SVNRoot root=list.get(i);
                if(!lmmgr.isExistTagnameInRocal(root.getName())){
                    bExist=true;
                }
            }

            if(!bExist){
                sb.getLogger().info("データセンタにはチェックアウト可能なタグが存在していません。");
                vmgr.getDialogManager().createInformationMessageDialog(
                    "チェックアウトの確認","データセンタにはチェックアウト可能なタグが存在していません。");
                return ;
            }

            // チェックアウトを開始
            logEventSource.fireEvent(new LogEvent(this,LogEventType.CLEAR));
            // The wizard receives the whole list, including tags that are already present locally.
            vmgr.getDialogManager().createCheckoutWizard(list);
        }
        finally {
            // Logs the gc result before TaskManager resumes.
            sb.getLogger().debug(sb.gc());
            taskmgr.start();
        }
    }
}
