/*
 * Wraps the shared SVN client with listing, history lookup, deletion and export operations, adding
 * a URL-keyed cache of entries. getInstance lazily creates one shared delegate, so every caller
 * sees the same cache. listRepository turns a one-level HEAD listing into directory or file models
 * whose URLs are the given root joined with each entry path. loadRevisionList walks a URL's
 * history backwards through getInfo calls. It caches each revision where the URL itself changed
 * until it meets a cached entry or the history ends, then answers from the cache. removeItems and
 * exportItem act on the URLs and revisions held by such entries.
 */
package com.privitra.modernshare.client.controller.delegate;

import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;
import com.privitra.modernshare.client.controller.model.RepositoryDirectory;
import com.privitra.modernshare.client.controller.model.RepositoryFile;
import com.privitra.modernshare.client.controller.model.SvnEntry;
import com.privitra.modernshare.client.controller.model.UrlIndex;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;

import org.tigris.subversion.svnclientadapter.ISVNDirEntry;
import org.tigris.subversion.svnclientadapter.ISVNInfo;
import org.tigris.subversion.svnclientadapter.SVNClientException;
import org.tigris.subversion.svnclientadapter.SVNNodeKind;
import org.tigris.subversion.svnclientadapter.SVNRevision;
import org.tigris.subversion.svnclientadapter.SVNUrl;

/**
 * キャッシュ機構つきのSVNクライアント.
 *
 */
public class CachedSvnDelegate extends SvnClientDelegate {

  /** 本クラスのインスタンス。 */
  private static CachedSvnDelegate instance;

  /** オブジェクトキャッシュの参照子 */
  private UrlIndex cache = new UrlIndex();

  /**
   * コンストラクタ.
   */
  private CachedSvnDelegate() {
  }

  /**
   * インスタンスを取得します。
   *
   * @return インスタンス
   */
  public static CachedSvnDelegate getInstance() {
    // The delegate is built on the first call only; later calls return the same object and so
    // share its cache and its client.
    if (instance == null) {
      instance = new CachedSvnDelegate();
    }
    return instance;
  }

  /**
   * SVNリポジトリのコンテンツリストを取得します。
   *
   * @throws DelegateStateException 通信例外・ステータス異常
   */
  public ArrayList listRepository(String rootUrl) throws DelegateStateException {
    ArrayList entities = new ArrayList();
    SVNUrl url = toSvnUrl(rootUrl);
    ISVNDirEntry[] entries = null;
    try {
      // 対向リビジョン指定がHEADなため最新のリビジョンの状態でディレクトリ内容物が一覧される
      entries = svnClient.getList(url, SVNRevision.HEAD, false);
    } catch (SVNClientException e) {
      throw new DelegateStateException(rootUrl + "に対するリスト取得に失敗しました。(" + e.getMessage() + ")");
    }
    // Each entry is classified by node kind: directories become RepositoryDirectory and every
    // other kind becomes RepositoryFile. Both get the last changed revision as their revision and
    // as their last changed revision.
    for (int i = 0; i < entries.length; i++) {
      ISVNDirEntry entry = entries[i];
      // フォルダとファイルで異なるエントリを生成する。
      if (entry.getNodeKind() == SVNNodeKind.DIR) {
        SvnEntry rd = new RepositoryDirectory(entry.getPath(),
          entry.getSize(),
          entry.getLastCommitAuthor(),
          entry.getLastChangedDate(),
          entry.getLastChangedRevision().getNumber(),
          entry.getLastChangedRevision().getNumber(),
          rootUrl + "/" + entry.getPath(),
          "");
        entities.add(rd);
      } else {
        SvnEntry file = new RepositoryFile(entry.getPath(),
          entry.getSize(),
          entry.getLastCommitAuthor(),
          entry.getLastChangedDate(),
          entry.getLastChangedRevision().getNumber(),
          entry.getLastChangedRevision().getNumber(),
          rootUrl + "/" + entry.getPath(),
          "");
        entities.add(file);
      }
    }
    return entities;
  }

  /**
   * 指定したURLに対するリビジョンリストを取得します。
   *
   * @return 更新されたファイルリスト
   * @throws DelegateStateException 取得例外
   */
  public ArrayList listContents(String dirUrl) throws DelegateStateException {
    // The result comes entirely from the history walk and the cache in loadRevisionList; no
    // separate listing is made.
    return loadRevisionList(dirUrl);
  }

