package com.privitra.modernshare.client.controller.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An index of the <code>SvnEntry</code> objects. Entries are stored 
 * in the index by their URL property. This is because the path of a item can be 
 * changed, where its URL is constant.
 * 
 */
public class UrlIndex {

    /** <SvnEntry.getURL(), RevisionHistory.class> */
    private Map        entries = null;
    
    public UrlIndex() {
        // Synchronized map, but the get, add and put in add() are separate calls, so two threads
        // adding the same URL at once can each create a history.
        entries = Collections.synchronizedMap(new HashMap());
    }

    /**
     * Put new entry in the index.
     * 
     * @param entry
     */
    public void add(SvnEntry entry) {
        /** get the URL of an entry */
        String url = entry.getURL();
        RevisionHistory history = (RevisionHistory) entries.get(url);

        if (history == null) {
            history = new RevisionHistory();
        }

        history.add(entry);        
        entries.put(url, history);
    }
    
    /**
     * Returns all versions of an entry (URL) for every revision
     * available at the moment.
     * 
     * @param url
     * @return <code>ArrayList</code> of <code>SvnEntry</code> items, or null if the URL is not indexed.
     */
    public ArrayList getItems(String url) {
        RevisionHistory history = (RevisionHistory) entries.get(url);

        if (history == null) {
            return null;
        }
        
        return history.getSortedEntries();
    }

    /**
     * Tells whether the index holds this revision of the entry.
     * 
     * @param entry
     * @return
     */
    public boolean contains(SvnEntry entry) {
        /** get the URL of an entry */
        String url = entry.getURL();
        RevisionHistory history = (RevisionHistory) entries.get(url);

        if (history == null) {
            return false;
        }
        
        return history.contains(entry);
    }
    
    public int size() {
        return entries.size();
    }
}
