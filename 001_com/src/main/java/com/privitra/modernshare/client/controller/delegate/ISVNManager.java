/*
 * Wraps a Subversion client adapter to check a remote account, list and delete its top-level
 * folders (tags) and commit a local tree, and it relays the adapter's notifications as log events.
 * The constructor picks an adapter, registers this object as its listener and loads the ignore
 * patterns. connect must succeed before the account, tag and delete methods run, because they read
 * the URL fields that connect fills. Those URL fields are static, so every instance shares them,
 * and the latest connect decides which account the others address.
 */
package com.privitra.modernshare.client.controller.delegate;

import com.privitra.modernshare.client.controller.delegate.exceptions.AccountNotFoundException;
import com.privitra.modernshare.client.controller.delegate.exceptions.ConnectionFailException;
import com.privitra.modernshare.client.controller.delegate.exceptions.InternalFailException;
import com.privitra.modernshare.client.controller.delegate.exceptions.TagExistException;
import com.privitra.modernshare.client.controller.model.PropertyManager;
import com.privitra.modernshare.client.controller.model.SVNRoot;
import com.privitra.modernshare.client.events.GUIEventSource;
import com.privitra.modernshare.client.events.LogEvent;
import com.privitra.modernshare.client.events.LogEventSource;
import com.privitra.modernshare.client.events.LogEventType;
import com.privitra.modernshare.ipcommon.SystemBase;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.tigris.subversion.svnclientadapter.ISVNClientAdapter;
import org.tigris.subversion.svnclientadapter.ISVNDirEntry;
import org.tigris.subversion.svnclientadapter.ISVNNotifyListener;
import org.tigris.subversion.svnclientadapter.SVNClientAdapterFactory;
import org.tigris.subversion.svnclientadapter.SVNClientException;
import org.tigris.subversion.svnclientadapter.SVNNodeKind;
import org.tigris.subversion.svnclientadapter.SVNRevision;
import org.tigris.subversion.svnclientadapter.SVNUrl;
import org.tigris.subversion.svnclientadapter.javahl.JhlClientAdapterFactory;

/**
 * SVNのJavaHLインターフェースラッパー
 *
 */

public class ISVNManager implements ISVNNotifyListener {
    
    //-----
    //クラス変数
    //-----
    
    protected static SystemBase sb = SystemBase.getInstance();
    /**
     * Supplies the username, password, target URLs, admin host and ignore patterns read below.
     */
    protected static PropertyManager propmgr = PropertyManager.getInstance();
    protected static LogEventSource logEventSource = LogEventSource.getInstance();
    protected static GUIEventSource guiEventSource = GUIEventSource.getInstance();
    /**
     * Shared across all instances; connect overwrites these, so the tag, account and delete
     * methods act on whichever account connected last.
     */
    protected static SVNUrl svnAccounturl = null;
    protected static String accounturl = null;
    protected static SVNUrl svnHosturl = null;
    protected static String hosturl = null;
    
    //-----
    //インスタンス変数
    //-----
    
    protected ISVNClientAdapter svnClient = null;
    
    /**
     * Becomes true only after the host probe in connect succeeds, and is reset to false when URL
     * parsing or the probe fails.
     */
    protected boolean bConnected = false;
    
    /**
     * Read once in the constructor, so property changes made later are not seen by this instance.
     */
    private String [] ignoredfilter = null;

    private String account = null;
    
    //-----
    //コンストラクター
    //-----
    
    public ISVNManager() {

		//JavaHLアダプターを初期化する。失敗しても処理を続行する。
    	try {
    		// A failure here is ignored; the process ends only if the preferred-type lookup below
    		// also fails.
    		JhlClientAdapterFactory.setup();
    	} catch (SVNClientException e) {
    		// do nothing!!
    	}

      //環境に応じた、最適なSubversion実装アダプターを選択する
      String bestClientType = null;
		try {
			bestClientType = SVNClientAdapterFactory.getPreferredSVNClientType();
		} catch (SVNClientException ex) {
			sb.getLogger().fatal("JhlClientAdapter: アダプタの初期化に失敗しました。アプリケーションを強制終了します。("+ex.getMessage()+")", ex);
			// Ending the process here means the constructor never returns an instance without a
			// client adapter.
			System.exit(-1);
		}

      //Subversion実装アダプターを実装する。
      svnClient = SVNClientAdapterFactory.createSVNClient(bestClientType);
      //Subversionのイベント通知ハンドラを追加する。
      addNotifyListener();

      ignoredfilter = propmgr.getIgnoreFilterList();
    }

    //-----
    //SVNClientFactory通知ハンドラ
    //-----
    
    protected void addNotifyListener() {
        // Registers this object so the callback methods at the end of the class receive the
        // adapter's events.
        svnClient.addNotifyListener(this);
    }
    
