/*
 * Feeds a tree viewer from FsEntry objects alone, with no delegate or caching. Children come from
 * the entry's own listChildren, the top-level elements are the input's children, and the parent
 * comes from getParent.
 */
package com.privitra.modernshare.client.view.localfs;

import com.privitra.modernshare.client.controller.model.FsEntry;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * ファイル・ビューワのコンテント・プロバイダ・クラスです。
 */
public class LocalFileTreeContentProvider implements
		ITreeContentProvider {
	
	/**
	 * 仮想ブラウザ上で表示するツリーを作成するために必要な、データ
	 * のコンテンツ・プロバイダです。
	 */
	public LocalFileTreeContentProvider() {
	}
	
	/**
	 * ファイル・ビューワが取得するデータを提供するメソッドです。
	 * 
	 * @return 子要素の配列
	 */
	public Object[] getChildren(Object parentElement) {
		
		Object[] result = null;
		FsEntry feFrom = (FsEntry)parentElement;
		
		// 表示されているディレクトリ内のすべてのファイルを取得して、
		// FsEntryクラスを配列にして返す
		FsEntry fes[] = feFrom.listChildren();
		
		// A null listing becomes an empty array, which lets hasChildren read the length without a
		// null check.
		result = (fes==null)? new Object[0]:fes;
		return result;
	}

	/**
	 * 入力要素の子要素を返します。
	 * 
	 */
	public Object[] getElements(Object parent) {
		// The input entry itself is never shown; its children form the top level of the tree.
		return getChildren(parent);
	}


	/**
	 * 親要素が子要素を持つかどうかを判別します。
	 * 
	 * @param parentElement 親要素
	 * @return 子要素を持つ場合はtrue
	 */
	public boolean hasChildren(Object parentElement) {
		// Lists the whole directory only to test for children, so each call costs a full listing.
		Object[] obj = getChildren(parentElement);
		if (obj.length > 0)
			return true;
		else
			return false;
	}

	/**
	 * 親要素を取得するメソッドを呼び出します。
	 * 
	 * 
	 * @param element
	 * @return 親要素
	 */
	public Object getParent(Object element) {
		return ((FsEntry)element).getParent();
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
