/*
 * Preference page for the data center login and address. It holds an account editor that rejects
 * root, a masked password editor that saves through AppPreferences, and host and port editors,
 * with spacer and explanatory labels between them. Unlike the client page, every editor sits
 * directly on the field editor parent.
 */
package com.privitra.modernshare.client.view.preference;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;

public class DataCenterPreferencePage extends FieldEditorPreferencePage  {

	/**
	 * データセンタ設定ページのコンストラクタです。
	 */
	protected DataCenterPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		setTitle("データセンタ設定");
		setDescription("HotShotデータセンタに関する情報を設定します。");
	}
	
	/**
	 * フィールドエディタを作成するメソッドです。
	 */
	@Override
	protected void createFieldEditors()  {
		/*
		 * データセンタに対する設定文字列を定義します。
		 */
		// GUI整形用、認証情報の前のラベル
		LabelFieldEditor space1=new LabelFieldEditor("",getFieldEditorParent());
		addField(space1);
		
		// ラベル
		addField(new LabelFieldEditor (
				"データセンタへのユーザ認証情報を設定します。\n不明の場合は、システム管理者にお尋ねください。",
				getFieldEditorParent()));
		
		// アカウント名
		StringFieldEditor account
			= new AccountFieldEditor("hotshot.server.username","アカウント名: "
				,getFieldEditorParent());
		// Declared as StringFieldEditor but built as AccountFieldEditor, so its root and empty
		// checks apply.
		account.setTextLimit(32);
		account.setEmptyStringAllowed(false);
		addField(account);	
		
		// パスワード
		PasswordFieldEditor password
			= new PasswordFieldEditor("hotshot.server.password","パスワード: "
				,getFieldEditorParent());
		password.setEmptyStringAllowed(false);
		password.setTextLimit(32);
		// Masks typed characters with asterisks in the password's text control.
		password.getTextControl(getFieldEditorParent()).setEchoChar('*');
		password.setEmptyStringAllowed(false);
		addField(password);
		
		// GUIでホスト名の前に空行を入れるためにラベルを1つ挟んでいる
		LabelFieldEditor space2=new LabelFieldEditor("",getFieldEditorParent());
		addField(space2);
		
		// ラベル
		addField(new LabelFieldEditor (
				"データセンタのホスト名/ポート番号を設定します。\n不明の場合は、システム管理者にお尋ねください。",
				getFieldEditorParent()));
		
		// ホスト名
		StringFieldEditor host
			= new StringFieldEditor("hotshot.server.host","ホスト名:",
				getFieldEditorParent());
		host.setEmptyStringAllowed(false);  // 空文字列不許可
		addField(host);
		
		// データセンタのポート
		IntegerFieldEditor port
			= new IntegerFieldEditor("hotshot.server.port","ポート:",
				getFieldEditorParent());
		// Accepts 1 to 65535, the TCP port range; 0 or 70000 fail validation.
		port.setValidRange(1, 65535); // 異常値チェック : 入力範囲
		port.setEmptyStringAllowed(false);
		addField(port);
	}
}
