package com.privitra.modernshare.client.controller.model;

import com.privitra.modernshare.client.events.EventKind;
import com.privitra.modernshare.client.events.ReloadEvent;
import com.privitra.modernshare.client.events.ReloadNotifier;
import com.privitra.modernshare.ipcommon.AppEnvironment;

import org.apache.commons.io.FilenameUtils;

/**
 * Manages the <code>ShareCollection</code> object, responsible for 
 * handlings of all links operations: load, store.
 * 
 */
public class ShareManager {

  private final AppEnvironment common = AppEnvironment.getInstance();
  private final ReloadNotifier events = ReloadNotifier.getInstance();
  /** path suffix used to detect overlapping paths */
  private final String pathSuffix = common.getFileSeparator();
  private ShareCollection shares = null;
  private ConfigStore store = new ConfigStore();
  private static ShareManager instance = null;

  protected ShareManager() {
    shares = new ShareCollection();
  }

  /**
   * Obtains a singleton representative. ShareManager could be accessed by the entire UI.
   */
  public static ShareManager getInstance() {
    // Lazy singleton without locking.
    if (instance == null) {
      instance = new ShareManager();
    }
    return instance;
  }

  /**
   * Loads all available share settings. Must be done before any activity.
   */
  public void load() {
    store.load();
    store.setDirty(false);
    /* fill the share collection from the saved targets */
    WatchedTarget[] entries = store.getTargets();
    for (int i = 0; i < entries.length; ++i) {
      shares.addShare(entries[i]);
    }
  }

  /**
   *
   * @param absolutePath
   * @param name
   * @param status ItemStatus one of active, deactive, disable
   */
  public void addShare(String absolutePath, String name,
                       ItemStatus status, boolean pcToDataCenter) {
    WatchedTarget entry = new WatchedTarget(absolutePath, name,
                                                           status, pcToDataCenter);
    shares.addShare(entry);
    /** save changes to the share settings */
    this.store.setTargets(shares.getShares());
    // The dirty flag is set after saving, so listeners see it as true.
    this.store.save();
    this.store.setDirty(true);
    /* notify the update to the observers */
    events.fireReload(new ReloadEvent(this, EventKind.REFRESH));
  }

  public boolean canAddShare() {
      return shares.canAddShare();
  }

  /**
   *
   * @param absolutePath entry's absolute path.
   */
  public void removeShare(String absolutePath) {
    shares.removeShare(absolutePath);
    store.setTargets(shares.getShares());
    store.save();
    store.setDirty(true);
    /* notify the update to the observers */
    events.fireReload(new ReloadEvent(this, EventKind.REFRESH));
  }

  public void removeShareByName(String name) {
      shares.removeShareByName(name);
      store.setTargets(shares.getShares());
      store.save();
      store.setDirty(true);
      /* notify the update to the observers */
      events.fireReload(new ReloadEvent(this, EventKind.REFRESH));
  }

  /**
   * Sets share's new status.
   *
   * @param absolutePath <code>String</code> for the share.
   * @param newStatus <code>ItemStatus</code> new status.
   */
  public void setShareStatus(String absolutePath, ItemStatus newStatus) {
      WatchedTarget entry = shares.getShareByPath(absolutePath);
      if (entry == null) {
          return;
      }

      /** set share's new status */
      entry.setStatus(newStatus);
      /** dump changes */
      store.setTargets(shares.getShares());
      store.save();
      store.setDirty(true);
      /* notify the update to the observers */
      events.fireReload(new ReloadEvent(this, EventKind.REFRESH));
  }

  /**
   * Compares this path with all available shares and detects overlapped share path.
   *
   * @return true, in case some share path intersect or duplicate the argument.
   */
  public boolean overlapsShare(String adminPathName) {
      /** add trailing path separator to allow the inner path names (paths with the
       * same beginning but not the same) to be detected properly
       */
      String s = FilenameUtils.getFullPath(new StringBuilder(String.valueOf(adminPathName)).
                                             append(pathSuffix).toString());
      WatchedTarget[] targets = shares.getShares();
      boolean overlaps = false;

      for (int i = 0; i < targets.length; ++i) {
          String sharePathName = FilenameUtils.getFullPath(new StringBuilder(
                                   String.valueOf(targets[i].getAbsolutePath())).
                                     append(pathSuffix).toString());
          /** look for the shorter path inside the longer one */
          if (s.length() > sharePathName.length()) {
              if (s.indexOf(sharePathName) != -1) {
                  overlaps = true;
                  break;
              }
          }
          else {
              if (sharePathName.indexOf(s) != -1) {
                  overlaps = true;
                  break;
              }
          }
      }

      return overlaps;
  }

  /**
   * Returns true, if manager contains entry with the given name.
   *
   * @param name <code>String</code>
   * @return true if the share and given name match.
   */
  public boolean hasShareNamed(String name) {
      return shares.hasShareNamed(name);
  }

  /**
   *
   * @return a <code>ShareCollection</code> composite object.
   */
  public ShareCollection getShareCollection() {
      return shares;
  }

  /**
   * Reports the store's loaded state.
   */
  public boolean isLoaded() {
      return store.isLoaded();
  }

  /**
   * Reports the store's dirty flag.
   */
  public boolean isDirty() {
      return store.isDirty();
  }
  
  public void setDirty(boolean dirty) {
      store.setDirty(dirty);
  }
  
  /**
   *
   * Disposes internal objects and saves all entries to the preferences store.
   */
  public void dispose() {
      if (store != null) {
          store.setTargets(shares.getShares());
          store.save();
      }
      shares.dispose();
  }
}
