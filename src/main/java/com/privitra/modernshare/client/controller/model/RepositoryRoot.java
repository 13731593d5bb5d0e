/*
 * Top node of the repository model, holding directory items in a Hashtable keyed by name. Most
 * SvnEntry properties return null or zero, and getSubEntries returns null, so getChildren is the
 * only way to reach the contents.
 */
package com.privitra.modernshare.client.controller.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class RepositoryRoot implements SvnEntry {

	/**
	 * child directory items keyed by name
	 */
	Hashtable items = null;

	public RepositoryRoot() {
		items = new Hashtable();
	}

	public void addItem(RepositoryDirectoryItem item) {
		// An item with a name already present replaces the earlier one, so names stay unique.
		items.put(item.getName(), item);
	}

	public void removeItem(String name) {
		items.remove(name);
	}

	public void clear() {
		items.clear();
	}

	public SvnEntry[] getSubEntries() {
		return null;
	}

	public long getSize() {
		return 0;
	}

	public Date getLastChangedDate() {
		return null;
	}

	public long getLastChangedRevision() {
		return 0;
	}

	public String getLastCommitAuthor() {
		return null;
	}

	public String getName() {
		return null;
	}

	public long getRevision() {
		return 0;
	}

	/**
	 * Returns all repository directory items.
	 */
	public SvnEntry[] getChildren() {
		// The order follows Hashtable enumeration, not insertion or name order.
		ArrayList aL = new ArrayList();
		Enumeration e = items.elements();
		while (e.hasMoreElements()) {
			aL.add(e.nextElement());
		}
		return (SvnEntry[]) aL.toArray(new SvnEntry[aL.size()]);
	}

	public boolean isDirectory() {
		return false;
	}

	public String getURL() {
		return null;
	}

	public String getUuid() {
		return null;
	}
}
