/*
 * A local directory under watch: a DirectoryEntry with a tag name, status, transfer direction and
 * change flag, which owns an FsWatcherManager for its path. setStatus links the status to the
 * watcher: active registers this object as listener and starts it, any other status removes the
 * listener and stops it. File system events passed to a set the change flag, and dispose releases
 * the watcher.
 */
package com.privitra.modernshare.client.controller.model;

import com.jniwrapper.win32.io.FileSystemEvent;
import com.jniwrapper.win32.io.FileSystemEventListener;

/**
 * 監視対象ディレクトリ.
 */
public class WatchedTarget extends DirectoryEntry implements FileSystemEventListener {

	private FsWatcherManager watcher = null;

	/** タグ名. */
	private String tagName;

	/** 監視中ステータス. */
	private ItemStatus status;

	/** 送信方向(true):PC→データセンタ (false):データセンタ→PC. */
	private boolean pcToDataCenter;

	/** 変更有無. */
	private boolean dirty;

	/**
	 * @param path
	 * @param tagName
	 * @param status
	 * @param pcToDataCenter
	 */
	public WatchedTarget(String path, String tagName, ItemStatus status, boolean pcToDataCenter) {
		super(path);
		// Must come before setStatus, which uses the watcher; reordering would throw
		// NullPointerException.
		watcher = new FsWatcherManager(path);
		this.tagName = tagName;
		setStatus(status);
		setPcToDataCenter(pcToDataCenter);
		// Cleared after the status is applied, so a new target starts with no changes.
		setDirty(false);
	}

	/** タグ名取得. */
	public String getName() {
		return this.tagName;
	}

	/**
	 * ステータスをセットする.
	 * @param status
	 */
	public void setStatus(ItemStatus status) {
		this.status = status;
		if (ItemStatus.active == status) {
			watcher.addListener(this);
			watcher.start();
		} else {
			watcher.removeListener(this);
			watcher.stop();
		}
	}

	/**
	 * ステータスを取得する.
	 * @return ステータス
	 */
	public ItemStatus getStatus() {
		return status;
	}

	/** 送信方向セット. */
	public void setPcToDataCenter(boolean pcToDataCenter) {
		this.pcToDataCenter = pcToDataCenter;
	}

	/** 送信方向取得. */
	public boolean isPcToDataCenter() {
		return pcToDataCenter;
	}

	/** 変更有無セット. */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/** 変更有無取得. */
	public boolean isDirty() {
		return dirty;
	}

	/** ファイルシステムの変更通知を受けて変更ありにする. */
	public void a(FileSystemEvent event) {
		// Nothing here clears the flag; the owner resets it with setDirty(false).
		setDirty(true);
	}

	/**
	 * ディレクトリ監視開始.
	 */
	public void startWatching() {
		// Starts the watcher without registering this listener or changing status.
		watcher.start();
	}

	/**
	 * ディレクトリ監視終了.
	 */
	public void stopWatching() {
		watcher.stop();
	}

	/**
	 * 監視を破棄する.
	 */
	public void dispose() {
		watcher.dispose();
	}
}
