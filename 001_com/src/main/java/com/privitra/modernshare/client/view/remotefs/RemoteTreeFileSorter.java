/*
 * Sorts remote tree items so directories come before files, with labels compared inside each group
 * by the inherited ViewerSorter logic.
 */
package com.privitra.modernshare.client.view.remotefs;

import com.privitra.modernshare.client.controller.model.ISVNFileItem;

import org.eclipse.jface.viewers.ViewerSorter;

public class RemoteTreeFileSorter extends ViewerSorter {
	/**
	 * カテゴリ(種別)を取得
	 */
	@Override
	public int category(final Object element) {
		ISVNFileItem fi;
		fi = (ISVNFileItem) element;

		if (fi.isDirectory()) {
			return 0;
		}
		return 1;
	}
}