    protected void removeNotifyListener() {
        svnClient.removeNotifyListener(this);
    }
    
    //-----
    //コネクション管理
    //-----
    
    public void connect() throws ConnectionFailException {
        // Uses the stored credentials; the two-argument form holds all the logic.
        String account = this.propmgr.getUsername();
        String password = this.propmgr.getPassword();
        this.connect(account, password);
    }
    
    public void connect(String account, String password) throws ConnectionFailException {
        sb.getLogger().debug("接続を開始します。("+account+")");
        // Kept for the error messages of existAccount and the tag methods.
        this.account = account;
        svnClient.setUsername(account);
        svnClient.setPassword(password);
        
        // Credentials are always applied before this check; a second call with a different
        // account builds that account's URLs anew.
        if (this.bConnected && this.propmgr.getTargetSVNURL(account).equals(this.accounturl)) {
            sb.getLogger().debug("接続済みです。("+account+")");
            return;
        }
        
        //URLの生成
        this.hosturl = this.propmgr.getTargetSVNURL();
        this.accounturl = this.propmgr.getTargetSVNURL(account);

        //ターゲット接続URL文字列に対するアドレスを生成する。
        try {
            // Both URLs are parsed before any network call; a malformed one fails here, after the
            // static string fields have already been overwritten.
            this.svnAccounturl = new SVNUrl(this.accounturl);
            this.svnHosturl = new SVNUrl(this.hosturl);
        } catch (MalformedURLException ex) {
            bConnected = false;
            throw new ConnectionFailException(this.accounturl+"に対するアドレス変換が失敗しました。("+ex.getMessage()+")", ex);
        }

        try {
        	sb.getLogger().debug(propmgr.getAdminHost() +"へのpingを行います。");
        	// getInfo on the host URL serves as a reachability probe; every SVNClientException is
        	// reported with the same timeout message, whatever its cause.
        	svnClient.getInfo(this.svnHosturl);
        } catch (SVNClientException ex) {
        	bConnected = false;
            throw new ConnectionFailException("データセンタ"+this.propmgr.getAdminHost()+"へ接続中にタイムアウトが発生しました。データセンタのホスト情報を確認してください。", ex);
        }
        sb.getLogger().debug("接続が成功しました。("+account+")");
        bConnected = true;
    }

    //-----
    //ユーティリティ
    //-----
    
