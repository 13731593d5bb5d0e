/*
 * Opens the preferences dialog over a given parent shell, listing the data center page before the
 * client page, both backed by the AppPreferences store. Each run builds a fresh manager and fresh
 * pages, so nothing is kept between openings.
 */
package com.privitra.modernshare.client.view.preference;

import com.privitra.modernshare.client.controller.model.AppPreferences;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.widgets.Shell;

/**
 * 設定画面ランチャ・クラスです。初期化に親のシェルが必要です。
 *
 */
public class PreferenceDialogLauncher {
    private Shell shell;

    public PreferenceDialogLauncher(Shell shell) {
        this.shell = shell;
    }

    public void run() {

        // preference manager setup
        PreferenceManager mgr = new PreferenceManager();

        // データセンタ設定のノード
        PreferenceNode dataCenterNode = new PreferenceNode("Basic1",
                new DataCenterPreferencePage());
        // クライアント設定のノード
        PreferenceNode clientNode = new PreferenceNode("Basic2",
                new ClientPreferencePage());
        
        mgr.addToRoot(dataCenterNode);
        mgr.addToRoot(clientNode);

        PreferenceDialog dlg = new PreferenceDialog(shell, mgr);
        // The store is set before open, so the pages' field editors load from and save to
        // AppPreferences.
        dlg.setPreferenceStore(AppPreferences.getInstance());
        dlg.open();
    }
}
