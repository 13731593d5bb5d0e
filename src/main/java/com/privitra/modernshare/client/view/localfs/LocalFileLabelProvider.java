/*
 * Gives each local file-system entry its label and icon. Watched targets show their name with the
 * path in parentheses and a status icon, directories show a folder icon, and files show an icon
 * the image repository picks from their path. getText casts to FsEntry, so any other element type
 * fails there.
 */
package com.privitra.modernshare.client.view.localfs;

import com.privitra.modernshare.client.controller.actions.ImageRepository;
import com.privitra.modernshare.client.controller.model.DirectoryEntry;
import com.privitra.modernshare.client.controller.model.FileEntry;
import com.privitra.modernshare.client.controller.model.FsEntry;
import com.privitra.modernshare.client.controller.model.WatchedTarget;
import com.privitra.modernshare.client.controller.model.ItemStatus;

import java.io.File;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/** LabelProviderインターフェースを実装した、ローカルファイルシステム表示に
 * 関するレイベル・プロバイダー・クラスです。
 * 
 *
 */
public class LocalFileLabelProvider extends LabelProvider {

	/**
	 * プロバイダ・オブジェクトの表示名を取得するメソッドです。
	 * 各オブジェクトの表示名は、以下のようになっています。
	 * WatchedTarget: Name (Path)
	 * その他: Name
	 */
	@Override
	public String getText(Object obj) {
		FsEntry gObj = (FsEntry)obj;
		
		String result = gObj.getName();
		// Only watched targets show their absolute path, e.g. "docs (C:\work\docs)"; other
		// entries show the bare name.
		if (obj instanceof WatchedTarget) {
			String absolutePath = gObj.getAbsolutePath();
			StringBuilder builder = new StringBuilder();
			builder.append(result).append(" ").append("(").append(absolutePath).append(")");
			result = builder.toString();
		}
		return result;
	}

	/**
	 * The WatchedTarget test comes first, so the status icon wins if an element matches more than
	 * one type; an element of none of the three types gets null.
	 */
	@Override
	public Image getImage(Object obj) {
		Image image = null;
		
		if (obj instanceof WatchedTarget) {
			ItemStatus status = ((WatchedTarget)obj).getStatus();
			final boolean isLocalWrite = ((WatchedTarget)obj).isPcToDataCenter();
			// 物理的にフォルダが存在しなくなってしまった場合もdisableとして扱う
			File file = new File(((WatchedTarget)obj).getAbsolutePath());
			// For example, an active target whose folder was deleted shows the disable icon, not a
			// connected one.
			if (!file.exists())
				status = ItemStatus.disable;
			
			switch(status) {
			case active:
				// Active targets split on write direction: PC-to-data-center targets show
				// connected, all others the read-only connected icon.
				if (isLocalWrite)
					image = ImageRepository.getInstance().getImage("connected");
				else
					image = ImageRepository.getInstance().getImage("connected_ro");
				break;
				
			case deactive:
				image = ImageRepository.getInstance().getImage("unconnected");
				break;
			
			case disable:
				image = ImageRepository.getInstance().getImage("disable");
				break;

			// Any other status leaves image null, so no icon is drawn.
			default:
				break;
			}
		}
		else if (obj instanceof DirectoryEntry) {
			image = ImageRepository.getInstance().getImage("folder");
		}
		else if (obj instanceof FileEntry) {
			String path = ((FileEntry)obj).getAbsolutePath();
			image = ImageRepository.getInstance().getImageForFile(path);
		}
		return image;
	}
}
