/*
 * Wraps a directory path as an FsEntry that always reports itself as a directory with size zero.
 * listChildren reads the directory once and wraps each child as a DirectoryEntry or FileEntry, so
 * callers can walk a tree level by level. getParent wraps the parent path the same way.
 */
package com.privitra.modernshare.client.controller.model;

import java.io.File;
import java.util.ArrayList;

/**
 * Represents local directory in a file system.
 * 
 */
public class DirectoryEntry implements FsEntry {

    private File file = null;

    public DirectoryEntry(String path) {
        file = new File(path);
    }

    public String getAbsolutePath() {
        return file.getAbsolutePath();
    }

    public long getSize() {
        return 0;
    }

    /**
     * Null comes back both for a missing path and for an unreadable directory, so null means "no
     * listing". An existing empty directory gives a zero-length array.
     */
    public FsEntry[] listChildren() {
        if (!this.exists()) {
            return null;
        }
        ArrayList aL = new ArrayList(12);
        File[] list = file.listFiles();
        /* the directory could not be read */
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.length; ++i) {
            // Each child's kind is read from disk at listing time, so a later change on disk is
            // not reflected in the returned wrapper.
            if (list[i].isDirectory()) {
                aL.add(new DirectoryEntry(list[i].getAbsolutePath()));
            } else {
                aL.add(new FileEntry(list[i].getAbsolutePath()));
            }
        }
        return (FsEntry[])aL.toArray(new FsEntry[aL.size()]);
    }
    
    public String getName() {
        return file.getName();
    }

    public FsEntry getParent() {
        String absName = file.getParent();
        if (absName == null) {
            return null;
        }
        return new DirectoryEntry(absName);
    }    

    public boolean isDirectory() {
        return true; 
    }

    public boolean exists() {
        return file.exists();
    }
    
}
