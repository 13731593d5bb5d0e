/*
 * Menu action that stops automatic monitoring of a folder given by its path. After a yes/no
 * confirmation it queues a command that sets that path to RootStatus.deactive and fires a FINISH
 * GUI event. TaskManager is restarted whether or not the user agreed.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.client.controller.command.ISVNCommand;
import com.privitra.modernshare.client.controller.command.SVNCommandFactory;
import com.privitra.modernshare.client.controller.command.SVNCommandManager;
import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.controller.model.RootStatus;
import com.privitra.modernshare.client.events.GUIEvent;
import com.privitra.modernshare.client.events.GUIEventType;
import com.privitra.modernshare.client.view.ViewManager;

/**
 * 自動監視を停止するアクション
 */
public final class DeActivateTargetAction extends ActionAdaptor {
    private SVNCommandManager cmdmgr = SVNCommandManager.getInstance();
    private SVNCommandFactory factory = SVNCommandFactory.getInstance();
    private ViewManager vmgr;
    private String path;
    /**
     * コンストラクタ
     * @param vmgr ViewManagerへの参照
     * @param path 対象となるホットショットフォルダのパス
     */
    public DeActivateTargetAction (ViewManager vmgr,String path) {
        super();
        setText("自動監視を停止(&T)");
        setToolTipText("対象となるホットショットフォルダに対する自動監視を停止します。");
        try {
            setImageDescriptor(
            ImageFactory.getInstance().getImageDescriptor("unconnected"));
        } catch (Exception ex) {
            // If the icon cannot be loaded, the process ends with status -1.
            sb.getLogger().fatal("リソース設定のエラーが発生しました。",ex);
            System.exit(-1);
        }

        this.vmgr = vmgr ;
        this.path = path ;
    }

    /**
     * Builds the status command through SVNCommandFactory and adds it to SVNCommandManager. Unlike
     * the start action, no sync command is queued.
     */
    private void setDeActive( String path ){
        ISVNCommand command = factory.createActiveTargetCommand(path,RootStatus.deactive);
        cmdmgr.addCommand(command);
    }

    public void run() {
        TaskManager taskmgr = TaskManager.getInstance();
        boolean stopped = false ;
        try {
            // TaskManager is paused before the dialog opens and resumes in finally on every path.
            taskmgr.stop();

            //  確認ダイアログの生成
            boolean bAnswer=
                vmgr.getDialogManager().createYesNoMessageDialog(
                    "自動監視の停止確認",
                    "ホットショットフォルダ"+path+"に対する自動監視を停止します。"
                ) ;
            // Refusing returns with stopped still false, so TaskManager is restarted and no event
            // is fired.
            if( !bAnswer ) return ;

            setDeActive(path);
            stopped = true ;
        } finally {
            // The FINISH message is fired only once monitoring was stopped.
            if( stopped ) guiEventSource.fireEvent(new GUIEvent(this,"ホットショットフォルダ"+path+"に対する自動監視を停止しました。",GUIEventType.FINISH));
            taskmgr.start();
        }
    }
}
