/*
 * Wraps a plain file path as an FsEntry that never has children; its size is read from disk on
 * each call, and its parent is wrapped as a DirectoryEntry.
 */
package com.privitra.modernshare.client.controller.model;

import java.io.File;

/**
 * Represents local file in a file system.
 * 
 */
public class FileEntry implements FsEntry {

    private File file = null;

    public FileEntry(String path) {
        file = new File(path);
    }

    public String getAbsolutePath() {
        return file.getAbsolutePath();
    }

    public long getSize() {
        // File.length gives 0 for a missing file, so a size of zero does not prove the file
        // exists.
        return file.length();
    }

    public FsEntry[] listChildren() {
        /** do nothing */
        return null;
    }

    public String getName() {
        return file.getName();
    }

    public boolean isDirectory() {
        return false;
    }

    public boolean exists() {
        return file.exists();
    }

    public FsEntry getParent() {
        String absName = file.getParent();
        if (absName == null) {
            return null;
        }

        return new DirectoryEntry(absName);
    }
}
