package com.privitra.modernshare.client.controller.model;

import com.privitra.modernshare.client.controller.delegate.exceptions.InternalFailException;

import java.util.Date;

/**
 * ファイルまたはフォルダに対する情報へのアクセス窓口
 */
public interface ISVNFileItem {
  /**
   * ファイル名称を返す.
   */
  public String getName();

  /*
   * ディレクトリかどうか返す.
   * @return ディレクトリかどうか
   */
  public boolean isDirectory();

  /**
   * ファイルサイズを返す.
   * @return ファイルサイズ
   */
  public long getFilesize();

  /*
   * 最終コミッタを返す.
   * @return 最終コミッタ
   */
  public String getLastCommitAuthor();
  
  /**
   * リビジョン番号を返す.
   * @return リビジョン番号
   */
  public long getRevision();
  
  /*
   * 最後に更新されたリビジョン番号を返す.
   */
  public long getLastChangedRevision();

  /**
   * 最終更新日時を返す.
   * @return 最終更新日時
   */
  public Date getLastChangedDate();
  
  /**
   * 配下のSVNアイテム一覧を返す.
   * @return SVNアイテム一覧
   */
  public ISVNFileItem[] getSVNItems() throws InternalFailException;

  /**
   * 以前に実行したコミットの履歴情報一覧を返す.
   * @return リビジョン情報一覧
   */
  public ISVNFileItem[] getRevisionInfo() throws InternalFailException;
  
  /**
   * URLを返す.
   * @return URL
   */
  public String getURL();
  
  /**
   * UUIDを返す.
   * @return UUID
   */
  public String getUUID();
}
