/*
 * Lets the user pick one tag from the list given to the constructor, showing only tags that are
 * not yet registered on the local PC. Each list entry carries its SVNRoot as widget data keyed by
 * the tag name, and a selection copies that root into the field. The page starts incomplete and
 * becomes complete on the first selection. Moving Next passes the chosen root on to the
 * confirmation page.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.model.LocalModelManager;
import com.privitra.modernshare.client.controller.model.SVNRoot;

import java.util.ArrayList;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

/**
 * チェックアウトするタグ名をユーザに選択させるページ。
 *
 */
public class CheckoutWizardPage1 extends WizardPage {

	//ローカルモデルマネージャ
	private final LocalModelManager lmmgr = LocalModelManager.getInstance();

	//チェックアウト可能なタグのリスト
	private final ArrayList<SVNRoot> tagNames;
	//ユーザが選択したタグを保持する
	private SVNRoot root = null;


	/**
	 * コンストラクタ
	 * @param tagNames タグのリスト
	 */
	public CheckoutWizardPage1(ArrayList<SVNRoot> tagNames){
		super("CheckoutWizardPage1");
		setTitle("データセンタのユーザフォルダ指定");
		setDescription("データセンタにチェックアウト可能なユーザフォルダ(タグ)が見つかりました。以下のリストからチェックアウトしたいタグ名を選択します。");

		// Next stays disabled until the user selects a tag in the list.
		setPageComplete(false);

		this.tagNames = tagNames;
	}

	public void createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);

		//レイアウトなど
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		layout.numColumns = 1;
		layout.verticalSpacing = 9;

		Label label = new Label(composite, SWT.NONE);
		label.setText("タグリスト一覧:");

		List list = new List(composite, SWT.SINGLE
				| SWT.V_SCROLL | SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_BOTH);
		list.setLayoutData(gd);

		//ローカルPCに登録されていないタグを表示
		for( int i = 0; i < tagNames.size(); i++){
			// This local variable shadows the root field, which only the selection listener sets.
			SVNRoot root = tagNames.get(i);
			// Tags already registered locally are left out of the list.
			if (!lmmgr.isExistTagnameInRocal(root.getName())){
				list.add(root.getName());
				// The data is keyed by tag name. With duplicate names, both entries are shown but
				// both map to the root added last.
				list.setData(root.getName(), root);

			}
		}


		//イベント・リスナを追加する。
		list.addSelectionListener(new SelectionListener() {
			// A double-click or Enter does nothing beyond the plain selection handled below.
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				//リストが選択されたら「次へ」を有効にする。
				PageComplete();
				//ユーザが選択したタグを保持する
				List list = (List) e.getSource();
				String[] tagname = list.getSelection();
				// SWT.SINGLE allows at most one selected item, so index 0 is the chosen tag name.
				root = (SVNRoot)list.getData(tagname[0]);
			}
		});

		this.setControl(composite);
	}

	/********************************************
	 *  以下、getter/setter系メソッドの実装
	 ********************************************/


	/**
	 * ユーザが選択したタグを取得する。
	 * @return タグ
	 */
	public SVNRoot getSVNRoot() {
		return root;
	}

	/**
	 * 必須項目が入力されている場合のみ「次へ」を表示する
	 */
	protected void PageComplete(){
		//エラーメッセージを消して
		setErrorMessage(null);

		// Nothing here sets the page back to incomplete, so once a tag is picked Next stays
		// enabled.
		setPageComplete(true);
	}

	/**
	 * 「次へ」が押された時の挙動
	 */
	public IWizardPage getNextPage() {

		// Looks up the page by the name passed to super in CheckoutConfirmPage's constructor.
		CheckoutConfirmPage checkoutConfirmPage = (CheckoutConfirmPage)getWizard().getPage("CheckoutConfirmPage");
		// If no tag is selected, root is null and setTagName ignores it.
		checkoutConfirmPage.setTagName(root);		//ユーザが選択したタグを保持

		return super.getNextPage();
	}
}
