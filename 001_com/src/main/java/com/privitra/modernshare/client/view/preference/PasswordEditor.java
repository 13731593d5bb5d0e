/*
 * Password field for the preference dialog that reads and writes its value through the
 * PropertyManager singleton instead of the page's preference store, and refuses an empty entry.
 */
package com.privitra.modernshare.client.view.preference;

import com.privitra.modernshare.client.controller.model.PropertyManager;

import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Composite;

public class PasswordEditor extends StringFieldEditor
{
    
    public PasswordEditor(String name, String labelText, Composite parent)
    {
        super(name, labelText, parent);
    }
    
    /**
     * プロパティ取得処理
     */
    protected void doLoad()
    {
        // Loads the current password from the shared PropertyManager, so the field's preference
        // name plays no part in loading or saving.
        PropertyManager propmgr = PropertyManager.getInstance();
        String password = propmgr.getPassword();
        this.setStringValue(password);
    }

    /**
     * プロパティ設定処理
     */
    protected void doStore()
    {
        PropertyManager propmgr = PropertyManager.getInstance();
        String password = this.getStringValue();
        propmgr.setPassword(password);
    }
    
    /**
     * 入力チェック
     */
    protected boolean doCheckState()
    {
        // Delegates to the overriding checkState below, which replaces the inherited
        // StringFieldEditor check entirely.
        return checkState();
    }
    
    protected boolean checkState()
    {
        String val = this.getStringValue();
        if (val.length() == 0) {
            showErrorMessage("パスワードを指定します。");
            return false;
        }

        // エラーメッセージをクリア
        showErrorMessage(null);
        return true;
    }

}
