/*
 * Preference page for client behaviour: the delay before synchronisation starts, the maximum
 * number of revision entries shown, and a client ID. Unlike the basic page, every editor is placed
 * in a nested two-column composite created under the field editor parent, with a blank spacer and
 * a description label before each input.
 */
package com.privitra.modernshare.client.view.preference;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class PreferenceClient extends FieldEditorPreferencePage
{

    protected PreferenceClient()
    {
        super(FieldEditorPreferencePage.GRID);

        // タイトル/サマリを設定
        this.setTitle("クライアント設定");
        this.setDescription("HotShot Clientに関する情報を設定します。");
    }

    /**
     * フィールド初期化処理
     */
    @Override
    protected void createFieldEditors()
    {
        // Text limits match the widest valid value of each field: two digits for 1-60, three for
        // 12-255, and up to 64 characters for the ID.
        final int duration_limit = 2;
        final int cache_limit = 3;
        final int id_limit = 64;

        Composite composite = this.getFieldEditorParent();
        // The nested composite gets its own GridLayout; numColumns and verticalSpacing are set
        // after setLayout, which still takes effect because the layout reads them when the
        // composite is laid out.
        composite = new Composite(composite, SWT.NONE);
        GridLayout layout = new GridLayout();
        composite.setLayout(layout);
        layout.numColumns = 2;
        layout.verticalSpacing = 9;

        // スペース表示
        LabelFieldEditor sp1 = new LabelFieldEditor("", composite);
        this.addField(sp1);

        // 実行間隔をラベルを表示
        LabelFieldEditor msg1 = new LabelFieldEditor(
                "ホットショット・フォルダ変更検出後、データセンタとの同期が開始されるまでの\n"
                        + "時間を指定します。規定値は3分です。(1-60分)", composite);
        this.addField(msg1);

        // 更新実施時間の入力フィールド
        IntegerFieldEditor ifePort = new IntegerFieldEditor(
                "hotshot.client.duration", "更新実施時間(分): ", composite);
        ifePort.setTextLimit(duration_limit);
        ifePort.setValidRange(1, 60);
        ifePort.setEmptyStringAllowed(false);
        this.addField(ifePort);

        // スペース表示
        LabelFieldEditor sp2 = new LabelFieldEditor("", composite);
        this.addField(sp2);

        // キャッシュ項目数の説明ラベル表示
        LabelFieldEditor msg2 = new LabelFieldEditor(
                "データセンタ・ビューに表示されるリビジョン情報の最大値を指定します。\n"
                        + "推奨値は12です。(12-255)", composite);
        this.addField(msg2);

        // キャッシュ項目数の入力フィールドを追加
        IntegerFieldEditor ifeCache = new IntegerFieldEditor(
                "hotshot.client.maxcache", "リストキャッシュ値: ", composite);
        ifeCache.setTextLimit(cache_limit);
        // Values below 12 or above 255 fail validation, so e.g. 5 is rejected even though it fits
        // the three-character limit.
        ifeCache.setValidRange(12, 255);
        ifeCache.setEmptyStringAllowed(false);
        this.addField(ifeCache);

        // スペース表示
        LabelFieldEditor sp3 = new LabelFieldEditor("", composite);
        this.addField(sp3);

        // クライアントID部分の説明ラベル表示
        LabelFieldEditor msg3 = new LabelFieldEditor(
                "クライアントに対する任意のIDを設定します。\n"
                        + "会社や自宅などPC毎に異なるIDを付けることでホットショットフォルダ情報を\n"
                        + "個別に管理することができます。", composite);
        this.addField(msg3);

        // クライアントID入力フィールドを追加
        StringFieldEditor sfeClientId = new StringFieldEditor(
                "hotshot.client.id", "クライアントID: ", composite);
        sfeClientId.setTextLimit(id_limit);
        // Empty IDs are rejected; any other text up to 64 characters is accepted.
        sfeClientId.setEmptyStringAllowed(false);
        this.addField(sfeClientId);
    }
}
