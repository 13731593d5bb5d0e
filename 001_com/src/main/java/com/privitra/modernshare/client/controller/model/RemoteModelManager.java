/*
 * Keeps one shared collection of remote root folders, created on the first getInstance call, and
 * forwards adds and clears to it.
 */
package com.privitra.modernshare.client.controller.model;

public class RemoteModelManager {
  private RemoteRootLineItem lineitem;

  /** インスタンス */
  private static RemoteModelManager instance;
  
  /**
   * Protected rather than private, so subclasses and classes in this package can still create
   * further instances besides the shared one.
   */
  protected RemoteModelManager() {
    lineitem = new RemoteRootLineItem();
  }
  
  /**
   * インスタンスを破棄する.
   */
  void dispose(){
    // 処理なし
  }
  
  /** レポジトリ一覧にあるルートディレクトリ一覧を返す.
   * 
   */
  public RemoteRootLineItem getRootLineItem() {
    return lineitem;
  }
  
  /**
   * ルートディレクトリをアイテムに追加する.
   * @param item ターゲット
   */
  public void addRoot(SVNRoot item) {
    // Items whose isDirectory returns false are dropped without notice.
    if(item.isDirectory()) {
      lineitem.addRoot(item);
      
    }
  }
  
  /**
   * アイテムを消去する.
   */
  public void clear() {
    lineitem.clear();
  }
  
  /**
   * リモートモデルのインスタンスを返す.
   * @return リモートモデル
   */
  public static RemoteModelManager getInstance() {
    if(instance == null) {
      instance = new RemoteModelManager();
    }
    return instance;
  }
}
