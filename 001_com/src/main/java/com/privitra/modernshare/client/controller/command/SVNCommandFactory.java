/*
 * Builds ISVNCommand objects so callers never construct command classes directly. Each create
 * method returns a new command holding its arguments, and nothing runs until that command is
 * executed. The sync commands, for example, pass refresh commands built here to
 * SVNCommandManager.addCommand. The factory keeps no state beyond its singleton.
 */
package com.privitra.modernshare.client.controller.command;

import com.privitra.modernshare.client.controller.model.ISVNFileItem;
import com.privitra.modernshare.client.controller.model.LocalRoot;
import com.privitra.modernshare.client.controller.model.RootStatus;
import com.privitra.modernshare.client.controller.model.SVNRoot;

/**
 * リクエストの要求に対応するコマンドを生成するファクトリクラス
 */
public class SVNCommandFactory {
    /** SVNCommandFactoryのSingletonインスタンスです。
     */
    private static SVNCommandFactory instance = null;

    /** SVNCommandFactory生成します。
     */
    private SVNCommandFactory() {
    }

    /** Singletonインスタンスを返します。
    * @return SVNCommandFactoryを返します。
    */
    public static SVNCommandFactory getInstance() {
        // Created on the first call; every later call returns that same instance.
        if (instance == null) {
            instance = new SVNCommandFactory();
        }
        return instance;
    }


    ///////////////////////////////////////////////////////////////
    // スクリプトコマンド生成メソッド 

    public ISVNCommand createUpdateClientXMLCommand() {
        return new UpdateClientXMLCommand();
    }

    public ISVNCommand createStoreClientXMLCommand() {
        return new StoreClientXMLCommand();
    }

    // ローカル側のファイルをもとに
    // 主系バックエンドのファイルを更新するコマンド
    public ISVNCommand createSyncRemoteWithLocalCommand(LocalRoot localRoot) {
        // This direction uploads local content. On success it clears the root's dirty flag and
        // queues a remote refresh and then a local refresh.
        return new SyncRemoteWithLocalCommand(localRoot);
    }

    // 主系バックエンドのファイルをもとにローカル側ファイルを更新するコマンド
    public ISVNCommand createSyncLocalWithRemoteCommand(LocalRoot localRoot) {
        // The reverse direction overwrites local files from the repository and queues only a local
        // refresh.
        return new SyncLocalWithRemoteCommand(localRoot);
    }

    // ファイルリストを同期するコマンド
    public ISVNCommand createSyncListCommand() {
        return new SyncListCommand();
    }

    public ISVNCommand createCheckoutCommand(String path, SVNRoot root,
        RootStatus status, boolean bPc2host) {
        // All four arguments are stored as given; bPc2host is passed through unchanged.
        return new CheckoutCommand(path, root, status, bPc2host);
    }

    ///////////////////////////////////////////////////////////////
    // オブジェクトモデル制御コマンド生成メソッド

    public ISVNCommand createActiveTargetCommand(String path,
        RootStatus status) {
        // Returns a command that only updates a status in the model and touches no files.
        return new ActiveTargetCommand(path, status);
    }

    ///////////////////////////////////////////////////////////////
    // ビュー制御コマンド生成メソッド

    // ディレクトリ上のファイルを Export する
    public ISVNCommand createLocalExportCommand(ISVNFileItem item, String path) {
        return new LocalExportCommand(item, path);
    }

    /**
     * Refresh commands take no arguments, so each call yields an equivalent fresh instance.
     */
    public ISVNCommand createLocalRefreshCommand() {
        return new LocalRefreshCommand();
    }
    public ISVNCommand createRemoteRefreshCommand() {
        return new RemoteRefreshCommand();
    }

}
