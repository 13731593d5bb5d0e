/*
 * String field editor for an account name that rejects the value root in any letter case and also
 * an empty value, showing an error message for each.
 */
package com.privitra.modernshare.client.view.preference;

import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Composite;

public class AccountFieldEditor
extends StringFieldEditor {
	
	/**
	 * Creates an account field editor.
	 */
	public AccountFieldEditor(String name, String text, Composite parent) {
		super(name,text,parent);
	}

	@Override
	protected boolean doCheckState() {
		// 文字列長チェック(0は許可しない)
		// 「root」アカウントではホットショットが使用できないようにする。
		
		return checkState();
	}

	@Override
	/* rootアカウントと文字列長をチェックする */
	protected boolean checkState() {
		String name = getStringValue();
		
		if (name.equalsIgnoreCase("root")) {
			showErrorMessage("rootアカウントでの利用はできません。");
			return false;
		}
		if (name.length() == 0) {
			showErrorMessage("アカウント名を指定します。");
			return false;
		}
		// Clearing the message on success removes an error left over from an earlier invalid
		// value.
		showErrorMessage(null);
		return true;
	}

}
