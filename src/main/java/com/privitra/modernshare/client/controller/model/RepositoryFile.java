/*
 * An SVN file entry carrying the size and metadata passed to its constructor. isDirectory reports
 * false and getChildren returns null, so callers walking a tree must check for null. getSubEntries
 * still asks the CachedSvnDelegate singleton's listContents with this file's url and converts the
 * list to an SvnEntry array.
 */
package com.privitra.modernshare.client.controller.model;

import com.privitra.modernshare.client.controller.delegate.CachedSvnDelegate;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;

import java.util.ArrayList;
import java.util.Date;

/**
 * Class data structure of SVN file.
 */
public class RepositoryFile implements SvnEntry {

	/** ファイル名. */
	private String name;

	/** ファイルサイズ. */
	private long size;

	private String author;	

	private Date lastChangedDate;

	/**
	 * Overwritten by the constructor along with lastChangedRevision below.
	 */
	private long revision = -1;
	
	private long lastChangedRevision = -1;

	private String url;

	private String uuid;

	/**
	 * @param name
	 * @param size
	 * @param author
	 * @param date
	 * @param revision
	 * @param lastChangedRevision
	 * @param url
	 * @param uuid
	 */
	public RepositoryFile(String name, long size, String author,
			Date date, long revision, long lastChangedRevision, String url, String uuid) {
		this.name = name;
		this.size = size;
		this.author = author;
		this.lastChangedDate = date;
		this.revision = revision;
		this.lastChangedRevision = lastChangedRevision;
		this.url = url;
		this.uuid = uuid;
	}

	/** (non-Javadoc)    */
	public long getSize() {
		return size;
	}

	/**
	 * 最終更新日.
	 * @return 最終更新日
	 */
	public Date getLastChangedDate() {
		return lastChangedDate;
	}

	public long getLastChangedRevision() {
		return lastChangedRevision;
	}

	public String getLastCommitAuthor() {
		return author;
	};

	/** (non-Javadoc)    */
	public String getName() {
		return name;
	}

	/** (non-Javadoc)    */
	public boolean isDirectory() {
		return false;
	}

	/** ファイルは子を持たないため null を返す. */
	public SvnEntry[] getChildren() {
		return null;
	}

	/** (non-Javadoc)    */
	public SvnEntry[] getSubEntries() throws DelegateStateException {
		SvnEntry[] svnEntries = null;
		final CachedSvnDelegate svnDelegate = CachedSvnDelegate.getInstance();

		// Each call queries the delegate again; a non-SvnEntry element in the list makes toArray
		// throw ArrayStoreException.
		final ArrayList list = svnDelegate.listContents(url);

		svnEntries = (SvnEntry[]) list.toArray(new SvnEntry[list.size()]);

		return svnEntries;
	}

	/**
	 * (non-Javadoc)
	 * @see com.privitra.modernshare.client.controller.model.SvnEntry#getRevision()
	 */
	public long getRevision() {
		return revision;
	}

	/**
	 * (non-Javadoc)
	 * @see com.privitra.modernshare.client.controller.model.SvnEntry#getURL()
	 */
	public String getURL() {
		return url;
	}

	/**
	 * (non-Javadoc)
	 * @see com.privitra.modernshare.client.controller.model.SvnEntry#getUuid()
	 */
	public String getUuid() {
		return uuid;
	}

}
