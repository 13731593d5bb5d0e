package com.privitra.modernshare.client.controller.model;

import java.util.Date;

/**
 * Directory item of an SVN repository.
 */
public class RepositoryDirectoryItem extends RepositoryDirectory {

	/**
	 * initialize RepositoryDirectoryItem.
	 * @param name
	 * @param size
	 * @param author
	 * @param date
	 * @param revision
	 * @param lastChangedRevision
	 * @param url
	 * @param uuid
	 */
	public RepositoryDirectoryItem(String name, long size,
			String author, Date date, long revision, long lastChangedRevision,
			String url, String uuid) {
		// Passes every argument through unchanged; no behaviour is added here.
		super(name, size, author, date, revision,lastChangedRevision,url,uuid);
	}
}
