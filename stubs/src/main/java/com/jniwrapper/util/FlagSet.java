/*
 * Stand-in for the Windows native library's notification flag set (not available on Linux):
 * only the setters FsWatcherManager calls. The flags are kept; java.nio's WatchService, which
 * FileSystemWatcher uses, reports creations, changes and deletions whatever they say.
 */
package com.jniwrapper.util;

public class FlagSet {
	private final boolean[] flags = new boolean[6];

	public void t(boolean on) {
		flags[0] = on;
	}

	public void u(boolean on) {
		flags[1] = on;
	}

	public void v(boolean on) {
		flags[2] = on;
	}

	public void w(boolean on) {
		flags[3] = on;
	}

	public void x(boolean on) {
		flags[4] = on;
	}

	public void y(boolean on) {
		flags[5] = on;
	}
}
