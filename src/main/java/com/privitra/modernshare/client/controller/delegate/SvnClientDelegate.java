/*
 * Holds the low-level SVN operations built on one ISVNClientAdapter per instance, and listens to
 * that client's notifications, forwarding logged messages to the message bus. Connection state is
 * static and so shared by every instance. connectWith fills the server and user repository URLs,
 * which checkAccountRegistered, the root listing, checkTagNotExists, listDirectories and
 * removeFolder then read, so a successful connect must come before them. Ignore patterns are read
 * from settings once, in the constructor, and applied by applyIgnorePatterns. Adapter failures are
 * rethrown as delegate exceptions carrying a readable message.
 */
package com.privitra.modernshare.client.controller.delegate;

import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateConfigException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateResourceException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;
import com.privitra.modernshare.client.controller.model.AppPreferences;
import com.privitra.modernshare.client.controller.model.RepositoryDirectoryItem;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.client.events.MessageNotifier;
import com.privitra.modernshare.client.events.ProgressNotifier;
import com.privitra.modernshare.ipcommon.AppEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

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
 * SVN接続における低レイヤ処理を行う。
 * {@link org.tigris.subversion.svnclientadapter.ISVNClientAdapter}を利用し、
 * モダンシェアに必要なコマンド化された処理を提供する.
 */
public class SvnClientDelegate implements ISVNNotifyListener {

	/** アプリケーション固有のコンテキスト設定 */
	protected static AppEnvironment commonContext = AppEnvironment.getInstance();

	/** アプリケーション固有の設定 */
	protected static AppPreferences settings = AppPreferences.getInstance();

	/** 通知バス */
	protected static MessageNotifier eventBus = MessageNotifier.getInstance();

	/** 進行状況の通知 */
	protected static ProgressNotifier progressNotifier = ProgressNotifier.getInstance();

	/** ユーザのリポジトリのURL */
	protected static SVNUrl userRepoUrl = null;

	/**
	 * Plain-string form of userRepoUrl. connectWith compares it with the configured URL to detect
	 * an existing connection, and other methods build child URLs from it.
	 */
	protected static String userRepoPath = null;

	/** サーバのルートのURL */
	protected static SVNUrl serverUrl = null;

	/**
	 * String form of serverUrl, as read from settings at the last full connect.
	 */
	protected static String serverUrlString = null;

	/** 実際に接続に使用するクライアント */
	protected ISVNClientAdapter svnClient = null;

	/** 接続済み判定フラグ */
	protected boolean connected = false;

	/** 除外フィルタパターン */
	private String[] ignorePatterns = null;

	/**
	 * User of the last connectWith call, used in error messages; it is set even when the
	 * connection then fails.
	 */
	private String username = null;

	/**
	 * JavaHL setup errors are ignored here, so a failure shows up only when no preferred client
	 * type can be found. That case logs a fatal message and exits the process with status -1.
	 */
	public SvnClientDelegate() {
		String type = null;
		try {
			JhlClientAdapterFactory.setup();
		} catch (SVNClientException e) {
		}
		try {
			type = SVNClientAdapterFactory.getPreferredSVNClientType();
		} catch (SVNClientException e) {
			commonContext.getLogger().fatal("JhlClientAdapter: アダプタの初期化に失敗しました。アプリケーションを強制終了します。(" + e.getMessage() + ")", e);
			System.exit(-1);
		}
		svnClient = SVNClientAdapterFactory.createSVNClient(type);
		// The delegate registers itself on its own client, so adapter notifications arrive through
		// the log methods below.
		addNotifyListener();
		// Patterns are read once here; later changes to the settings do not reach this instance.
		ignorePatterns = settings.getIgnoreFilters();
	}

	protected void addNotifyListener() {
		svnClient.addNotifyListener(this);
	}

	protected void removeNotifyListener() {
		svnClient.removeNotifyListener(this);
	}

	/**
	 * デフォルトのログインユーザで、接続を実行します。<br>
	 * Spec: シェアフォルダへの接続を行う。<br>
	 * 
	 * @throws DelegateResourceException
	 */
	public void connect() throws DelegateResourceException {
		connectWith(settings.getUsername(), settings.getPassword());
	}

