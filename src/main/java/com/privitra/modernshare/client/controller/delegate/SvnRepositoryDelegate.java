/*
 * Creates, checks and deletes per-account directories in a Subversion repository through the
 * inherited svnClient. Each operation first turns a URL from AppPreferences into an SVNUrl, then
 * calls the client. A MalformedURLException or SVNClientException is converted into a
 * DelegateStateException that carries only the localized message. An account exists when a
 * non-recursive HEAD listing of the root URL has an entry whose path equals the ID, ignoring case,
 * and createAccount and deleteExistingSpace build on that check. getInstance hands out a lazily
 * created shared instance.
 */
package com.privitra.modernshare.client.controller.delegate;

import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateConfigException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateFailureException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;
import com.privitra.modernshare.client.controller.model.AppPreferences;

import java.net.MalformedURLException;

import org.tigris.subversion.svnclientadapter.ISVNDirEntry;
import org.tigris.subversion.svnclientadapter.SVNClientException;
import org.tigris.subversion.svnclientadapter.SVNRevision;
import org.tigris.subversion.svnclientadapter.SVNUrl;

/**
 * Subversionリポジトリクライアントです。Subversionのリポジトリリソースを作成・削除
 * します。
 *
 */
public class SvnRepositoryDelegate extends SvnClientDelegate {
	
	/**
	 * Set on the first getInstance call and reused after that; the public constructor can still
	 * create further instances.
	 */
	private static SvnRepositoryDelegate instance = null;
	
	/**
	 * デフォルトコンストラクタです。
	 */		
	public SvnRepositoryDelegate() {
		
		super();
		
	}
	
	
	/**
	 * アカウント単位のリソースを作成します。
	 * @param	accountID リソース名
	 * @throws	DelegateStateException
	 * @throws	DelegateFailureException
	 * @see		#deleteSpace
	 * @see		#deleteExistingSpace
	 */
	public void createAccount(final String accountID) throws DelegateStateException, DelegateFailureException {

		// The existence check runs first; if the account exists, DelegateFailureException
		// propagates and createSpace is not reached.
		checkAccountAbsent(accountID);
		createSpace(accountID);
		
	}

	/**
	 * アカウント一覧を取得します。
	 * @return	アカウント一覧
	 * @throws	DelegateStateException
	 */
	private ISVNDirEntry[] listEntries() throws DelegateStateException {
		
		// Lists only the direct children of the root URL at HEAD, so an account is a top-level
		// entry; nested paths are not searched.
		ISVNDirEntry[] result = null;
		
		String url = AppPreferences.getInstance().getSvnRootUrl();
		SVNUrl repositoryUrl = null;
		try {
			
			//--URL情報(SVNUrl)に変換
			repositoryUrl = new SVNUrl(url);
			
		} catch (MalformedURLException urle1) {
			
			// Only the message text is kept; the MalformedURLException is not attached as the
			// cause.
			throw new DelegateStateException(	
					new StringBuilder("アドレス変換に失敗しました。(")
						.append(urle1.getLocalizedMessage())
						.append(")")
						.toString());
		}
		
		try {
			
			//--フォルダ内のリスト一覧を取得
			result = svnClient.getList(
					repositoryUrl, 
					SVNRevision.HEAD, 
					false);  // not recursive
			
		} catch (SVNClientException svnce1) {
			
			throw new DelegateStateException(
					new StringBuilder("リストの取得に失敗しました。(")
						.append(svnce1.getLocalizedMessage())
						.append(")")
						.toString());
			
		}
		
		return result;
	}
	
	
	/**
	 * 指定したアカウントが存在しないことを確認します。ユーザ名の作成時、もしくはア
	 * カウントのリソースを新規に作成する場合に使用します。
	 * @param	accountID　検索するアカウントのIDです。
	 * @throws	DelegateStateException
	 * @throws	DelegateFailureException
	 */
	public void checkAccountAbsent(final String accountID) throws DelegateStateException, DelegateFailureException {
		
		//--リスト一覧取得
		ISVNDirEntry[] list = listEntries();
		
		//--リストから該当アカウント検索
		for (int i = 0; i < list.length; i++) {
			
			// Example: an existing entry Alice makes checkAccountAbsent("alice") throw, since case
			// is ignored. An empty listing passes without error.
			if (list[i].getPath().equalsIgnoreCase(accountID)) {
				
				throw new DelegateFailureException(
						new StringBuilder("既にアカウント")
							.append(accountID)
							.append("は存在しています。")
							.toString()
					);
				
			}
			
		}
		
		
	}
	
