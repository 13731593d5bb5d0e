/*
 * Stand-in for the Windows native library's folder watcher (not available on Linux), over
 * java.nio's WatchService: only the members FsWatcherManager calls. It watches the folder, and
 * with watchSubtree every folder below it, including those created later; entries the filter
 * rejects are not reported. Events are delivered on a daemon thread; stop() does not wait for it.
 */
package com.jniwrapper.win32.io;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import com.jniwrapper.util.FlagSet;

public class FileSystemWatcher {
	private final File root;
	private final FileFilter filter;
	private final boolean watchSubtree;
	private final FlagSet options = new FlagSet();
	private final List<FileSystemEventListener> listeners = new CopyOnWriteArrayList<FileSystemEventListener>();
	private volatile WatchService service;

	public FileSystemWatcher(String path, FileFilter filter, boolean watchSubtree) {
		this.root = new File(path);
		this.filter = filter;
		this.watchSubtree = watchSubtree;
	}

	/** Notification options. */
	public FlagSet a_4() {
		return options;
	}

	/** Adds a listener. */
	public void a(FileSystemEventListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** Removes a listener. */
	public void b(FileSystemEventListener listener) {
		listeners.remove(listener);
	}

	/** Whether the watcher runs. */
	public boolean h() {
		return service != null;
	}

	public synchronized void start() throws FileSystemException {
		if (service != null) {
			return;
		}
		try {
			final WatchService ws = FileSystems.getDefault().newWatchService();
			register(ws, root.toPath());
			service = ws;
			Thread thread = new Thread(() -> loop(ws), "FileSystemWatcher " + root);
			thread.setDaemon(true);
			thread.start();
		} catch (IOException e) {
			throw new FileSystemException(e);
		}
	}

	public synchronized void stop() {
		WatchService ws = service;
		service = null;
		if (ws != null) {
			try {
				ws.close();
			} catch (IOException e) {
				// closing an unused service
			}
		}
	}

	private void register(WatchService ws, Path dir) throws IOException {
		if (!watchSubtree) {
			watch(ws, dir);
			return;
		}
		try (Stream<Path> dirs = Files.walk(dir)) {
			for (Path d : (Iterable<Path>) dirs.filter(Files::isDirectory)::iterator) {
				watch(ws, d);
			}
		}
	}

	private static void watch(WatchService ws, Path dir) throws IOException {
		dir.register(ws, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE,
				StandardWatchEventKinds.ENTRY_MODIFY);
	}

	private void loop(WatchService ws) {
		try {
			while (true) {
				WatchKey key = ws.take();
				Path dir = (Path) key.watchable();
				for (WatchEvent<?> event : key.pollEvents()) {
					if (event.kind() == StandardWatchEventKinds.OVERFLOW) {
						continue;
					}
					Path changed = dir.resolve((Path) event.context());
					if (watchSubtree && event.kind() == StandardWatchEventKinds.ENTRY_CREATE && Files.isDirectory(changed)) {
						register(ws, changed);
					}
					File file = changed.toFile();
					if (filter == null || filter.accept(file)) {
						FileSystemEvent fse = new FileSystemEvent(this, file);
						for (FileSystemEventListener listener : listeners) {
							listener.a(fse);
						}
					}
				}
				key.reset();
			}
		} catch (InterruptedException | ClosedWatchServiceException | IOException e) {
			// stopped
		}
	}
}
