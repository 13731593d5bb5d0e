/*
 * Hides .svn directories from a repository viewer, and every other element passes through the
 * filter.
 */
package com.privitra.modernshare.client.view.remotefs;

import com.privitra.modernshare.client.controller.model.RepositoryDirectory;
import com.privitra.modernshare.client.controller.model.SvnEntry;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class SvnHiddenFilter extends ViewerFilter {

	/* 
	 * (非 Javadoc)
	 * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		// The name match ignores case, so ".SVN" is hidden too. Only RepositoryDirectory elements
		// are tested, so a file named .svn stays visible.
		if (element instanceof RepositoryDirectory
				&& ((SvnEntry) element).getName().equalsIgnoreCase(".svn")) {
			return false;
		}
		return true;
	}
}
