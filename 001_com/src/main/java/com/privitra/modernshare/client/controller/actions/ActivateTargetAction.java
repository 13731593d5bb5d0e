/*
 * Menu action that starts automatic monitoring of one folder after a yes/no confirmation. It
 * pauses TaskManager while it asks, picks a sync direction, and queues a sync command followed by
 * an active-status command on SVNCommandManager. It reports progress through GUI and log events
 * and restarts TaskManager in the finally block.
 */
package com.privitra.modernshare.client.controller.actions;

import com.privitra.modernshare.client.controller.command.SVNCommandFactory;
import com.privitra.modernshare.client.controller.command.SVNCommandManager;
import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.controller.model.LocalRoot;
import com.privitra.modernshare.client.controller.model.RootStatus;
import com.privitra.modernshare.client.events.GUIEvent;
import com.privitra.modernshare.client.events.GUIEventType;
import com.privitra.modernshare.client.events.LogEvent;
import com.privitra.modernshare.client.events.LogEventType;
import com.privitra.modernshare.client.view.ViewManager;

/**
 * 自動監視を開始するアクション
 */
public final class ActivateTargetAction extends ActionAdaptor {
    private final SVNCommandManager cmdmgr = SVNCommandManager.getInstance() ;
    private final SVNCommandFactory factory = SVNCommandFactory.getInstance() ;
    private ViewManager vmgr ;
    private LocalRoot item ;
    /**
     * コンストラクタ
     * @param vmgr ViewManagerへの参照
     * @param item 対象となるホットショットフォルダ
     */
    public ActivateTargetAction (ViewManager vmgr,LocalRoot item) {
        super() ;
        setText("自動監視を開始(&S)");
        setToolTipText("対象となるホットショットフォルダに対する自動監視を開始します。");
        try {
            setImageDescriptor(
            ImageFactory.getInstance().getImageDescriptor("connected"));
        } catch (Exception ex ) {
            // If the icon cannot be loaded, the error is logged as fatal and the process exits
            // with status -1.
            sb.getLogger().fatal("リソース設定のエラーが発生しました。",ex);
            System.exit(-1);
        }

        this.vmgr = vmgr ;
        this.item = item ;
    }

    /**
     * Queues a command that marks the given path with RootStatus.active.
     */
    private void setActive( String path ){
        cmdmgr.addCommand(factory.createActiveTargetCommand(path,RootStatus.active));
    }

    public void run() {
        //  同期モード(未選択は-1)
        int mode = -1 ;
        boolean started = false ;
        TaskManager taskmgr=TaskManager.getInstance();
        try {
            //  TaskManagerを一時停止。
            taskmgr.stop();

            //  確認ダイアログの生成
            boolean bAnswer=
                vmgr.getDialogManager().createYesNoMessageDialog(
                    "自動監視の開始確認",
                    "ホットショットフォルダ"+item.getAbsolutePath()+"に対する自動監視を開始します。"
                ) ;
            if( !bAnswer ) return ;

            // Only folders whose getPc2host is true ask for a direction, and a result of -1 ends
            // run with nothing queued. Other folders always use mode 1, local with remote.
            if( item.getPc2host() ){
                mode = vmgr.getDialogManager().createSyncModeDialog();
                if(mode == -1) return ;
            }else{
                mode = 1 ;
            }

            // START is fired before any command is queued, so a mode other than 0 or 1 returns
            // after it with no FINISH.
            guiEventSource.fireEvent(new GUIEvent(this,item.getAbsolutePath()+"への自動監視を開始します...",GUIEventType.START));
            switch(mode){
                case 0://Remote with Local
                    cmdmgr.addCommand(factory.createSyncRemoteWithLocalCommand(item));
                    break ;
                case 1://Local with Remote
                    cmdmgr.addCommand(factory.createSyncLocalWithRemoteCommand(item));
                    break ;
                default:
                    return ;
            }
            // The status change is queued after the sync command, and started is set only once
            // both have been added.
            setActive( item.getAbsolutePath() ) ;
            started = true ;
            logEventSource.fireEvent(new LogEvent(this,"ホットショットフォルダ"+item.getAbsolutePath()+"に対する自動監視を開始しました。",LogEventType.INFO)) ;
        } finally {
            // The FINISH event fires only once monitoring has started.
            if( started ) guiEventSource.fireEvent(new GUIEvent(this,"ホットショットフォルダ"+item.getAbsolutePath()+"の自動監視を開始しました。",GUIEventType.FINISH));
            // Runs on every exit path, including the early returns after a refused confirmation or
            // a -1 mode.
            taskmgr.start();
        }
    }
}
