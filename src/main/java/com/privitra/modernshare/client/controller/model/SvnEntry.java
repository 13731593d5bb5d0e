package com.privitra.modernshare.client.controller.model;

import java.util.Date;

import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;

/**
 * Represents an entry (file or a directory) in a subversion repository.
 * 
 */
public interface SvnEntry {

	/**
	 * ローカルディレクトリであれば、子のノード一覧を取得できる。
	 */
	public SvnEntry[] getChildren() throws DelegateStateException;

	/**
	 * Apart from getChildren, this may also return null where an entry has no sub-entries.
	 */
	public SvnEntry[] getSubEntries() throws DelegateStateException;

	/**
	 * ファイル（リポジトリー）名もしくはディレクトリ名を取得する。これはURLではない。ローカル・ファイルシステムと同じように、
	 * 各ノードにはファイル名が付けられる。
	 */
	public String getName();

	/**
	 * このアイテムがディレクトリかファイルかを判断する。これがディレクトリである場合、getChildren()メソッドは有効な値を返す。
	 */
	public boolean isDirectory();

	/**
	 * エントリのサイズを返す。
	 */
	public long getSize();

	/**
	 * このエントリの指定リビジョン・ナンバーでの最新のコミット作成者を返す。
	 */
	public String getLastCommitAuthor();

	/**
	 * このエントリのコミット・リビジョン・ナンバー。
	 */
	public long getRevision();

	/**
	 * このエントリの最終変更リビジョン・ナンバー。
	 */
	public long getLastChangedRevision();

	/**
	 * エントリの更新日付。
	 */
	public Date getLastChangedDate();

	/**
	 * エントリの SVN REPOSITORY URLを返す。
	 */
	public String getURL();

	/**
	 * UUID of the repository that holds this entry.
	 */
	public String getUuid();
}
