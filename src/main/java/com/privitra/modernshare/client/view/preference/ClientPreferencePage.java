/*
 * Preference page for client settings, laid out on a nested two-column grid: the sync delay in
 * minutes, the largest revision list cache, and a client ID. Each setting is preceded by an empty
 * spacer label and an explanatory label. Values are stored under the hotshot.client keys of the
 * page's preference store.
 */
package com.privitra.modernshare.client.view.preference;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class ClientPreferencePage extends FieldEditorPreferencePage {

	/**
	 * クライアント設定ページのコンストラクタです。
	 */
	protected ClientPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		setTitle("クライアント設定");
		setDescription("HotShot Clientに関する情報を設定します。");
	}
	
	/**
	 * フィールドエディタを作成するメソッドです。
	 */
	protected void createFieldEditors() {
		/*
		 * クライアントに対する設定文字列を定義します。
		 */
		// GridLayoutコンポーネントの作成と配置
		Composite parent = getFieldEditorParent();
		// All editors go on this nested composite with its own grid, not on the field editor
		// parent directly as the data center page does.
		Composite composite = new Composite(parent,SWT.NONE);
		GridLayout gridlayout = new GridLayout();
		composite.setLayout(gridlayout);
		// Setting numColumns after setLayout still works, because GridLayout reads its fields when
		// it lays the controls out.
		gridlayout.numColumns = 2;
		gridlayout.verticalSpacing = 9;
		
		/*
		 * GUIで更新実施時間の前に空行を入れるためにラベルを1つ挟んでいる
		 */
		LabelFieldEditor space1=new LabelFieldEditor("",composite);
		addField(space1);
		
		// ラベル
		addField(new LabelFieldEditor (
				"ホットショット・フォルダ変更検出後、データセンタとの同期が開始されるまでの\n時間を指定します。規定値は3分です。(1-60分)",
				composite));
		
		// 更新実施時間
		IntegerFieldEditor auto_thread_interval
			= new IntegerFieldEditor("hotshot.client.duration","更新実施時間(分): "
				,composite);
		// Two characters cover the 1 to 60 range; a value such as 0 or 61 fails validation and
		// marks the page invalid, which disables OK.
		auto_thread_interval.setTextLimit(2);
		auto_thread_interval.setValidRange(1, 60);
		auto_thread_interval.setEmptyStringAllowed(false); //異常値チェック : 空文字列
		addField(auto_thread_interval);
		
		// GUIでリストキャッシュ値の前に空行を入れるためにラベルを1つ挟んでいる
		LabelFieldEditor space2=new LabelFieldEditor("",composite);
		addField(space2);
		
		// ラベル
		addField(new LabelFieldEditor (
				"データセンタ・ビューに表示されるリビジョン情報の最大値を指定します。\n推奨値は12です。(12-255)",
				composite));
		
		// リストキャッシュ値
		IntegerFieldEditor max_cachesize
			= new IntegerFieldEditor("hotshot.client.maxcache","リストキャッシュ値: "
				,composite);
		// Three characters reach 255; values below 12, such as 5, are rejected.
		max_cachesize.setTextLimit(3);
		max_cachesize.setValidRange(12, 255); //異常値チェック : 入力範囲
		max_cachesize.setEmptyStringAllowed(false);
		addField(max_cachesize);
		
		// GUIでクライアントIDの前に空行を入れるためにラベルを1つ挟んでいる
		LabelFieldEditor space3=new LabelFieldEditor("",composite);
		addField(space3);
		
		// ラベル
		addField(new LabelFieldEditor (
				"クライアントに対する任意のIDを設定します。\n会社や自宅などPC毎に異なるIDを付けることでホットショット"
				+ "フォルダ情報を\n個別に管理することができます。",
				composite));
		
		// クライアントID
		StringFieldEditor client_id
			= new StringFieldEditor("hotshot.client.id","クライアントID: "
				,composite);
		client_id.setTextLimit(64);
		client_id.setEmptyStringAllowed(false);
		addField(client_id);
	}
}
