/*
 * Supplies the name and icon for repository entries in a viewer. The text is always the entry
 * name, and the icon is chosen by the element's concrete model class.
 */
package com.privitra.modernshare.client.view.remotefs;

import com.privitra.modernshare.client.controller.actions.ImageRepository;
import com.privitra.modernshare.client.controller.model.RepositoryDirectory;
import com.privitra.modernshare.client.controller.model.RepositoryDirectoryItem;
import com.privitra.modernshare.client.controller.model.RepositoryFile;
import com.privitra.modernshare.client.controller.model.SvnEntry;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * リポジトリビューのラベルプロバイダ. 
 * 
 */
public class RemoteLabelProvider extends LabelProvider {

	public String getText(Object element) {
		// Every element must be an SvnEntry. The name is returned undecoded, unlike in the table
		// label provider.
		String str = ((SvnEntry) element).getName();
		if (element instanceof RepositoryDirectoryItem) {
			return str;
		} else {
			return str;
		}
	}

	@Override
	public Image getImage(Object element) {
		Image image = null;
		// The first matching instanceof test wins. An element of none of the three types gets
		// null, so no icon is shown.
		if (element instanceof RepositoryDirectoryItem) {
			image = ImageRepository.getInstance().getImage("repository");
		} else if (element instanceof RepositoryDirectory) {
			image = ImageRepository.getInstance().getImage("rfolder");
		} else if (element instanceof RepositoryFile) {
			image = ImageRepository.getInstance().getImage("rfile");
		}
		return image;
	}
}
