/*
 * Opens the bundled client guide PDF with whatever program the desktop associates with the pdf
 * extension, as a menu action. The constructor sets the label, tooltip and "help" icon, and exits
 * the process if the icon cannot be set. run looks up that program and either launches it on
 * docs/ClientGuide.pdf under the user directory, or shows a warning through the main view's
 * dialogs.
 */
package com.privitra.modernshare.client.controller.actions;

import org.eclipse.swt.program.Program;

import com.privitra.modernshare.client.view.MainView;

/**
 * ヘルプ・ドキュメントの表示を行う。<br>
 * ファイル拡張子がpdfのデフォルトブラウザを取得し、実行する。
 * {@link #run()} の中で、実際の実装を行っている。
 */
public final class HelpAction extends BaseAction {
    
    /** ビューのインスタンス */
    private final MainView view;

    /**
     * コンストラクタ<br>
     * アクションの表示内容を設定する
     *@param view ユーザインタフェースのメインウィンドウ
     */
    public HelpAction(MainView view) {
        // アクションに表示するテキストの設定
        setText("ヘルプ(&H)");

        // アクションの有効/無効設定
        setEnabled(true);
            
        // アクションのツールチップテキストを設定
        setToolTipText("ヘルプを表示します。");
            
        try {
            // アクションに設定する画像を登録
            setImageDescriptor(ImageRepository.getInstance().getDescriptor("help"));
                    
        } catch (Exception e) {
            appContext.getLogger().fatal("リソース設定のエラーが発生しました。", e);
            System.exit(-1);
        }
        
        this.view = view;
    }

    /* (非 Javadoc)
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() {
        appContext.getLogger().debug("Enter run() in HelpAction.");

        // クライアントガイド(PDF)を表示する。
        String fs = appContext.getFileSeparator();
        // findProgram returns null when no application is registered for the extension, and that
        // case is handled below instead of failing on execute.
        Program program = Program.findProgram("pdf");
        if (program == null) {
            view.getDialogs().showWarning("HTMLブラウザが設定されていないためヘルプ・ページを表示することができません。インストールフォルダ配下にあるdocsをご参照ください。");
            return;
        }

        // The argument is the user directory, "docs" and "ClientGuide.pdf" joined with the
        // platform file separator.
        program.execute(
                appContext.getUserDir() + fs + "docs" + fs + "ClientGuide.pdf");
    }
}
