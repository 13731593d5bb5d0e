/*
 * Stand-in for the Windows native library's change event (not available on Linux):
 * a() gives the changed entry, whose getFileName() is its absolute path.
 */
package com.jniwrapper.win32.io;

import java.io.File;
import java.util.EventObject;

public class FileSystemEvent extends EventObject {
	private final FileInfo info;

	public FileSystemEvent(Object source, File file) {
		super(source);
		info = new FileInfo(file.getAbsolutePath());
	}

	public FileInfo a() {
		return info;
	}

	public static class FileInfo {
		private final String fileName;

		FileInfo(String fileName) {
			this.fileName = fileName;
		}

		public String getFileName() {
			return fileName;
		}
	}
}
