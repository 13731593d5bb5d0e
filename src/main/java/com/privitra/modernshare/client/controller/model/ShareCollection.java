/*
 * Holds the shares as WatchedTarget objects in a Hashtable keyed by absolute path, and acts as a
 * pseudo-root FsEntry whose children are those shares. Every listing call first runs
 * markMissingShares, so reading the collection can change share states. canAddShare,
 * hasShareNamed, listChildren and dispose all go through getShares and therefore through that
 * check.
 */
package com.privitra.modernshare.client.controller.model;

import com.privitra.modernshare.AppKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Class that represents shares around the application.
 * 
 */
public class ShareCollection implements FsEntry {

  Hashtable entries = null;

  public ShareCollection() {
      entries = new Hashtable();
  }

  public void addShare(WatchedTarget entry) {
      // A second share with the same absolute path replaces the first, so there is at most one
      // share per path.
      entries.put(entry.getAbsolutePath(), entry);
  }

  public boolean canAddShare() {
      // The count includes shares of every status. With a limit of 3 and three shares stored, 3 >=
      // 3 gives false.
      if (getShares().length >= AppKeys.MAX_TARGETS) {
          return false;
      }
      return true;
  }

  public void removeShare(String absolutePath) {
      // Removing a path that is not stored does nothing.
      if (getShareByPath(absolutePath) == null) {
          return;
      }
      entries.remove(absolutePath);
  }

  public void removeShareByName(String name) {
      Enumeration e = entries.elements();
      WatchedTarget entry = null;

      while (e.hasMoreElements()) {
          entry = (WatchedTarget)e.nextElement();
          // The name match is case-sensitive, unlike hasShareNamed, which ignores case. Only the
          // first match is removed.
          if (entry.getName().equals(name)) {
              entries.remove(entry.getAbsolutePath());
              break;
          }
      }
  }

  public WatchedTarget[] getShares() {
    ArrayList entriesCollection = new ArrayList();

    /* update state of all shares */
    markMissingShares();

    Enumeration e = entries.elements();
    while (e.hasMoreElements()) {
        entriesCollection.add(e.nextElement());
    }
    return (WatchedTarget[])entriesCollection.toArray(new WatchedTarget[entriesCollection.size()]);
  }

  public WatchedTarget[] getActiveShares() {
    ArrayList activeEntries = new ArrayList();

    /* update state of all shares */
    markMissingShares();

    Enumeration e = entries.elements();
    while (e.hasMoreElements()) {
        WatchedTarget entry = (WatchedTarget)e.nextElement();
        // Only active shares are collected; deactive and disable fall through to the empty default
        // and are skipped.
        switch (entry.getStatus()) {
        case active:
            activeEntries.add(entry);
        default:
        }
    }
    return (WatchedTarget[])activeEntries.toArray(new WatchedTarget[activeEntries.size()]);
  }

  /**
   * Scans every share in its list and updates the status of the missing shares.
   */
  private void markMissingShares() {
      Enumeration e = entries.elements();
      while (e.hasMoreElements()) {
          WatchedTarget entry = (WatchedTarget)e.nextElement();
          /** disable the share if its directory no longer exists */
          File file = new File(entry.getAbsolutePath());
          // This check only ever moves a share to disable. A share whose directory comes back
          // keeps disable until its status is set again.
          if (!file.exists()) {
              entry.setStatus(ItemStatus.disable);
          }
      }
  }

  public boolean hasShareNamed(String name) {
      WatchedTarget[] targets = getShares();
      for (int i = 0; i < targets.length; ++i) {
          // Matching ignores case, so "Docs" and "docs" count as the same name.
          if (targets[i].getName().equalsIgnoreCase(name))
              return true;
      }

      return false;
  }

  public WatchedTarget getShareByPath(String absolutePath) {
      // Returns null when no share has exactly this path.
      WatchedTarget entry = (WatchedTarget)
          entries.get(absolutePath);
      return entry;
  }

  /**
   * As a pseudo-root, this has no path, name or parent, and exists always returns true.
   */
  public String getAbsolutePath() {
      return null;
  }

  public long getSize() {
      return 0;
  }

  public FsEntry[] listChildren() {
      return getShares();
  }

  public String getName() {
      return null;
  }

  public boolean isDirectory() {
      return false;
  }

  public FsEntry getParent() {
      return null;
  }

  public boolean exists() {
      return true;
  }

  public void dispose() {
      // Shares are disposed but stay in the table, and the disabled-status check still runs first.
      WatchedTarget[] entries = getShares();
      for (int i = 0; i < entries.length; ++i) {
          entries[i].dispose();
      }
  }
}
