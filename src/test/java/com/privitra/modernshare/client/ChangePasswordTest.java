package com.privitra.modernshare.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import com.privitra.modernshare.client.controller.actions.ChangePasswordAction;
import com.privitra.modernshare.client.controller.delegate.OrbManager;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateAuthException;
import com.privitra.modernshare.client.controller.model.AppPreferences;

public class ChangePasswordTest {

	@Test
	public void newPasswordLogsInAndIsStored() throws Throwable {
		ClientSession.run((ui, view) -> {
			ui.async(() -> new ChangePasswordAction(view).run());
			Shell wizard = ui.shell("ホットショット・フォルダ - パスワードの変更ウィザード");
			ui.type(wizard, 0, "newpw");
			ui.type(wizard, 1, "newpw");
			ui.press(wizard, "Finish");
			ui.closed(wizard);
		});

		String passwd = new String(Files.readAllBytes(new File(ClientSession.serverHome, "repository/conf/passwd").toPath()));
		assertTrue(passwd, passwd.contains("alice = newpw"));
		AppPreferences prefs = AppPreferences.getInstance();
		assertEquals("newpw", prefs.getPassword());
		OrbManager.getInstance().connectAndChangePassword("alice", "newpw", "alice", "newpw");
		try {
			OrbManager.getInstance().connectAndChangePassword("alice", "alicepw", "alice", "x");
			throw new AssertionError("the old password still logs in");
		} catch (DelegateAuthException expected) {
		}
	}
}
