/*
 * Holds the client's settings in a single, lazily created JFace PreferenceStore. The private
 * constructor registers a default for every key, then points the store at a properties file in the
 * user's home directory and loads it over those defaults. Typed getters and setters wrap fixed
 * keys. Setters change only memory until store writes the file, and store does so only when the
 * store reports unsaved changes. The server password is kept encrypted and goes through the system
 * utility's crypt and decrypt, with one fixed key, on each set and get.
 */
package com.privitra.modernshare.client.controller.model;

import com.privitra.modernshare.ipcommon.SystemBase;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.jface.preference.PreferenceStore;

/**
 * アプリケーションプロパティ設定クラス.
 */
public class PropertyManager extends PreferenceStore {

  /** ベースとなるシステム環境情報 */
  private SystemBase sb;

  /** プロパティファイル名 */
  private String fileName;

  /** 環境情報のインスタンス */
  private static PropertyManager instance;

  /**
   * Constructor
   */
  private PropertyManager() {
    super();
    sb = SystemBase.getInstance();
    fileName = null;

    // 各機能のデフォルト条件を設定する
    setDefault("hotshot.client.system.X", "0"); // ウィンドウ座標
    // Window geometry defaults are strings but are read back with getInt, so with no saved values
    // getFramePosition returns {0, 0, 640, 480}.
    setDefault("hotshot.client.system.Y", "0"); // ウィンドウ座標
    setDefault("hotshot.client.system.W", "640"); // ウィンドウ座標
    setDefault("hotshot.client.system.H", "480"); // ウィンドウ座標

    setDefault("hotshot.server.host", "localhost");
    setDefault("hotshot.server.port", "17770");
    setDefault("hotshot.server.username", "anonymous");

    // The default password is stored already encrypted, so getPassword decrypts it the same way as
    // a value saved through setPassword.
    String result = sb.getSystemUtil().crypt("striketwice", "anonymous@localhost");
    setDefault("hotshot.server.password", result);

    try {
        // The local host name becomes the default client id; if it cannot be resolved, the process
        // exits with status -1 during construction and the first getInstance call does not return.
        InetAddress iaddr = InetAddress.getLocalHost();
        String hostname = iaddr.getHostName();
        setDefault("hotshot.client.id", hostname);
      } catch (UnknownHostException ex) {
        sb.getLogger().fatal("ローカルホスト名を取得できませんでした。");
        sb.getLogger().fatal("アプリケーションを終了します。");
        System.exit(-1);
      }
      
    // セキュアガード接続先
    setDefault("hotshot.client.sghost", "127.0.0.1");
    setDefault("hotshot.client.sgport", "65321");

    // サーバ側標準ポート番号
    setDefault("hotshot.server.svnserver.port", 3690);

    // クライアントのデフォルト条件
    setDefault("hotshot.client.duration", 3); // バックアップ遅延時間(秒)
    setDefault("hotshot.client.direction.pc2host", "true"); // PC→ホストフラグ
    setDefault("hotshot.client.maxcache", 12); // Undo情報キャッシュ数
    // Patterns are separated by spaces. The doubled space where the two string parts join yields
    // no empty pattern, because getIgnoreFilterList splits with StringTokenizer.
    setDefault("hotshot.client.ignorefilter",
        "*.bak *.swp ~$*.* ~*.tmp *.$$$ "
        + " README_HotShotFolder.txt *.hotshot-safestore"); // 除外フィルタ

    // ライセンスに関するデフォルト条件
    setDefault("hotshot.server.licensetype", "PERSONAL");

    // ネットワークに関するデフォルト条件
    setDefault("hotshot.network.tcpbufsz", 32 * 1024); // TCPバッファ・サイズ (バイト単位)
    setDefault("hotshot.network.connectiontimeout", 4000); // コネクション接続タイムアウト(ms)
    
    setDefault("hotshot.network.ssl.keystore.file", "jsse_client_ks"); // キーストアファイル名
    setDefault("hotshot.network.ssl.keystore.password", "jsse_client_ks_pass"); // キーストアパスワード
    
    // Joined with a forward slash; unlike getXMLFileName, this path is not normalized.
    fileName = sb.getUserHomeDirectory() + "/" + "HotShotClient.properties";
    setFilename(fileName);
    try {
      // A missing or unreadable file leaves every value at its default, and the failure is not
      // logged.
      load();
    } catch (IOException e) {
      // 読み込めない場合はデフォルト値のまま続行する
    }
  }
  
