/*
 * Sorts local file items so directories come before files, with the default label comparison
 * ordering the items within each group.
 */
package com.privitra.modernshare.client.view.localfs;

import com.privitra.modernshare.client.controller.model.IFileItem;

import org.eclipse.jface.viewers.ViewerSorter;

public class FileSorter extends ViewerSorter
{
    /**
     * カテゴリ(種別)を取得
     */
    public int category(final Object element)
    {
        IFileItem fi;
        fi = (IFileItem)element;

        if (fi.isDirectory()) {
            return 0;
        }
        return 1; 
    }
}
