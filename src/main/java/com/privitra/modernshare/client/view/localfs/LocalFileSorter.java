/*
 * Sorts directories (category 0) before files (category 1); the superclass then orders entries
 * within each category by their label text.
 */
package com.privitra.modernshare.client.view.localfs;

import com.privitra.modernshare.client.controller.model.FsEntry;

import org.eclipse.jface.viewers.ViewerSorter;

/**
 * ローカルファイルエントリーのソータクラス
 * 
 *
 */
public class LocalFileSorter extends ViewerSorter {

	@Override
	public int category(Object element) {
		FsEntry fe = (FsEntry)element;
		
		if (fe.isDirectory()) return 0;
		return 1;
	}

}