  /**
   * PropertyManagerのインスタンスを返す.
   * @return PropertyManagerのインスタンスの参照
   */
  public static PropertyManager getInstance() {
    // Created on the first call; later calls return the same instance, so the file is loaded only
    // once per process.
    if(instance == null) {
      instance = new PropertyManager();
    }
    return instance;
  }

  /**
   * アプリケーション環境毎に設定されたプロパティ設定を格納する.
   */
  public void store() {
    try {
      // save runs only when a value has changed since the last load or save, so calling store
      // without changes leaves the file untouched.
      if (needsSaving()) {
        save();
      }
    } catch (IOException ex) {
      sb.getLogger().warn("IOException saving properties into the file, HotShotClient.properties", ex);
    }
  }

  /**
   * アプリケーションウィンドウ座標を設定する.
   * @param x X位置
   * @param y Y位置
   * @param w 幅
   * @param h 高さ
   */
  public void setFramePosition(int x, int y, int w, int h) {
    setValue("hotshot.client.system.X", x);
    setValue("hotshot.client.system.Y", y);
    setValue("hotshot.client.system.W", w);
    setValue("hotshot.client.system.H", h);
  }

  /**
   * アプリケーションウィンドウ座標を返す.
   * @return x X位置, y Y位置, w 幅, h 高さ
   */
  public int[] getFramePosition() {
    int x = getInt("hotshot.client.system.X");
    int y = getInt("hotshot.client.system.Y");
    int w = getInt("hotshot.client.system.W");
    int h = getInt("hotshot.client.system.H");
    int[] pos = { x, y, w, h };
    return pos;
  }

  /**
   * ユーザ名を返す.
   * @return ユーザ名
   */
  public String getUsername() {
    return getString("hotshot.server.username");
  }

  /**
   * ユーザ名を設定する.
   * @param name ユーザ名
   */
  public void setUsername(String name) {
    setValue("hotshot.server.username", name);
  }

  /**
   * パスワードを返す.
   * @return パスワード
   */
  public String getPassword() {
    // The stored value is decrypted with the same key that setPassword and the default use for
    // encryption.
    String p = getString("hotshot.server.password");
    String result = sb.getSystemUtil().decrypt("striketwice", p);
    return result;
  }
  
  /**
   * パスワードを設定する.
   * @param password パスワード
   */
  public void setPassword(String password) {
    String result = sb.getSystemUtil().crypt("striketwice", password);
    setValue("hotshot.server.password", result);
  }

  /**
   * アカウントを含む svn の URLを返す.
   * @return URL
   */
  public String getTargetSVNURL(String account) {
    String url = "svn://" + getSecureGuardHost()
        + ":" + getSecureGuardPort()
        + "/" + account;
    return url;
  }

  /**
   * svn の URLを返す.
   * @return URL
   */
  public String getTargetSVNURL() {
    String url = "svn://" + getSecureGuardHost()
        + ":" + getSecureGuardPort() + "/";
    return url;
  }

  /**
   * Corbaloc情報を返す.
   * @return Corbaloc
   */
  public String getTargetCorbaloc() {
    // Uses the admin host and port; with defaults the host part is localhost:17770, followed by
    // the fixed object path.
    String url = "corbaloc:ssliop:1.2@"
        + getAdminHost()
        + ":" + String.valueOf(getAdminPort())
        + "/StandardImplName/MyFactory_poa/MyFactory";
    return url;
  }

  /**
   * Admin Webのホスト名を返す.
   * @return ホスト名
   */
  public String getAdminHost() {
    return getString("hotshot.server.host");
  }
  
  /**
   * Admin Webのポート番号を返す.
   * @return ポート番号
   */
  public int getAdminPort() {
    return getInt("hotshot.server.port");
  }

  /**
   * svnのホスト名を返す.
   * @return ホスト名
   */
  public String getSVNHost() {
    // The svn host and the admin host share one key, so setSVNHost also changes the host used by
    // getTargetCorbaloc.
    return getAdminHost();
  }
  
  /**
   * svnのホスト名を設定する.
   * @param host ホスト名
   */
  public void setSVNHost(String host) {
    setValue("hotshot.server.host", host);
  }

  /**
   * svnのポート番号を返す.
   * @return ポート番号
   */
  public int getSVNPort() {
    // The svn port has its own key, with default 3690, and is independent of the admin port.
    return getInt("hotshot.server.svnserver.port");
  }
  
  /**
   * svnのポート番号を設定する.
   * @param port ポート番号
   */
  public void setSVNPort(int port) {
    setValue("hotshot.server.svnserver.port", port);
  }

