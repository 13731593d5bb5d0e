/*
 * Collects remote roots in a Hashtable keyed by each root's name and presents them as one
 * ISVNFileItem whose children are those roots. Its own name, URL, UUID, revisions and date are
 * fixed null or zero values, and isDirectory returns false.
 */
package com.privitra.modernshare.client.controller.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/** リモートのルートディレクトリ一覧をまとめるアイテム.
 * 
 */
public class RemoteRootLineItem implements ISVNFileItem {
  Hashtable<String, SVNRoot> htTargetFolders = null;
  
  public RemoteRootLineItem() {
    htTargetFolders = new Hashtable<String, SVNRoot>();
  }
  
  public void addRoot(SVNRoot item) {
    // A root whose name is already present replaces the earlier entry; a null name makes the
    // Hashtable throw NullPointerException.
    htTargetFolders.put(item.getName(), item);
  }
  
  /**
   * Removes by tag name; an unknown name leaves the table unchanged.
   */
  public void remoteRoot(String tagName) {
    htTargetFolders.remove(tagName);
  }
  
  public void clear() {
    htTargetFolders.clear();
  }
  
  public long getFilesize() {
    return 0;
  }

  public Date getLastChangedDate() {
    return null;
  }

  public long getLastChangedRevision() {
    return 0;
  }

  public String getLastCommitAuthor() {
    return null;
  }

  public String getName() {
    return null;
  }

  public long getRevision() {
    return 0;
  }

  public ISVNFileItem[] getSVNItems() {
    ArrayList<ISVNFileItem> arrayList = new ArrayList<ISVNFileItem>();
    // Builds a new array on each call, in the Hashtable's unspecified order, so callers that need
    // a stable order must sort it.
    Enumeration<SVNRoot> enumeration = htTargetFolders.elements();
    while(enumeration.hasMoreElements()) {
      SVNFolder item = enumeration.nextElement();
      arrayList.add(item);
    }
    return arrayList.toArray(new ISVNFileItem[arrayList.size()]);
  }

  public ISVNFileItem[] getRevisionInfo() {
    return null;
  }

  public String getURL() {
    return null;
  }

  public String getUUID() {
    return null;
  }

  public boolean isDirectory() {
    return false;
  }

}
