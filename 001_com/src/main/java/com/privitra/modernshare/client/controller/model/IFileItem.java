package com.privitra.modernshare.client.controller.model;

/**
 * ファイル基本クラス.
 */
public interface IFileItem {
  /**
   * 名称を返す.
   * @return ファイル名称
   */
  String getName();

  /**
   * 絶対パスを返す.
   * @return 絶対パス
   */
  String getAbsolutePath();

  /**
   * 親アイテムを返す.
   * @return 親アイテム
   */
  IFileItem getParent();

  /**
   * ディレクトリかどうか返す.
   * @retval true ディレクトリである
   */
  boolean isDirectory();

  /**
   * 自身が実在するかどうか調べる.
   * @retval true 実在する
   */
  boolean isExist();

  /**
   * ファイルサイズを返す.
   * @return ファイルサイズ
   */
  long getFilesize();

  /**
   * ローカルアイテム一覧を返す.
   * @return ローカルアイテム一覧
   */
  IFileItem[] getLocalItems();
}
