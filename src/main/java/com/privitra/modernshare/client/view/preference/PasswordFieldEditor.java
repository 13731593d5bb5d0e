/*
 * String field editor for the password that loads and saves the value through the AppPreferences
 * password accessors instead of a preference key. It rejects an empty entry with an error message.
 */
package com.privitra.modernshare.client.view.preference;

import com.privitra.modernshare.client.controller.model.AppPreferences;

import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Composite;

public class PasswordFieldEditor
extends StringFieldEditor {
	
	/**
	 * Creates a password field editor.
	 */
	public PasswordFieldEditor(String name, String text, Composite parent) {
		super(name,text,parent);
	}

	/**
	 * プレファレンスストアからパスワードを読み込みます。
	 */
	@Override
	protected void doLoad() {	
		this.setStringValue(AppPreferences.getInstance().getPassword());
	}
	
	/**
	 * プレファレンスストアのプロパティに
	 * パスワードを搭載します。
	 */
	@Override
	protected void doStore() {
		AppPreferences.getInstance().setPassword(this.getStringValue());
	}
	
	@Override
	protected boolean doCheckState() {
		// 文字列長チェック(0は許可しない)		
		return checkState();
	}

	@Override
	/* 文字列長をチェックする */
	protected boolean checkState() {
		if (this.getStringValue().length() == 0) {
			showErrorMessage("パスワードを指定します。");
			return false;
		}
		// Clearing the message removes a stale error once a non-empty password is typed.
		showErrorMessage(null);
		return true;
	}

}