	/**
	 * ユーザリソースを作成します。
	 * @param	accountID ユーザID
	 * @throws	DelegateStateException
	 * @see		#deleteSpace
	 * @see		#createAccount
	 */
	public void createSpace(final String accountID) throws DelegateStateException {
		
		//--ユーザ名の格納先URLを作成
		String url = AppPreferences.getInstance().getSvnUrl(accountID);
		SVNUrl accountUrl = null;
		try {
			
			accountUrl = new SVNUrl(url);
			
		} catch (MalformedURLException urle1) {
			
			throw new DelegateStateException(	
					new StringBuilder("アドレス変換に失敗しました。(")
						.append(urle1.getLocalizedMessage())
						.append(")")
						.toString());
		}

		try {
			
			// The commit message is "Space for " followed by the ID, for example "Space for
			// alice".
			svnClient.mkdir(accountUrl, 
							new StringBuilder("Space for ")
									.append(accountID)
									.toString());
			
		} catch (SVNClientException svnce1) {

			throw new DelegateStateException(
					new StringBuilder("ユーザ領域の作成に失敗しました。(")
						.append(svnce1.getLocalizedMessage())
						.append(")")
						.toString());
		}
		

		
	}
	
	/**
	 * ユーザリソースを削除します。
	 * @param	accountID ユーザID
	 * @throws	DelegateStateException
	 */
	public void deleteSpace(final String accountID) throws DelegateStateException {
		
		//--ユーザ名のURLを作成
		String url = AppPreferences.getInstance().getSvnUrl(accountID);
		SVNUrl accountUrl = null;
		try {
			
			accountUrl = new SVNUrl(url);
			
		} catch (MalformedURLException urle1) {
			
			throw new DelegateStateException(	
					new StringBuilder("アドレス変換に失敗しました。(")
						.append(urle1.getLocalizedMessage())
						.append(")")
						.toString());
			
		}
		
		try {
			
			// Removes the single account URL in one call with an empty commit message.
			svnClient.remove(new SVNUrl[] {accountUrl,}, "");
			
		} catch (SVNClientException svnce1) {
			
			throw new DelegateStateException(
					new StringBuilder("ユーザ領域の削除に失敗しました。(")
						.append(svnce1.getLocalizedMessage())
						.append(")")
						.toString());
			
		}
		
		
	}
	
	/**
	 * アカウントに対応したリソースを削除します。
	 * @param	accountID ユーザID
	 * @throws	DelegateStateException
	 */
	public void deleteExistingSpace(String accountID) throws DelegateStateException, DelegateConfigException {

		try {
			
			// The check's outcome is inverted here. If it returns normally, the account is missing
			// and DelegateConfigException is thrown. If it throws DelegateFailureException, the
			// account exists and the catch deletes its space. A DelegateStateException from the
			// listing is not caught by this catch.
			this.checkAccountAbsent(accountID);
			
			throw new DelegateConfigException();
			
		} catch (DelegateFailureException dce) {
			
			this.deleteSpace(accountID);
			
		}
	
	}
	
	public static SvnRepositoryDelegate getInstance() {
		
		// Created on the first call; later calls return that same object.
		if (SvnRepositoryDelegate.instance == null) {
			
			SvnRepositoryDelegate.instance = new SvnRepositoryDelegate();
			
		}
		
		return SvnRepositoryDelegate.instance;

	}

}
