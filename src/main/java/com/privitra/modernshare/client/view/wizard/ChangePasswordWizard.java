/*
 * A single-page wizard that changes the logged-in user's datacenter password. The new password is
 * written to the preferences only after the datacenter accepts it.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.delegate.OrbManager;
import com.privitra.modernshare.client.controller.model.AppPreferences;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.client.events.MessageNotifier;
import com.privitra.modernshare.client.view.MainView;

import org.eclipse.jface.wizard.Wizard;

/**
 * パスワードの変更ウィザード。
 * データセンタのパスワードを変更し、環境設定のパスワードも新しいものにする。
 */
public class ChangePasswordWizard extends Wizard {

	private final MainView view = MainView.getInstance();
	private final MessageNotifier eventBus = MessageNotifier.getInstance();

	private final ChgPwdWizardPage1 passwordPage = new ChgPwdWizardPage1();

	public ChangePasswordWizard() {
		addPage(passwordPage);
		setWindowTitle("ホットショット・フォルダ - パスワードの変更ウィザード");
	}

	@Override
	public boolean performFinish() {
		AppPreferences prefs = AppPreferences.getInstance();
		String account = prefs.getUsername();
		String newPassword = passwordPage.getPassword();
		try {
			// Logs in with the stored username and password, and changes the password of that same
			// account.
			OrbManager.getInstance().connectAndChangePassword(account, prefs.getPassword(), account, newPassword);
		} catch (Exception e) {
			// The failure goes to the listeners and to an error dialog. Returning false keeps the
			// wizard open, so the user can try again.
			eventBus.fireMessage(new MessageEvent(this, e.getMessage(), MessageLevel.ERROR, e));
			view.getDialogs().showError(e.getMessage());
			return false;
		}
		// データセンタで変更できた場合のみ、保存しているパスワードを更新する
		prefs.setPassword(newPassword);
		// store writes the changed preferences out, so the new password is kept beyond this
		// session.
		prefs.store();
		eventBus.fireMessage(new MessageEvent(this, "パスワードを変更しました。", MessageLevel.INFO));
		return true;
	}
}
