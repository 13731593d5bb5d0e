/*
 * Collects a new password, typed twice in masked fields, and lets the wizard proceed only when
 * both entries are non-empty after trimming and equal. Verify listeners reject a typed space
 * before it reaches either field. Modify listeners store the trimmed text of each field and
 * recompute completion. getPassword returns the first entry, which matches the second whenever the
 * page is complete.
 */
package com.privitra.modernshare.client.view.wizard;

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

public class ChgPwdWizardPage1 extends WizardPage {

	/**
	 * Both fields start as empty strings, so length and equals checks work before anything is
	 * typed.
	 */
	protected String newPassword1 = "";
	protected String newPassword2 = "";

	/**
	 * ChgPwdWizardPage1 のコンストラクタです。
	 *  
	 */
	public ChgPwdWizardPage1() {
		super("ChgPwdWizardPage1");
		this.setTitle("パスワードの変更");
		this.setDescription("パスワードを変更します。");
		// Incomplete until both entries are non-empty and equal.
		this.setPageComplete(false);
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		// コントロールを登録するコンポジット
		Composite composite = new Composite(parent, SWT.NULL);
		// レイアウト定義
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		layout.numColumns = 2;
		layout.verticalSpacing = 9;
		
		// コントロールの設定
		// 新しいパスワード1入力フィールド
		Label label2 = new Label(composite, SWT.NULL);
		label2.setText("新しいパスワードの入力:");
		final Text txtNewPassword1 = new Text(composite, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		txtNewPassword1.setLayoutData(gd);
		// Echo character masks the typed characters on screen; getText still returns the real
		// text.
		txtNewPassword1.setEchoChar('*');
		txtNewPassword1.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent event) {
				// スペースをはじく
				if (event.character == 0x20) {
					// The check looks at event.character, the typed key; the error message stays
					// until a later modify event clears it.
					ChgPwdWizardPage1.this.pageIncomplete("無効な文字が入力されました。(英数字と記号のみ)");
					// Cancelling the edit leaves the field text unchanged, so no modify event
					// follows and the stored password is unaffected.
					event.doit = false;
					return;
				}
			}
		});
		// Editing the first field calls pageComplete directly, so changing it after a match
		// disables the page without showing the mismatch message.
		txtNewPassword1.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent modifyEvent) {
				// Get the text of password1 field.
				newPassword1 = txtNewPassword1.getText().trim();
				// ページ完了
				ChgPwdWizardPage1.this.pageComplete();
			}
		});
		
		// 新しいパスワード2入力フィールド
		Label label3 = new Label(composite, SWT.NULL);
		label3.setText("新しいパスワードの確認入力:");
		final Text txtNewPassword2 = new Text(composite, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		txtNewPassword2.setLayoutData(gd);
		txtNewPassword2.setEchoChar('*');
		txtNewPassword2.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent event) {
				// 0x20は、入力不可
				if (event.character == 0x20) {
					ChgPwdWizardPage1.this.pageIncomplete("無効な文字が入力されました。(英数字と記号のみ)");
					event.doit = false;
					return;
				}
			}
		});
		txtNewPassword2.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent modifyEvent) {
				// Clearing first removes any earlier space-rejection or mismatch message before
				// the new comparison.
				ChgPwdWizardPage1.this.setErrorMessage(null);
				newPassword2 = txtNewPassword2.getText().trim();
				// Example: first "abc" and second "ab" give the mismatch message and an incomplete
				// page; typing "c" makes them equal, and pageComplete enables the page.
				if (!(newPassword1.equals(newPassword2))) {
					ChgPwdWizardPage1.this.pageIncomplete("パスワードが一致しません。");
					return;
				}
				// ページ完了
				ChgPwdWizardPage1.this.pageComplete();
			}
		});
		// ページ設定
		this.setControl(composite);
	}

	/**
	 * ページを不完全と設定し、説明ラベルにメッセージを設定します。
	 * 
	 * @param message
	 *            メッセージ
	 */
	protected void pageIncomplete(String message) {
		this.setErrorMessage(message);
		this.setPageComplete(false);
	}

	/**
	 * ページを正常に完了とし、説明ラベルのデフォルトメッセージを表示します。
	 */
	protected void pageComplete() {
		this.setErrorMessage(null);
		// All three conditions must hold; for example, two empty entries are equal but still leave
		// the page incomplete.
		this.setPageComplete((newPassword1.length() > 0)
							 && (newPassword2.length() > 0)
							 && newPassword1.equals(newPassword2));
	}

	/**
	 * 新しく設定するパスワードを返します。
	 * 
	 * @return パスワード
	 */
	public String getPassword() {
		// Returns the trimmed first entry; it equals the second entry only while the page is
		// complete.
		return newPassword1;
	}
}
