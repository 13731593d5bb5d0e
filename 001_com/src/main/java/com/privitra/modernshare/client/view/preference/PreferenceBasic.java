/*
 * Preference page for the data-center connection: account name, password, host and port, laid out
 * in a grid with explanatory labels and blank spacer rows between the two groups. Each field
 * editor is created on the page's field editor parent and registered with addField, which lets the
 * page load, validate and store them together. The username and password use custom editors with
 * their own validation.
 */
package com.privitra.modernshare.client.view.preference;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;

public class PreferenceBasic extends FieldEditorPreferencePage
{

    /**
     * コンストラクタ設定処理
     */
    protected PreferenceBasic()
    {
        super(FieldEditorPreferencePage.GRID);

        // ページのTitle/Descriptionを設定
        this.setTitle("データセンタ設定");
        this.setDescription("HotShotデータセンタに関する情報を設定します。");
    }

    /**
     * フィールド初期化処理
     */
    @Override
    protected void createFieldEditors()
    {
        // Shared 32-character input cap for both the account name and the password.
        final int dummytext_limit = 32;

        // スペース表示
        LabelFieldEditor spacer0 = new LabelFieldEditor("", this
                .getFieldEditorParent());
        this.addField(spacer0);

        // ユーザ名/パスワードの説明ラベル表示
        LabelFieldEditor label0 = new LabelFieldEditor(
                "データセンタへのユーザ認証情報を設定します。\n不明の場合は、システム管理者にお尋ねください。", this
                        .getFieldEditorParent());
        this.addField(label0);

        // ユーザ名入力フィールドを追加
        StringFieldEditor sfeUsername = new UsernameEditor(
                "hotshot.server.username", "アカウント名: ",
                this.getFieldEditorParent());
        sfeUsername.setTextLimit(dummytext_limit);
        sfeUsername.setEmptyStringAllowed(false);
        this.addField(sfeUsername);

        // パスワード入力フィールドを追加
        StringFieldEditor sfePassword = new PasswordEditor(
                "hotshot.server.password", "パスワード: ",
                this.getFieldEditorParent());
        sfePassword.setEmptyStringAllowed(false);
        sfePassword.setTextLimit(dummytext_limit);
        // Masks typed characters with '*'; getTextControl with the same parent returns the
        // editor's existing text widget.
        sfePassword.getTextControl(this.getFieldEditorParent()).setEchoChar(
                '*');
        sfePassword.setEmptyStringAllowed(false);
        this.addField(sfePassword);

        // スペース表示
        LabelFieldEditor spacer1 = new LabelFieldEditor("", this
                .getFieldEditorParent());
        this.addField(spacer1);

        // ホスト名/ポート番号の説明ラベル表示
        LabelFieldEditor label1 = new LabelFieldEditor("データセンタのホスト名/ポート番号を設定します。\n不明の場合は、システム管理者にお尋ねください。",
                this.getFieldEditorParent());
        this.addField(label1);

        // ホスト名入力フィールド
        StringFieldEditor sfeHost = new StringFieldEditor("hotshot.server.host",
                "ホスト名:", this.getFieldEditorParent());
        sfeHost.setEmptyStringAllowed(false);
        this.addField(sfeHost);

        // ポート番号入力フィールド
        IntegerFieldEditor ifePort = new IntegerFieldEditor(
                "hotshot.server.port", "ポート:", this.getFieldEditorParent());
        // Port values outside 1 to 65535, e.g. 0 or 70000, make the editor invalid, keeping the
        // value a usable TCP port number.
        ifePort.setValidRange(1, 65535);
        ifePort.setEmptyStringAllowed(false);
        this.addField(ifePort);
    }
}
