/*
 * Watches a local root folder through a native file-system watcher and turns each reported change
 * into a schedule update on the shared TaskManager, keyed by the changed file's name. The
 * constructor builds the watcher with an exclusion filter and change options but registers
 * nothing. start attaches the internal listener and begins watching, stop detaches it, and dispose
 * stops and then drops the watcher.
 */
package com.privitra.modernshare.client.controller.model;

import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.ipcommon.SystemBase;
import com.jniwrapper.win32.io.FileSystemEvent;
import com.jniwrapper.win32.io.FileSystemEventListener;
import com.jniwrapper.win32.io.FileSystemException;
import com.jniwrapper.win32.io.FileSystemWatcher;

import java.io.File;
import java.io.FileFilter;

import org.apache.commons.io.FilenameUtils;

/**
 * フォルダ内ファイル監視クラス.
 */
public class FsWatcherManager {

  /** ベースとなるシステム環境情報 */
  private SystemBase sb;

  /** ファイルシステム用監視インスタンス */
  private FileSystemWatcher watcher;

  /** タスクスケジューラ */
  private TaskManager taskmgr;

  /** ファイル監視リスナ */
  private FsEventListener listener;

  /** ローカルルート */
  private String rootpath;

  /**
   * ファイル監視リスナクラス.
   */
  private class FsEventListener implements FileSystemEventListener {
    /**
     * イベントを通知する.
     * @param event イベント
     */
    public void handle(FileSystemEvent event) {
      // Only the file name is forwarded; the kind of change is not, so TaskManager gets the same
      // call for a rename as for a size change.
      String fname = event.getFileInfo().getFileName();
      taskmgr.updateSchedule(fname);
    }
  }
  
  /**
   * 除外フィルタ
   *
   */
  private class OmitFileFilter implements FileFilter {
    /**
     * Patterns are read once when the filter is built, so a later change to the ignore-filter
     * setting affects only watchers constructed afterwards.
     */
    private PropertyManager propmgr = PropertyManager.getInstance();
    private String[] filters = null;

    /**
     * Constructor
     */
    public OmitFileFilter() {
      filters = propmgr.getIgnoreFilterList();
    }
    
    /**
     * 監視対象かどうか返す.
     * @retval false 除外対象である
     */
    public boolean accept(File pathname) {
      String path = pathname.getAbsolutePath();
      String name = FilenameUtils.getName(path);
      // Any path with a .svn folder between backslash separators is rejected before the configured
      // patterns are tried; matching follows the platform's case rules.
      if(FilenameUtils.wildcardMatchOnSystem(path, "*\\.svn\\*")) {
        return false;
      }
      // Patterns are matched against the bare file name, not the full path; for example
      // "~$report.docx" matches "~$*.*" and is excluded.
      for(int i = 0; i < filters.length; i++) {
        if(FilenameUtils.wildcardMatchOnSystem(name, filters[i])) {
          return false;
        }
      }
      return true;
    }

  }

  /**
   * FsWatcherManagerを構築する.
   * @param rootpath ローカルルート
   */
  public FsWatcherManager(String rootpath) {
    sb = SystemBase.getInstance();
    watcher = null;
    taskmgr = TaskManager.getInstance();
    listener = null;
    this.rootpath = rootpath;

    sb.getLogger().debug(rootpath + " is registered as watcher point.");

    watcher = new FileSystemWatcher(rootpath, new OmitFileFilter(), true);
    listener = new FsEventListener();

    // Only file and folder name changes and size changes are enabled, so rewriting a file without
    // changing its size is not reported through these options.
    FileSystemWatcher.WatcherOptions options = watcher.getOptions();
    options.setNotifyChangeAttributes(false);
    options.setNotifyChangeDirName(true);
    options.setNotifyChangeFileName(true);
    options.setNotifyChangeSize(true);
    options.setNotifyLastAccess(false);
    options.setNotifyLastModified(false);
  }

  /**
   * FileSystemEventListenerを追加する.
   */
  public void addFileSystemListener(FileSystemEventListener listener) {
    watcher.addFileSystemListener(listener);
  }

  /**
   * FileSystemEventListenerを削除する.
   */
  public void removeFileSystemListener(FileSystemEventListener listener) {
    watcher.removeFileSystemListener(listener);
  }

  /**
   * ファイル監視を開始する.
   */
  public void start() {
    // A running watcher is stopped and the listener removed first, so the add below does not
    // register the same listener twice on a restart.
    if(watcher.isWatching()) {
      watcher.stop();
      watcher.removeFileSystemListener(listener);
    }
    watcher.addFileSystemListener(listener);
    try {
      watcher.start();
    } catch(FileSystemException ex) {
      sb.getLogger().error("FsWatcherManager for " + rootpath + " failed.");
      // On failure the error is logged and the method returns; the listener added above stays
      // registered.
      return;
    }
    sb.getLogger().debug("FsWatcherManager for " 
        + rootpath + " started.");
  }

  /**
   * ファイル監視を停止する.
   */
  public void stop() {
    if(watcher.isWatching()) {
      watcher.stop();
    }
    // The listener is removed even when the watcher was not running, so stop can follow a failed
    // start.
    watcher.removeFileSystemListener(listener);
    sb.getLogger().debug("FsWatcherManager for " 
        + rootpath + " stopped.");
  }

  /**
   * インスタンスを破棄する.
   */
  public void dispose() {
    stop();
    // After this the watcher field is null, so any later start, stop or listener call on this
    // instance throws NullPointerException; dispose must be the last call.
    watcher = null;
    sb.getLogger().debug("FsWatcherManager for " 
        + rootpath + " disposed.");
  }
}
