/*
 * A directory in an SVN repository, holding metadata given to the constructor. Its listings are
 * fetched on demand from the CachedSvnDelegate singleton using the stored url. getChildren asks
 * the delegate's listRepository and getSubEntries its listContents, and each turns the returned
 * list into a new SvnEntry array. DelegateStateException from the delegate passes to the caller.
 */
package com.privitra.modernshare.client.controller.model;

import com.privitra.modernshare.client.controller.delegate.CachedSvnDelegate;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;

import java.util.ArrayList;
import java.util.Date;

/**
 * Class data structure of SVN directory.
 */
public class RepositoryDirectory implements SvnEntry {

	private String name;

	private String author;

	private Date lastChangedDate;

	/**
	 * The -1 initializers here and below are always overwritten by the constructor arguments.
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
	public RepositoryDirectory(String name, long size, String author,
			Date date, long revision, long lastChangedRevision, String url,
			String uuid) {
		this.name = name;
		this.author = author;
		this.lastChangedDate = date;
		this.revision = revision;
		this.lastChangedRevision = lastChangedRevision;
		this.url = url;
		this.uuid = uuid;
	}

	/** ディレクトリはサイズを持たないため -1 を返す. */
	@Override
	public long getSize() {
		return -1;
	}

	/**
	 * @return 最終更新日
	 */
	@Override
	public Date getLastChangedDate() {
		return lastChangedDate;
	}

	/**
	 * (non-Javadoc)
	 * @see com.privitra.modernshare.client.controller.model.SvnEntry#getLastChangedRevision()
	 */
	@Override
	public long getLastChangedRevision() {
		return lastChangedRevision;
	}

	@Override
	public String getLastCommitAuthor() {
		return author;
	}

	/** (non-Javadoc)    */
	@Override
	public String getName() {
		return name;
	}

	/** (non-Javadoc)    */
	@Override
	public boolean isDirectory() {
		return true;
	}

	/** (non-Javadoc)    */
	@Override
	public SvnEntry[] getChildren() throws DelegateStateException {
		SvnEntry[] svnEntries = null;
		final CachedSvnDelegate svnDelegate = CachedSvnDelegate.getInstance();

		// Every element of the list must be an SvnEntry, or toArray throws ArrayStoreException.
		final ArrayList list = svnDelegate.listRepository(url);

		svnEntries = (SvnEntry[]) list.toArray(new SvnEntry[list.size()]);

		return svnEntries;
	}

	/** (non-Javadoc)    */
	@Override
	public SvnEntry[] getSubEntries() throws DelegateStateException {
		SvnEntry[] svnEntries = null;
		final CachedSvnDelegate svnDelegate = CachedSvnDelegate.getInstance();

		// Differs from getChildren only in calling listContents instead of listRepository.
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
	 * Getter of URL location.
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