    public void addIgnoredFilter(File file) throws InternalFailException {
        // Copies the array into the list form that setIgnoredPatterns takes; the filter read in
        // the constructor must be non-null.
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < this.ignoredfilter.length; i++) {
            list.add(this.ignoredfilter[i]);
		}
        try {
            this.svnClient.setIgnoredPatterns(file, list);
		} catch (SVNClientException ex) {
            throw new InternalFailException(file.getAbsolutePath()+"への除外パターン設定に失敗しました。", ex);
		}
    }
    
    //-----
    //ユーザーアカウント管理
    //-----
    
    public void existAccount() throws AccountNotFoundException {
        try {
            // Any failure of getInfo, not only a missing path, is reported as an unregistered
            // account.
            this.svnClient.getInfo(this.svnAccounturl);
		} catch (SVNClientException ex) {
            throw new AccountNotFoundException("データセンタに、アカウント"+this.account+"は登録されていません。", ex);
		}
    }
    
    //-----
    //タグ管理
    //-----
    
    private ISVNDirEntry[] _getTagNames() throws InternalFailException {
    	ISVNDirEntry [] entries = null;
        try {
        	// Non-recursive listing at HEAD, so only the direct children of the account URL are
        	// returned; each child is a candidate tag.
        	entries = this.svnClient.getList(svnAccounturl, SVNRevision.HEAD, false);
		} catch (SVNClientException ex) {
            throw new InternalFailException("アカウント"+this.account+"に対するタグ名リストの取得に失敗しました。", ex);
		}
		return entries;
    }
    
    public void existTagName(String tagName) throws InternalFailException, TagExistException {
    	ISVNDirEntry [] tagnames = this._getTagNames();
    	for (int i = 0; i < tagnames.length; i++) {
        	String tgname = tagnames[i].getPath();
        	// Case-insensitive, so asking for "Tag1" when "tag1" already exists throws
        	// TagExistException.
        	if (tgname.equalsIgnoreCase(tagName)) {
    			throw new TagExistException("タグ名"+tagName+"は、既にデータセンタに登録されています。");
        	}
    	}
    }
    
    public ArrayList<SVNRoot> getTagNames() throws InternalFailException {
        ArrayList<SVNRoot> list = new ArrayList<SVNRoot>();
        
        ISVNDirEntry [] tagnames = this._getTagNames();
        for (int i = 0; i < tagnames.length; i++) {
        	ISVNDirEntry entry = tagnames[i];
            String name = entry.getPath();
            long fsize = entry.getSize();
            String author = entry.getLastCommitAuthor();
            Date lcdate = entry.getLastChangedDate();
            long revision = entry.getLastChangedRevision().getNumber();
            // Both revision arguments passed to SVNRoot hold the same last-changed revision.
            long lcrevision = revision;
            SVNNodeKind kind = entry.getNodeKind();
            // Only directories become SVNRoot entries, so plain files under the account URL are
            // skipped; for an entry "t1" the stored URL is the account URL plus "/t1".
            if (kind == SVNNodeKind.DIR) {
                list.add(new SVNRoot(name, fsize, author, lcdate, revision, lcrevision, this.accounturl+"/"+name, ""));
            }
		}
        return list;
    }
    
    //-----
    //ディレクトリ操作
    //-----
    
    protected SVNUrl createSVNUrl(String url) throws InternalFailException {
        SVNUrl u = null;
        try {
			u = new SVNUrl(url);
		} catch (MalformedURLException ex) {
            throw new InternalFailException(url+"に対するアドレス変換が失敗しました。("+ex.getMessage()+")", ex);
		}
		return u;
    }

    
    public void deleteRemoteFolder(String tagName) throws InternalFailException {
    	// tagName is appended as-is, so it must already be a valid URL path segment.
    	SVNUrl u = this.createSVNUrl(this.accounturl+"/"+tagName);
        final String msg = "Unregister deletion at"+new Date().toString();
        try {
			// Removing by URL commits the deletion directly on the server, with no working copy
			// involved.
			this.svnClient.remove(new SVNUrl[] {u}, msg);
		} catch (SVNClientException ex) {
            throw new InternalFailException("データセンタにあるフォルダ"+tagName+"の削除に失敗しました。("+u.toString()+")", ex);
		}
    }
     
    
    //-----
    //コミット(登録)
    //-----

    public void commitDirectory(File rootpath, File [] pathes) throws InternalFailException {
        try {
            String msg = "Committed at "+new Date().toString();
            // Only rootpath is committed, recursively; the pathes array is used only on failure.
            this.svnClient.commit(new File[] {rootpath}, msg, true);
    		logEventSource.fireEvent(new LogEvent(this, "データセンタへの同期コミットが正常に終了しました。", LogEventType.INFO));
		} catch (SVNClientException ex) {

       		// On a failed commit, each listed file that no longer exists is recreated as an empty
       		// file, and touch errors are ignored; the exception thrown afterwards carries only a
       		// message, not the adapter's cause.
       		for (int i = 0; i < pathes.length; i++) {
       			if (!pathes[i].exists()) {
        		try {
        			FileUtils.touch(pathes[i]);
        		} catch (IOException e) {
        			// do nothing!!
        		}
       	     }
       		}
    		
			throw new InternalFailException("データセンタへの同期コミットに失敗しました。");
		}
    }

    
    //-----
    //SVNNotifyListenerインターフェース
    //-----

    /**
     * Subversionの実行コマンドラインを取得するイベントを通知するハンドラです。
     */
     public void logCommandLine(String msg) {
         // Removes carriage returns and turns newlines into spaces so a multi-line command logs on
         // one line.
         msg = msg.replace("\r", "");
         msg = msg.replace("\n", " ");
         sb.getLogger().debug("Enter logCommandLine : "+msg);
    }

     /**
      * Subversionの実行コマンドを通知するイベントハンドラです。
      *
     */
    public void setCommand(int command) {
    }
    
    /**
     * Completion messages from the adapter are forwarded to log listeners at INFO level.
     */
    public void logCompleted(String msg) {
        //ログイベントへ出力する。
        logEventSource.fireEvent(new LogEvent(this, msg, LogEventType.INFO));
    }

    /**
     * Subversionの実行に伴い、エラーが発生したことを通知するイベントハンドラです。
     *
     */
     public void logError(String msg) {
        // Flattened the same way as logCommandLine before being sent as an ERROR event.
        msg = msg.replace("\r", "");
        msg = msg.replace("\n", " ");
        //Subversionからの出力ログを出力する。
        logEventSource.fireEvent(new LogEvent(this, msg, LogEventType.ERROR));
    }

    /**
     * Per-path notifications are ignored; only the text callbacks produce log events.
     */
    public void onNotify(File path, SVNNodeKind nodeKind) {
    }

    public void logMessage(String msg) {
        //Subversionからの出力ログを出力する。
        logEventSource.fireEvent(new LogEvent(this, msg, LogEventType.INFO));
    }

    /**
     * Only the message is forwarded; the revision number is not included in the event.
     */
    public void logRevision(long revision, String msg) {
        //イベントログへ出力する。
        logEventSource.fireEvent(new LogEvent(this, msg, LogEventType.INFO));
    }
}
