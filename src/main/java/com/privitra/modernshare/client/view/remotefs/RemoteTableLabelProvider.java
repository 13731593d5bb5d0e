/*
 * Fills a multi-column table of repository entries. getColumnText maps each column index to one
 * SvnEntry property, URL-decoding the name and reducing the URL to its path. getColumnImage
 * returns an icon only for the first column. Decoding and URI parsing failures are logged through
 * the application logger and produce a fallback value instead of an exception. The listener
 * methods do nothing, so the provider never tells the viewer that labels changed.
 */
package com.privitra.modernshare.client.view.remotefs;

import com.privitra.modernshare.client.controller.actions.ImageRepository;
import com.privitra.modernshare.client.controller.model.SvnEntry;
import com.privitra.modernshare.ipcommon.AppEnvironment;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * RemoteTableのラベルプロバイダ. 
 * 
 */
public class RemoteTableLabelProvider implements ITableLabelProvider {

	/** 環境 Singletonインスタンス */
	private final AppEnvironment context = AppEnvironment.getInstance();

	@Override
	public void addListener(ILabelProviderListener listener) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean isLabelProperty(Object arg0, String arg1) {
		// False tells the viewer that no property change ever requires a relabel.
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		// Columns are 0 name, 1 revision, 2 last changed revision, 3 author, 4 date, 5 URL path, 6
		// UUID.
		switch (columnIndex) {
		case 0:
			String name = ((SvnEntry) element).getName();
			try {
				// Names are shown URL-decoded, so "a%20b" appears as "a b" and "+" stays; if
				// decoding fails, the raw name is kept.
				name = URLDecoder.decode(name.replace("+", "%2B"), "UTF-8");
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				// The exception is logged, and the undecoded name from before the try is still
				// returned.
				context.getLogger().error("UnsupportedEncodingException decording string: ", e);
			}
			return name;

		case 1:
			return String.valueOf(((SvnEntry) element).getRevision());

		case 2:
			return String.valueOf(((SvnEntry) element).getLastChangedRevision());

		case 3:
			return ((SvnEntry) element).getLastCommitAuthor();

		case 4:
			return ((SvnEntry) element).getLastChangedDate().toString();

		case 5:
			String url = ((SvnEntry) element).getURL();
			URI uri = null;
			try {
				// If an entry URL's path is /repo/trunk, the cell shows /repo/trunk. The scheme,
				// host and query are dropped, and getPath decodes any percent escapes.
				uri = new URI(url);
			} catch (URISyntaxException e) {
				context.getLogger().fatal("RemoteTable描画時にURI変換に失敗しました。(7)" + url);
				// An unparseable URL leaves the cell blank after a fatal log entry.
				return "";
			}
			return uri.getPath();

		case 6:
			return ((SvnEntry) element).getUuid();
		}

		// Reached only for an index outside 0 to 6, which leaves the cell blank.
		context.getLogger().fatal("RemoteTable描画時に不明なインデックス番号が渡されました。" + columnIndex);
		return "";
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		// Only the name column carries an icon. Every directory shares one folder image, while a
		// file's image comes from its URL.
		if (columnIndex != 0)
			return null;

		if (((SvnEntry) element).isDirectory()) {
			return ImageRepository.getInstance().getImage("rfolder");
		} else {
			// ファイルはURLからアイコンを決定する
			String url = ((SvnEntry) element).getURL();
			return ImageRepository.getInstance().getImageForFile(url);
		}
	}
}
