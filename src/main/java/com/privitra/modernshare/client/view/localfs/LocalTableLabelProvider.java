/*
 * Renders an SvnEntry as a table row of nine columns: name with icon, size, last author, revision,
 * last changed revision, last changed date, then host and path taken from the entry's URL, and the
 * UUID. The listener methods do nothing and isLabelProperty is always false, so no property change
 * forces a relabel.
 */
package com.privitra.modernshare.client.view.localfs;

import com.privitra.modernshare.client.controller.actions.ImageRepository;
import com.privitra.modernshare.client.controller.model.SvnEntry;
import com.privitra.modernshare.ipcommon.AppEnvironment;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * ローカルファイルテーブルビューワ用のラベルプロバイダ
 * 
 */
public class LocalTableLabelProvider implements ITableLabelProvider {

	private final AppEnvironment ipCommon = AppEnvironment.getInstance();

	@Override
	public void addListener(ILabelProviderListener listener) {}

	@Override
	public void dispose() {}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		Image result = null;
		SvnEntry svnElement = (SvnEntry)element;

		// カラム0の時だけ、アイコンを表示する。
		switch (columnIndex) {
		case 0:
			// Directories get the folder icon; files get one the image repository picks from the
			// URL.
			if (svnElement.isDirectory()) {
				result = ImageRepository.getInstance().getImage("folder");
			} else {
				String url = svnElement.getURL();
				result = ImageRepository.getInstance().getImageForFile(url);
			}
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		String result = "";
		SvnEntry svnElement = ((SvnEntry)element);

		switch (columnIndex) {
		case 0:
			result = svnElement.getName();
			break;
		case 1:
			long size = svnElement.getSize();
			// A negative size leaves the cell empty; other sizes get grouping separators, for
			// example 1234567 becomes 1,234,567 under the default locale's symbols.
			if (size >= 0) {
				DecimalFormat df = new DecimalFormat("###,###,###,###");
				result = df.format(size);
			}
			break;
		case 2:
			result = svnElement.getLastCommitAuthor();
			break;
		case 3:
			result = String.valueOf(svnElement.getRevision());
			break;
		case 4:
			result = String.valueOf(svnElement.getLastChangedRevision());
			break;
		case 5:
			result = svnElement.getLastChangedDate().toString();
			break;
		case 6:
			String url = svnElement.getURL();
			URI uri = null;
			// Column 6 shows only the host part of the URL; a URL that fails to parse is logged as
			// fatal and the cell stays empty.
			try {
				uri = new URI(url);
			} catch (URISyntaxException e) {
				ipCommon.getLogger().fatal("LocalTable描画時にURI変換に失敗しました。(6)" + url);
				return result;
			}
			result = uri.getHost();
			break;
		case 7:
			url = svnElement.getURL();
			// Column 7 repeats the parse but shows the path part of the URL instead of the host.
			uri = null;
			try {
				uri = new URI(url);
			} catch (URISyntaxException e) {
				ipCommon.getLogger().fatal("LocalTable描画時にURI変換に失敗しました。(7)" + url);
				return result;
			}
			result = uri.getPath();
			break;
		case 8:
			result = svnElement.getUuid();
			break;
		default:
			// An unknown column index is logged and yields an empty string rather than throwing.
			ipCommon.getLogger().fatal("LocalTable描画時に不明なインデックス番号が渡されました。" + columnIndex);
			break;
		}
		return result;
	}
}
