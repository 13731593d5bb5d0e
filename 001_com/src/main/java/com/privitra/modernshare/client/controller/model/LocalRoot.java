package com.privitra.modernshare.client.controller.model;

import com.jniwrapper.win32.io.FileSystemEvent;
import com.jniwrapper.win32.io.FileSystemEventListener;

/**
 * ルートフォルダクラス(ツリー最上位).
 */
public class LocalRoot extends LocalFolder implements FileSystemEventListener {
  
  /** ファイル監視マネージャ */
  private FsWatcherManager fsmgr;

  /** タグ名  */
  private String tagName;

  /** 監視状態 */
  private RootStatus status;
  
  /** バックアップ方向がPC->Hostかどうかを示すフラグ */
  private boolean bPc2host;
  
  /** 先のバックアップ実行以降にイベントを受信したかどうかのフラグ */
  private boolean bDirty;

  /**
   * Constructor.
   * @param path 物理パス
   * @param tagName 論理パス
   * @param status ステータス
   * @param bPc2host Windows → サーバ向け(バックアップ方向) フラグ
   */
  public LocalRoot(String path, String tagName, RootStatus status,
      boolean bPc2host) {
    // The watcher manager must exist before setStatus runs, because setStatus starts or stops it.
    super(path);
    fsmgr = new FsWatcherManager(path);
    this.tagName = tagName;
    setStatus(status);
    setPc2host(bPc2host);
    setDirty(false);
  }

  /**
   * タグ名を返す.
   * @return タグ名
   */
  public String getName() {
    // The tag name, not the physical folder name, is what this root reports as its name.
    return tagName;
  }
  
  /**
   * 監視状態を設定する.
   * @param status 監視状態
   */
  public void setStatus(RootStatus status) {
    this.status = status;
    // Only the active state registers this root as a listener and starts watching; both deactive
    // and disable stop watching and remove the listener.
    if(RootStatus.active == status) {
      fsmgr.addFileSystemListener(this);
      fsmgr.start();
    } else {
      fsmgr.removeFileSystemListener(this);
      fsmgr.stop();
    }
  }

  /**
   * 監視状態を返す.
   * @return 監視状態
   */
  public RootStatus getStatus() {
    return status;
  }

  /**
   * バックアップ方向を設定する.
   * @param b Windows → サーバ向け(バックアップ方向) フラグ
   */
  public void setPc2host(boolean b) {
    bPc2host = b;
  }

  /**
   * バックアップ方向を返す.
   * @return Windows → サーバ向け(バックアップ方向) フラグ
   */
  public boolean getPc2host() {
    return bPc2host;
  }
  /**
   * フラグを設定する.
   * @param b フラグ
   */
  public void setDirty(boolean b) {
    bDirty = b;
  }

  /**
   * フラグを返す.
   * @return b フラグ
   */
  public boolean isDirty() {
    return bDirty;
  }

  /**
   * イベントを処理する.
   * @param event イベント
   */
  public void handle(FileSystemEvent event) {
    // Any event only marks the root dirty; the flag stays set until something calls
    // setDirty(false) after a backup.
    setDirty(true);
  }

  /**
   * フォルダ・ファイル監視を開始する.
   */
  public void startFsWatcher() {
    fsmgr.start();
  }

  /**
   * フォルダ・ファイル監視を停止する.
   */
  public void stopFsWatcher() {
    fsmgr.stop();
  }
  
  /**
   * インスタンスを破棄する.
   */
  public void dispose() {
    fsmgr.dispose();
  }
}
