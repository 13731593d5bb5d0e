/*
 * Account-name field that rejects an empty name and the name root in any letter case, showing a
 * message for the rule that failed.
 */
package com.privitra.modernshare.client.view.preference;

import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Composite;

public class UsernameEditor extends StringFieldEditor
{

    public UsernameEditor(String name, String labelText, Composite parent)
    {
        super(name, labelText, parent);
    }

    /**
     * 入力チェック
     */
    protected boolean doCheckState()
    {
        return checkState();
    }
    
    protected boolean checkState()
    {
        String val = this.getStringValue();
        // The root check runs first, so e.g. 'Root' or 'ROOT' fails here before the length is
        // tested.
        if (val.equalsIgnoreCase("root")) {
            showErrorMessage("rootアカウントでの利用はできません。");
            return false;
        }
        if (val.length() == 0) {
            showErrorMessage("アカウント名を指定します。");
            return false;
        }

        // エラーメッセージをクリア
        showErrorMessage(null);
        return true;
    }

}
