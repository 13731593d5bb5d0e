/*
 * Sorts directory entries before files by placing them in a lower category; JFace then orders each
 * group by label.
 */
package com.privitra.modernshare.client.view.remotefs;

import com.privitra.modernshare.client.controller.model.SvnEntry;

import org.eclipse.jface.viewers.ViewerSorter;

public class DirectoriesFirstSorter extends ViewerSorter {

	@Override
	public int category(Object element) {
		if (((SvnEntry) element).isDirectory()) {
			return 0;
		} else {
			return 1;
		}
	}
}
