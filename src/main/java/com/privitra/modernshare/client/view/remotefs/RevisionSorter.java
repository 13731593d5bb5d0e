/*
 * Orders entries by ascending revision, using the revision as the sort category; equal revisions
 * fall back to label order.
 */
package com.privitra.modernshare.client.view.remotefs;

import com.privitra.modernshare.client.controller.model.SvnEntry;

import org.eclipse.jface.viewers.ViewerSorter;

public class RevisionSorter extends ViewerSorter {

	@Override
	public int category(Object element) {
		return (int) ((SvnEntry) element).getRevision();
	}
}