	/**
	 * 指定したユーザ名のユーザとして、接続を開始する.
	 * 
	 * @param username
	 * @param password
	 */
	public void connectWith(String username, String password) throws DelegateResourceException {
		// Credentials are applied to the client before the connected check; calling this again
		// with another user builds that user's repository URLs anew.
		commonContext.getLogger().debug("接続を開始します。(" + username + ")");
		this.username = username;

		svnClient.setUsername(username);
		svnClient.setPassword(password);

		// An existing connection is reused only when the configured URL for this user equals the
		// shared userRepoPath. The new credentials are already on the client, and the ping is
		// skipped.
		if (this.connected && settings.getSvnUrl(username).equals(userRepoPath)) {
			commonContext.getLogger().debug("接続済みです。(" + username + ")");
			return;
		}
		serverUrlString = settings.getSvnRootUrl();
		// The shared paths are overwritten before conversion, so on a malformed URL userRepoPath
		// already holds the new value while connected is false.
		userRepoPath = settings.getSvnUrl(username);

		try {
			userRepoUrl = new SVNUrl(userRepoPath);
			serverUrl = new SVNUrl(serverUrlString);
		} catch (MalformedURLException e) {
			this.connected = false;
			throw new DelegateResourceException(userRepoPath + "に対するアドレス変換が失敗しました。(" + e.getMessage() + ")", e);
		}
		try {
			commonContext.getLogger().debug(settings.getServerHost() + "へのpingを行います。");
			// Fetching the server root info serves as a reachability check; any client error is
			// reported as a timeout and leaves connected false.
			svnClient.getInfo(serverUrl);
		} catch (SVNClientException e) {
			this.connected = false;
			throw new DelegateResourceException("データセンタ" + settings.getServerHost()
					+ "へ接続中にタイムアウトが発生しました。データセンタのホスト情報を確認してください。", e);
		}

		commonContext.getLogger().debug("接続が成功しました。(" + username + ")");

		this.connected = true;
	}

	/**
	 * バージョン管理除外パターンの適用
	 * 
	 * @param dir
	 * @throws DelegateStateException
	 */
	public void applyIgnorePatterns(File dir) throws DelegateStateException {
		List<String> ignores = new ArrayList<String>();
		// The pattern array is copied into a list for the adapter call; the same patterns are set
		// on every directory passed in.
		for (int i = 0; i < ignorePatterns.length; i++) {
			ignores.add(ignorePatterns[i]);
		}
		try {
			svnClient.setIgnoredPatterns(dir, ignores);
		} catch (SVNClientException e) {
			throw new DelegateStateException(dir.getAbsolutePath() + "への除外パターン設定に失敗しました。", e);
		}
	}

	/**
	 * 現在接続しているユーザが、サーバぶにリポジトリに登録されているか確認します.
	 * リポジトリディレクトリの存在チェック.
	 */
	public void checkAccountRegistered() throws DelegateConfigException {
		try {
			// Only existence matters: any error fetching the user repository's info is taken to
			// mean the account is not registered.
			svnClient.getInfo(userRepoUrl);
		} catch (SVNClientException e) {
			throw new DelegateConfigException("データセンタに、アカウント" + this.username + "は登録されていません。", e);
		}
	}

	/**
	 * Lists only the immediate children of the user repository at HEAD, without recursion.
	 */
	private ISVNDirEntry[] listRootEntries() throws DelegateStateException {
		ISVNDirEntry[] results = null;
		try {
			results = svnClient.getList(userRepoUrl, SVNRevision.HEAD, false);
		} catch (SVNClientException e) {
			throw new DelegateStateException("アカウント" + this.username + "に対するタグ名リストの取得に失敗しました。", e);
		}
		return results;
	}

	/**
	 * 指定するタグ名が、すでに登録されていないか確認（重複登録不可）.
	 * 
	 * @param dirName
	 * @throws DelegateStateException
	 * @throws DelegateException
	 */
	public void checkTagNotExists(String dirName) throws DelegateStateException, DelegateException {
		ISVNDirEntry[] results = listRootEntries();
		for (int i = 0; i < results.length; i++) {
			// Names are compared case-insensitively, so "Docs" clashes with an existing "docs";
			// root files count as well as directories.
			if (results[i].getPath().equalsIgnoreCase(dirName)) {
				throw new DelegateException("タグ名" + dirName + "は、既にデータセンタに登録されています。");
			}
		}
	}

	/**
	 * 現在の接続アカウントに対する、タグディレクトリをリポジトリから取得します. Gets the specified repository entities.
	 * 
	 * @throws DelegateStateException
	 */

