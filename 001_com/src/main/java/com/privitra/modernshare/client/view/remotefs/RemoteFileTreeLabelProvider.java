/*
 * Supplies tree labels for remote repository items: the text is always the item's name, and the
 * icon is picked from ImageFactory by the item's concrete type.
 */
package com.privitra.modernshare.client.view.remotefs;

import com.privitra.modernshare.client.controller.actions.ImageFactory;
import com.privitra.modernshare.client.controller.model.ISVNFileItem;
import com.privitra.modernshare.client.controller.model.SVNFile;
import com.privitra.modernshare.client.controller.model.SVNFolder;
import com.privitra.modernshare.client.controller.model.SVNRoot;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * ラベルプロバイダ実装(SVNツリー表示用)
 */
public class RemoteFileTreeLabelProvider extends LabelProvider
{
    /**
     * テキストを取得
     */
    public String getText(Object element)
    {
        ISVNFileItem item = (ISVNFileItem)element;
        String name = item.getName();
        // Both branches return the name unchanged, so the root and its files and folders are
        // labelled alike.
        if (element instanceof SVNRoot) {
            // ルートの場合
            return name;
        }

        // ファイル/フォルダの場合
        return name;
    }

    /**
     * イメージを取得
     */
    public Image getImage(Object element)
    {
        Image image = null;
        // Types are tested in the order root, folder, file; the first match chooses the icon key,
        // and any other element gets null, which the viewer shows as no icon.
        if (element instanceof SVNRoot) {
            // ルートの場合
            image = ImageFactory.getInstance().getImage("repository");

        } else if (element instanceof SVNFolder) {
            // フォルダの場合
            image = ImageFactory.getInstance().getImage("rfolder");
        } else if (element instanceof SVNFile) {
            // ファイルの場合
            image = ImageFactory.getInstance().getImage("rfile");
        }

        return image;
    }
}
