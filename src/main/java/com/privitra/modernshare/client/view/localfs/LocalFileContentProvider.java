/*
 * Supplies a structured viewer with the entries of one local directory. The viewer's input must be
 * an FsEntry, and its absolute path goes to the shared sync delegate, which lists the local
 * resources. A delegate failure is shown in the main view's status line and logged, and the viewer
 * then gets an empty array instead of null.
 */
package com.privitra.modernshare.client.view.localfs;

import com.privitra.modernshare.client.controller.delegate.SvnSyncDelegate;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;
import com.privitra.modernshare.client.controller.model.FsEntry;
import com.privitra.modernshare.client.view.MainView;
import com.privitra.modernshare.ipcommon.AppEnvironment;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * ファイル・ビューワのコンテント・プロバイダ・クラスです。
 */
public class LocalFileContentProvider implements IStructuredContentProvider {

	private final AppEnvironment ipCommon = AppEnvironment.getInstance();
	
	/** ローカルファイルリソースへのデリゲートクラス */
	private SvnSyncDelegate contentDelegate = null;
	
	/**
	 * 仮想ブラウザ上で表示するツリーを作成するために必要な、データ
	 * のコンテンツ・プロバイダです。
	 */
	public LocalFileContentProvider() {
		contentDelegate = SvnSyncDelegate.getInstance();
	}
	
	/**
	 * ファイル・ビューワが取得するデータを提供するメソッドです。
	 * 
	 * @return データの配列
	 */
	public Object[] getElements(Object inputElement) {
		Object[] result = null;
		// This cast means any input that is not an FsEntry fails with ClassCastException before
		// the delegate is asked.
		FsEntry feFrom = (FsEntry)inputElement;
		Object[] contents = null;
		
		// 表示されているディレクトリ内のすべてのファイルを取得して、
		// 配列にして返す
		String path = feFrom.getAbsolutePath();
		try {
			contents = contentDelegate.getLocalResources(path);
		}
		catch (DelegateStateException e) {
			MainView.getInstance().setStatus(
					e.getMessage());
			ipCommon.getLogger().error(e.getMessage());
			contents = null;
		}
		// A delegate failure and a null listing both end up as an empty array, so the viewer never
		// receives null.
		result = (contents==null)? new Object[0]: contents;
		return result;	
	}

	/**
	 * FS_VIEWのコンテントプロバイダが開放する必要が
	 * 無いので空っぽです。
	 * 
	 */
	public void dispose() {
		// Do nothing.
	}

	/**
	 * 入力が変化した場合に実行されますが
	 * 不要なので中身はありません。
	 * 
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Do Nothing.
	}

}