	public ArrayList listDirectories() throws DelegateStateException {
		ArrayList entities = new ArrayList();

		ISVNDirEntry[] results = listRootEntries();

		for (int i = 0; i < results.length; i++) {
			ISVNDirEntry result = results[i];
			String name = result.getPath();
			long size = result.getSize();
			String lastAuthor = result.getLastCommitAuthor();
			java.util.Date changeDate = result.getLastChangedDate();
			long revision = result.getLastChangedRevision().getNumber();
			long lastRevision = result.getLastChangedRevision().getNumber();
			// Only directories are kept. Both revision fields carry the last changed revision, and
			// each URL is the user repository path plus the entry name.
			if (result.getNodeKind() == SVNNodeKind.DIR) {
				entities.add(new RepositoryDirectoryItem(name, size, lastAuthor, changeDate, revision, lastRevision,
						userRepoPath + "/" + name, ""));
			}
		}

		return entities;
	}

	/**
	 * Converts a string to an SVNUrl, turning MalformedURLException into DelegateStateException so
	 * callers handle one exception type.
	 */
	protected SVNUrl toSvnUrl(String urlString) throws DelegateStateException {
		SVNUrl url = null;
		try {
			url = new SVNUrl(urlString);
		} catch (MalformedURLException e) {
			throw new DelegateStateException(urlString + "に対するアドレス変換が失敗しました。(" + e.getMessage() + ")", e);
		}
		return url;
	}

	/**
	 * 指定したタグを削除します.
	 * 
	 * @param dirName
	 * @throws DelegateStateException
	 */
	public void removeFolder(String dirName) throws DelegateStateException {
		// リポジトリフォルダを削除する。
		SVNUrl targetDir = toSvnUrl(userRepoPath + "/" + dirName);
		// 削除のコミット
		String message = "Unregister deletion at" + new java.util.Date().toString();

		try {
			// The remove acts directly on the repository URL as one commit, with no working copy
			// involved.
			svnClient.remove(new SVNUrl[] { targetDir }, message);
		} catch (SVNClientException e) {
			throw new DelegateStateException("データセンタにあるフォルダ" + dirName + "の削除に失敗しました。(" + targetDir.toString() + ")",
					e);
		}
	}

	/**
	 * ワーキングコピーのコミットを行います。
	 * 
	 * @param syncDir
	 * @param tmpFiles
	 * @throws DelegateStateException
	 */
	public void commitAndNotify(File syncDir, File[] tmpFiles) throws DelegateStateException {
		try {
			// Spec: テンポラリフォルダの中身をコミット、或いは追加します。
			String message = "Committed at " + new java.util.Date().toString();
			// The whole sync folder is committed recursively in one commit; the success event
			// fires only after it returns.
			this.svnClient.commit(new File[] { syncDir }, message, true);
			eventBus.fireMessage(new MessageEvent(this, "データセンタへの同期コミットが正常に終了しました。", MessageLevel.INFO));
		} catch (SVNClientException e) {
			// On failure every listed temp file that no longer exists is recreated as an empty
			// file, with touch errors ignored. The failure is then raised without the adapter's
			// message.
			for (int i = 0; i < tmpFiles.length; i++) {
				File file = tmpFiles[i];
				if (!file.exists()) {
					try {
						FileUtils.touch(file);
					} catch (IOException e1) {
					}
				}
			}
			throw new DelegateStateException("データセンタへの同期コミットに失敗しました。");
		}
	}

	public void logCommandLine(String cmdLine) {
		// Line breaks are flattened, CR dropped and LF turned into a space, so each command logs
		// as one debug line.
		cmdLine = cmdLine.replace("\r", "");
		cmdLine = cmdLine.replace("\n", " ");
		commonContext.getLogger().debug("Enter logCommandLine : " + cmdLine);
	}

	public void logCompleted(String commandName) {
		eventBus.fireMessage(new MessageEvent(this, commandName, MessageLevel.INFO));
	}

	public void logError(String commandName) {
		// The same flattening is applied before the text goes out as an ERROR event.
		commandName = commandName.replace("\r", "");
		commandName = commandName.replace("\n", " ");
		eventBus.fireMessage(new MessageEvent(this, commandName, MessageLevel.ERROR));
	}

	public void logMessage(String commandName) {
		eventBus.fireMessage(new MessageEvent(this, commandName, MessageLevel.INFO));
	}

	/**
	 * Only the path is forwarded; the revision number is not part of the event.
	 */
	public void logRevision(long revision, String path) {
		eventBus.fireMessage(new MessageEvent(this, path, MessageLevel.INFO));
	}

	/**
	 * File notifications and command codes are ignored.
	 */
	public void onNotify(File file, SVNNodeKind kind) {
	}

	public void setCommand(int command) {
	}
}
