/*
 * Orders remote items by revision number, lowest first; the inherited label comparison orders
 * items that share a revision.
 */
package com.privitra.modernshare.client.view.remotefs;

import com.privitra.modernshare.client.controller.model.ISVNFileItem;

import org.eclipse.jface.viewers.ViewerSorter;

public class RemoteFileSorter extends ViewerSorter
{
    /**
     * カテゴリ(種別)を取得
     */
    public int category(final Object element)
    {
        ISVNFileItem fi;
        fi = (ISVNFileItem)element;

        return (int)fi.getRevision();
    }
}
