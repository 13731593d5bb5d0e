/*
 * Lets the user name a tag for the new hot-shot folder. Typed or pasted text passes through a
 * verify listener that refuses forbidden characters. Accepted text then reaches a modify listener
 * that rejects names already used by a data-center root or a registered local root. Both listeners
 * report through pageIncomplete and pageComplete, and getNextPage copies the accepted name to the
 * confirmation page.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.model.LocalModelManager;
import com.privitra.modernshare.client.controller.model.LocalRoot;
import com.privitra.modernshare.client.controller.model.SVNRoot;

import java.util.ArrayList;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * タグ名の指定ページです。
 *
 */
public class RegWizardPage2 extends WizardPage {

	/** ローカルモデルマネージャー */
	private final LocalModelManager lmmgr = LocalModelManager.getInstance();

	/** 存在するタグ名の集合 */
	private final ArrayList<SVNRoot> tagNames;

	/** 登録済みのローカルフォルダ一覧 (ホットショット・フォルダ一覧) */
	private final LocalRoot[] localRoots;

	/** 登録するタグ名 */
	private String tagName = "";

	/**
	 * コンストラクタです。
	 *
	 * @param tagNames タグ名一覧
	 */
	public RegWizardPage2(ArrayList<SVNRoot> tagNames) {
		super("RegWizardPage2");
		setTitle("タグ名の指定");
		setDescription("登録するホットショット・フォルダに任意のタグ名を命名します。\n"
				+ "ホットショット・フォルダに対応するデータセンタ領域はタグ名で識別することができます。");
		setPageComplete(false);

		this.tagNames = tagNames;
		// Taken once at construction, so roots registered after the page is built are not seen by
		// findLocalRoot.
		localRoots = lmmgr.getRootLineItem().getRoots();
	}

	/**
	 * {@inheritDoc}
	 */
	public void createControl(Composite parent) {
		// SWTウィジェットの作成
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		layout.numColumns = 2;
		layout.verticalSpacing = 9;

		// タグ名の指定
		Label label = new Label(composite, SWT.NULL);
		label.setText("タグ名(データセンタ):");

		final Text txtTag = new Text(composite, SWT.BORDER);
		GridData textData = new GridData(GridData.FILL_HORIZONTAL);
		txtTag.setLayoutData(textData);
		txtTag.setFocus();
		txtTag.addVerifyListener( new VerifyListener() {
		// タグ名として入力許可されていない文字が入力された時点でエラーを表示し、入力させないようにする
			@Override
			public void verifyText(VerifyEvent event) {
				// Every inserted character is checked, typed or pasted.
				String typed = event.text.length() > 0 ? event.text : String.valueOf(event.character);
				// The loop stops at the first forbidden character because event.doit turns false,
				// so pasting "a b" is refused as a whole at the space.
				for (int i = 0; event.doit && i < typed.length(); i++) switch(typed.charAt(i)) {
					case '/':
					case '\\':
					case ':':
					case ';':
					case '*':
					case '?':
					case '"':
					case '<':
					case '>':
					case '|':
					case ' ':
					case '!':
					case '+':
					case '\'':
					case '`':
					case '^':
					case '{':
					case '}':
					case '&':
						pageIncomplete("無効な文字" + typed.charAt(i) + "が入力されました。");
						event.doit = false;
						break;
					default:
						// Runs before the widget text changes, so it sees the previous tagName;
						// the modify listener that follows rechecks with the new text.
						pageComplete();
						break;
				}
			}
		});
		txtTag.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				Text txtWidget = (Text)event.getSource();
				// タグ名を保持
				tagName = txtWidget.getText();
		        // The data-center check comes first, so a name in both lists gets the data-center
		        // message. An empty name matches neither list unless a root has an empty name, and
		        // pageComplete then leaves the page incomplete because its length is 0.
		        if( findTagName(tagName) ) {
					// 既にデータセンタに存在しているタグ名と重複している
					pageIncomplete(tagName + "は既にデータセンタに存在しています。他のタグ名を指定します。");
					return;
				}
		        if( findLocalRoot(tagName) ) {
					// 既にローカルのホットショットリスト内と重複している
					pageIncomplete(tagName + "は既にローカルのホットショット・リスト内に存在しています。他の名前を指定します。");
					return;
				}
				pageComplete();
			}
		});

		setControl(composite);
	}

	/**
	 * 存在するタグ名を検索する
	 *
	 * @param tagName 検索キーとしてのタグ名(正式)
	 * @return 検索を通じて存在する場合true
	 */
	private boolean findTagName(String tagName) {
		for(int i = 0; i < tagNames.size(); i++) {
			SVNRoot root = (SVNRoot)tagNames.get(i);
			// Case-insensitive, so "Docs" collides with an existing "docs".
			if(root.getName().equalsIgnoreCase(tagName))
				return true;
		}
		return false;
	}

	/**
	 * ホットショットリスト内で存在するタグ名を検索する
	 *
	 * @param tagName 検索キーとしてのタグ名(正式)
	 * @return 検索を通じて存在する場合true
	 */
	private boolean findLocalRoot(String tagName) {
		// Linear scan over the snapshot taken in the constructor, with the same case-insensitive
		// rule as findTagName.
		for(int i = 0; i < localRoots.length; i++) {
			if(localRoots[i].getName().equalsIgnoreCase(tagName))
				return true;
		}
		return false;
	}

	/**
	 * 正規のタグ名称を取得します。
	 * @return 正規のタグ名称
	 */
	public String getTagName() {
		return tagName;
	}

	/**
	 * このページは未完成の状態になりました。
	 * @param msg エラーメッセージ
	 */
	protected void pageIncomplete(String msg) {
		setErrorMessage(msg);
		setPageComplete(false);
	}

	/**
	 * このページの入力が完了しました。
	 */
	protected void pageComplete() {
		setErrorMessage(null);
		// Non-empty is the only condition here; the duplicate checks are enforced by returning
		// before this call.
		setPageComplete(tagName.length() > 0);
	}

	/* (非 Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#getNextPage()
	 */
	public IWizardPage getNextPage() {
		// Same precondition as the path page: a page named "RegConfirmPage" must exist in the
		// wizard, and the current tag name is pushed on every call.
		RegConfirmPage regConfirmPage = (RegConfirmPage) this.getWizard()
		.getPage("RegConfirmPage");

		// タグ名の指定値を「確認ページ」に設定
		regConfirmPage.setTagName(getTagName());

		return super.getNextPage();
	}
}