  /**
   * セキュアガードのホスト名を返す.
   * @return ホスト名
   */
  public String getSecureGuardHost() {
    return getString("hotshot.client.sghost");
  }

  /**
   * セキュアガードのポート番号を設定する.
   * @param port ポート番号
   */
  public void setSecureGuardPort(int port) {
    setValue("hotshot.client.sgport", port);
  }
  
  /**
   * セキュアガードのポート番号を返す.
   * @return ポート番号
   */
  public int getSecureGuardPort() {
    return getInt("hotshot.client.sgport");
  }

  /**
   * バックアップ時間間隔を返す.
   * @return 遅延時間
   */
  public int getDuration() {
    return getInt("hotshot.client.duration");
  }

  /**
   * バックアップ時間間隔を設定する.
   * @param duration バックアップ時間間隔
   */
  public void setDuration(int duration) {
    setValue("hotshot.client.duration", duration);
  }

  /**
   * PC→Hostモードを返す.
   * @return モード
   */
  public boolean isPc2Host() {
    return getBoolean("hotshot.client.direction.pc2host");
  }

  /**
   * PC→Hostモードを設定する.
   */
  public void setPc2Host(boolean b) {
    setValue("hotshot.client.direction.pc2host", b);
  }

  /**
   * 最大キャッシュ可能なリビジョン数を設定する.
   */
  public void setMaxCache(int c) {
    setValue("hotshot.client.maxcache", c);
  }
  
  /**
   * 最大キャッシュ可能なリビジョン数を返す.
   * @return リビジョン数
   */
  public int getMaxCache() {
    return getInt("hotshot.client.maxcache");
  }
  
  /**
   * TCP Sendバッファサイズを返す.
   * @return TCP Sendバッファサイズ
   */
  public int getTcpBufSz() {
    return getInt("hotshot.network.tcpbufsz");
  }
  
  /**
   * フィルタ一覧を返す.
   * @return フィルタ一覧
   */
  public String[] getIgnoreFilterList() {
    ArrayList<String> list = new ArrayList<String>();
    String f = getString("hotshot.client.ignorefilter");
    // Splits on spaces only: runs of spaces produce no empty entries, and an empty value gives an
    // empty array. The default value yields seven patterns.
    StringTokenizer st = new StringTokenizer(f, " ");
    while(st.hasMoreTokens()) {
      String s = st.nextToken();
      list.add(s);
    }
    list.trimToSize();
    return list.toArray(new String[list.size()]);
  }
  
  /**
   * タイムアウト値を設定する.
   * @param value タイムアウト値(ミリ秒単位)
   */
  public void setConnectionTimeout(int value) {
    setValue("hotshot.network.connectiontimeout", value);
  }
  
  /**
   * タイムアウト値を返す.
   * @return タイムアウト値(ミリ秒単位)
   */
  public int getConnectionTimeout() {
    return getInt("hotshot.network.connectiontimeout");
  }
  
  /**
   * keystoreの名称を設定する.
   * @param s keystoreの名称
   */
  public void setKeystore(String s) {
    setValue("hotshot.network.ssl.keystore.file", s);
  }
  
  /**
   * keystoreの名称を返す.
   * @return s keystoreの名称
   */
  public String getKeystore() {
    return getString("hotshot.network.ssl.keystore.file");
  }
  
  /**
   * keystoreのパスワードを設定する.
   * @param s keystoreのパスワード
   */
  public void setKeystorePass(String s) {
    setValue("hotshot.network.ssl.keystore.password", s);
  }
  
  /**
   * keystoreのパスワードを返す.
   * @return s keystoreのパスワード
   */
  public String getKeystorePass() {
    return getString("hotshot.network.ssl.keystore.password");
  }
  
  /**
   * クライアントIDを設定する.
   * @param s クライアントID
   */
  public void setClientId(String s) {
    setValue("hotshot.client.id", s);
  }
  
  /**
   * クライアントIDを返す.
   * @return クライアントID
   */
  public String getClientId() {
    return getString("hotshot.client.id");
  }
  
  /**
   * XMLファイル名を返す.
   * @return XMLファイル名
   */
  public String getXMLFileName() {
    String path = sb.getUserHomeDirectory() + "/" + "HotShotClient.xml";
    // normalize converts separators to the platform's form and collapses . and .. segments; it
    // returns null if the path climbs above its root.
    return FilenameUtils.normalize(path);
  }
  
  /**
   * 設定ファイル名を返す.
   * @return 設定ファイル名
   */
  public String getPropFileName() {
    // Returns the path fixed in the constructor; nothing in this class changes it afterwards.
    return fileName;
  }
}
