/*
 * Stand-in for the Windows native library's watcher listener (not available on Linux):
 * a() receives each change FileSystemWatcher sees.
 */
package com.jniwrapper.win32.io;

public interface FileSystemEventListener {
	void a(FileSystemEvent event);
}
