/*
 * Hides directory entries named .svn, compared ignoring case, from the viewer it is attached to.
 * Only DirectoryEntry instances are tested, so a plain file of that name and every other element
 * stay visible.
 */
package com.privitra.modernshare.client.view.localfs;

import com.privitra.modernshare.client.controller.model.DirectoryEntry;
import com.privitra.modernshare.client.controller.model.FsEntry;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * .svnフォルダをツリービューから削除するフィルタクラス
 * 
 *
 */
public class SvnFolderFilter extends ViewerFilter {


	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof DirectoryEntry) {
			String elmName = ((FsEntry)element).getName();
			if (elmName.equalsIgnoreCase(".svn")) {
				return false;
			}
		}
		return true;
	}
}
