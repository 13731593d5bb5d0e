/*
 * Keeps a bounded, synchronized list of SvnEntry objects whose limit comes from
 * AppPreferences.getMaxCache(). add evicts the last element once the limit is reached,
 * getSortedEntries sorts the list in place newest first and returns a copy, and contains matches
 * entries by revision numbers. Because sorting moves the oldest entry to the end, an add after
 * getSortedEntries drops the oldest revision; otherwise it drops the entry added most recently.
 */
package com.privitra.modernshare.client.controller.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Revision History of created by SVN.
 */
public class RevisionHistory {

    private final AppPreferences settings = AppPreferences.getInstance();

    private List entries = null;

    public RevisionHistory() {
        // Capacity is the limit plus one; the list wraps an ArrayList so calls from several
        // threads are serialized.
        this.entries = Collections.synchronizedList(
        		new ArrayList(settings.getMaxCache() + 1));
    }

    /**
     * 上限を超える場合は末尾のエントリを削除してから追加する.
     * @param entry 
     */
    public void add(SvnEntry entry) {
        final int size = entries.size();
        // With a limit of 3 and 3 entries, 3 > 2, so index 2 is removed before adding and the size
        // stays at 3.
        if (size > settings.getMaxCache() - 1) {
            entries.remove(size - 1);
        }
        entries.add(entry);
    }

    /**
     * リビジョン順のアクセス.
     */
    public ArrayList getSortedEntries() {
        // Sorts the shared list itself, so the new order also decides which entry add evicts next.
        Collections.sort(entries, new Comparator() {
            @Override
            public int compare(Object first, Object second) {
                // Newest revision first.
                return Long.compare(((SvnEntry) second).getRevision(),
                        ((SvnEntry) first).getRevision());
            }
        });
        // Returns a copy, so changes by the caller do not affect the history.
        return new ArrayList(this.entries);
    }

    /**
     * エントリが含まれているか否かを確認する.
     * @param  entry チェック対象オブジェクト
     * @return true:既存 false:新規
     */
    public boolean contains(SvnEntry entry) {
        for (int i = 0; i < entries.size(); i++) {
            final SvnEntry svnEntry = (SvnEntry) entries.get(i);
            // Only the two revision numbers are compared, so a different entry with the same
            // revision and last changed revision counts as present.
            if (svnEntry.getRevision()
                    == entry.getRevision()
                    && svnEntry.getLastChangedRevision()
                    == entry.getLastChangedRevision()
            ) {
                return true;
            }
        }

        return false;
    }
}
