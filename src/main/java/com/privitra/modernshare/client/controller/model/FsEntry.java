package com.privitra.modernshare.client.controller.model;

/**
 * Represents the entry (file or directory) in the local file system.
 * 
 */
public interface FsEntry {
    /**
     * Shared by local files, directories and the share collection; a null result is allowed where
     * a value has no meaning.
     */
    String       getAbsolutePath();
    String       getName();
    FsEntry      getParent();
    boolean      isDirectory();
    /**
     * Tests if real entity exists in local directories.
     * @return <code>true</code>, if the entry exists in the file system.
     */
    boolean      exists();
    long         getSize();
    /**
     * May return null, for plain files or for directories that cannot be read.
     */
    FsEntry[]    listChildren();
}
