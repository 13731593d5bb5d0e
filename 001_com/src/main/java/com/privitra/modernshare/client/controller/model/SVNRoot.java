package com.privitra.modernshare.client.controller.model;

import java.util.Date;

/** svnリポジトリ(svn://URL)内のRoot項目を格納するためのクラス.
 * 
 */
public class SVNRoot extends SVNFolder {
  
  /**
   * コンストラクタ
   * @param name 名前
   * @param fileSize ファイルサイズ
   * @param author 最終コミッター
   * @param lastChangedDate 最終更新日
   * @param revision リビジョン番号
   * @param lastChangedRevision 最終リビジョン番号
   * @param url URL
   * @param uuid UUID
   */
  public SVNRoot(String name,
      long fileSize,
      String author,
      Date lastChangedDate,
      long revision,
      long lastChangedRevision,
      String url,
      String uuid) {
    // All fields are held by SVNFolder; this type only marks the entry as a repository root, which
    // RemoteRootLineItem accepts.
    super(name, fileSize, author, lastChangedDate, revision,
        lastChangedRevision, url, uuid);
  }
}