  /**
   * 指定されたURLに対する変更リビジョンリストを取得します。
   */
  private ArrayList loadRevisionList(String dirUrl) throws DelegateStateException {
    // ローカルのUrlを元に、リポジトリから最新のエントリを取得する。
    SVNUrl targetUrl = toSvnUrl(dirUrl);
    SVNRevision beginVersion = null;
    ISVNInfo info;
    try {
      info = svnClient.getInfo(targetUrl, SVNRevision.HEAD, SVNRevision.HEAD);
    } catch (SVNClientException e) {
      throw new DelegateStateException(dirUrl + "の情報取得(getInfo())が失敗しました。"
        + "通信エラーかデータセンタにデータが存在していない可能性があります。\n"
        + "リフレッシュをしてリスト情報を更新してください。",
        e);
    }
    // The HEAD URL is the key for the cache lookup after the walk, and each older entry's URL is
    // compared against it.
    String rootUrl = info.getUrlString();
    /*
     * リビジョン番号がエントリごとに異なるので、リポジトリ全体のエントリ群全ての情報を取得するためには、 始点のリビジョンを末尾（接続先、例：trunk）のリビジョン単位でリストを取得すればいい。
     * リストのリビジョンを遡りながら取得する。
     */
    do {
      // リビジョン情報を取得
      SvnEntry rd = toRepositoryItem(info);
      long rev = rd.getRevision();
      long lastRev = rd.getLastChangedRevision();
      // An entry reported under a different URL than at HEAD is not cached; the walk simply steps
      // one revision back.
      if (!rootUrl.equals(rd.getURL())) {
        beginVersion = new SVNRevision.Number(rev - 1);
      } else {
        // At a revision where this URL itself changed, the entry is looked up in the cache. A hit
        // returns the cached list for the URL. A miss stores it, then steps back one revision.
        if (rev == lastRev) {
          if (cache.contains(rd)) {
            commonContext.getLogger().debug("Cache hit: " + rd.getURL());
            return cache.getItems(rd.getURL());
          } else {
            cache.add(rd);
            // On a miss at revision 7 with last change 7, the entry is stored and the next query
            // asks for revision 6.
            beginVersion = new SVNRevision.Number(rev - 1);
          }
        } else {
          // Between changes the walk jumps straight to the last changed revision: with revision 10
          // and last change 7, the next query asks for 7, which then meets rev == lastRev.
          beginVersion = new SVNRevision.Number(lastRev);
        }
      }
      try {
        // Notifications to this delegate are switched off for each history query and restored in
        // finally, so a failed query still leaves the listener registered.
        this.removeNotifyListener();
        info = svnClient.getInfo(targetUrl, beginVersion, SVNRevision.HEAD);
      } catch (SVNClientException e1) {
        // A failing query ends the walk instead of raising an error; whatever was cached so far is
        // used below.
        break;
      } finally {
        this.addNotifyListener();
      }
    } while (info != null);
    // After the walk the result is whatever the cache holds for the HEAD URL, or a new empty list
    // when it holds nothing.
    ArrayList list = cache.getItems(rootUrl);
    if (list != null) {
      return list;
    }
    return new ArrayList();
  }

  /**
   * SVN情報からエントリを生成します.
   */
  private SvnEntry toRepositoryItem(ISVNInfo info) {
    // Size is always 0 here, unlike in listRepository; revision, last changed revision, URL and
    // repository UUID come from the info.
    SvnEntry rd = null;
    String name = info.getUrl().getLastPathSegment();
    String author = info.getLastCommitAuthor();
    Date changed = info.getLastChangedDate();
    long rev = info.getRevision().getNumber();
    long lastRev = info.getLastChangedRevision().getNumber();
    String rootUrl = info.getUrlString();
    String uuid = info.getUuid();
    if (SVNNodeKind.DIR == info.getNodeKind()) {
      rd = new RepositoryDirectory(name, 0, author, changed, rev, lastRev, rootUrl, uuid);
    } else {
      rd = new RepositoryFile(name, 0, author, changed, rev, lastRev, rootUrl, uuid);
    }
    return rd;
  }

  /**
   * リポジトリにあるファイルを削除します.
   *
   * @param files リポジトリに存在するファイルのSVNルート.
   * @throws DelegateStateException 削除例外
   */
  public void removeItems(SvnEntry[] files) throws DelegateStateException {
    java.util.List<SVNUrl> urls = new java.util.ArrayList<SVNUrl>();
    try {
      for (int i = 0; i < files.length; i++) {
        // Every URL is converted before anything is removed, so one malformed URL aborts the whole
        // call with no deletion.
        urls.add(new SVNUrl(files[i].getURL()));
      }
    } catch (MalformedURLException e2) {
      throw new DelegateStateException(userRepoPath + "に対するアドレス変換が失敗しました。");
    }
    SVNUrl[] svnUrls = urls.toArray(new SVNUrl[urls.size()]);
    try {
      // All URLs go to the server in a single remove call, with the current date and time as the
      // commit message.
      svnClient.remove(svnUrls, new java.util.Date().toString());
    } catch (SVNClientException e1) {
      throw new DelegateStateException("リモートファイルの削除に失敗しました。:" + e1.getMessage());
    }
  }

  /**
   * リポジトリにあるファイルをワーキングフォルダにエクスポートする.
   *
   * @param repoFile リポジトリのファイル
   * @param workDir ワーキングフォルダ
   * @throws DelegateStateException 処理の状態例外
   */
  public void exportItem(SvnEntry repoFile, File workDir) throws DelegateStateException {
    String url = repoFile.getURL();
    SVNUrl fromUrl = toSvnUrl(url);
    long revision = repoFile.getRevision();
    // The export uses the entry's own revision, not HEAD, so an entry produced by the history walk
    // exports that older content.
    SVNRevision toVersion = new SVNRevision.Number(revision);
    try {
      // The final true is passed as the adapter's force argument for writing into workDir.
      svnClient.doExport(fromUrl, workDir, toVersion, true);
    } catch (SVNClientException e) {
      throw new DelegateStateException("リモートファイル" + url + "のエキスポートに失敗しました。:" + e.getMessage());
    }
  }
}
