/*
 * Lazily created singleton that owns one RepositoryRoot; addEntry forwards only directory items to
 * it, and clear empties it.
 */
package com.privitra.modernshare.client.controller.model;

/**
 * Model Registry
 * 
 * 
 */
public class ModelRegistry {

	private RepositoryRoot root = null;

	private static ModelRegistry instance = null;

	protected ModelRegistry() {
		root = new RepositoryRoot();
	}

	void dispose() {
	}

	/**
	 * ルートのインデックスを取得する
	 * 
	 * @return
	 */
	public RepositoryRoot getRoot() {
		return root;
	}

	/**
	 * 新しいエントリを追加します。
	 * 
	 * @param item
	 */
	public void addEntry(RepositoryDirectoryItem item) {
		// Items whose isDirectory is false are dropped without notice.
		if (item.isDirectory()) {
			root.addItem(item);
		}
	}

	/**
	 * すべてのエントリをクリアします。
	 * 
	 */
	public void clear() {
		root.clear();
	}

	public static ModelRegistry getInstance() {
		if (instance == null) {
			instance = new ModelRegistry();
		}
		return instance;
	}

}
