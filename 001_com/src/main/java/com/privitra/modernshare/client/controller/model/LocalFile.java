package com.privitra.modernshare.client.controller.model;

import java.io.File;

/**
 * ファイル.
 */
public class LocalFile implements IFileItem {

  /** ファイル */
  private File file;

  /**
   * Constructor
   * @param path ファイルパス
   */
  public LocalFile(String path) {
    file = new File(path);
  }

  /**
   * 絶対パスを返す.
   * @return 絶対パス
   */
  public String getAbsolutePath() {
    return file.getAbsolutePath();
  }

  /**
   * ファイルサイズを返す.
   * @return ファイルサイズ
   */
  public long getFilesize() {
    return file.length();
  }
  
  /**
   * ローカルアイテム一覧を返す.
   * @return ローカルアイテム一覧
   */
  public IFileItem[] getLocalItems() {
    // A plain file has no children, so this returns null rather than an empty array; callers must
    // check for null.
    return null;
  }

  /**
   * 名称を返す.
   * @return ファイル名称
   */
  public String getName() {
    return file.getName();
  }

  /**
   * 親アイテムを返す.
   * @return 親アイテム
   */
  public IFileItem getParent() {
    String parent = file.getParent();
    if(parent == null) {
      return null;
    }
    // The parent is always reported as a folder; a root path with no parent gives null.
    return new LocalFolder(parent);
  }

  /**
   * ディレクトリかどうか返す.
   * @retval true ディレクトリである
   */
  public boolean isDirectory() {
    return false;
  }

  /**
   * 自身が実在するかどうか調べる.
   * @retval true 実在する
   */
  public boolean isExist() {
    return file.exists();
  }

}
