/*
 * Stand-in for the Windows native library's watcher failure (not available on Linux):
 * FileSystemWatcher.start() throws it when the folder cannot be watched.
 */
package com.jniwrapper.win32.io;

public class FileSystemException extends Exception {
	public FileSystemException(Throwable cause) {
		super(cause);
	}
}
