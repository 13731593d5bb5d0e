/*
 * A UI test that changes alice's password through the wizard and then checks several things. The
 * server's passwd file and the stored preferences must hold the new password. The new password
 * must log in and the old one must be refused. Alice must not be able to reach root's account
 * through the admin service.
 */
package com.privitra.modernshare.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import java.util.function.Function;

import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.omg.CORBA.NO_PERMISSION;

import com.privitra.modernshare.TestServer;

import com.privitra.modernshare.client.controller.actions.ChangePasswordAction;
import com.privitra.modernshare.client.controller.delegate.OrbManager;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateAuthException;
import com.privitra.modernshare.client.controller.model.AppPreferences;
import com.privitra.modernshare.orb.ClientInfoImpl;
import com.privitra.modernshare.orb.generated.AccountNotFoundException;
import com.privitra.modernshare.orb.generated.MdsServiceObject;

public class ChangePasswordTest {

	@Test
	public void newPasswordLogsInAndIsStored() throws Throwable {
		ClientSession.run((ui, view) -> {
			// Runs asynchronously, so that the test thread can drive the wizard while it is open.
			ui.async(() -> new ChangePasswordAction(view).run());
			Shell wizard = ui.shell("ホットショット・フォルダ - パスワードの変更ウィザード");
			// Both password fields of the wizard get the same value.
			ui.type(wizard, 0, "newpw");
			ui.type(wizard, 1, "newpw");
			ui.press(wizard, "Finish");
			ui.closed(wizard);
		});

		String passwd = new String(Files.readAllBytes(new File(ClientSession.serverHome, "repository/conf/passwd").toPath()));
		assertTrue(passwd, passwd.contains("alice = newpw"));
		AppPreferences prefs = AppPreferences.getInstance();
		assertEquals("newpw", prefs.getPassword());
		// Changing the password to the same value serves as a login check with the new password.
		OrbManager.getInstance().connectAndChangePassword("alice", "newpw", "alice", "newpw");
		try {
			// The old password must fail to log in with DelegateAuthException, so the
			// AssertionError is never reached.
			OrbManager.getInstance().connectAndChangePassword("alice", "alicepw", "alice", "x");
			throw new AssertionError("the old password still logs in");
		} catch (DelegateAuthException expected) {
		}

		// alice acts on her own account only: root's password and client data stay out of reach.
		refused(s -> {
			try {
				s.changePassword("root", "x");
			} catch (AccountNotFoundException e) {
				// AccountNotFoundException would mean that the call got past the permission check.
				throw new AssertionError(e);
			}
			return null;
		});
		refused(s -> s.getClientInfo("root", "pc"));
		refused(s -> {
			s.setClientInfo(new ClientInfoImpl("root", "pc", "<configure/>"));
			return null;
		});
	}

	/**
	 * Passes only when the call throws NO_PERMISSION. A normal return fails the test, and any
	 * other exception propagates.
	 */
	private static void refused(Function<MdsServiceObject, Object> call) {
		try {
			TestServer.call("alice", "newpw", call);
			throw new AssertionError("alice reached root's account");
		} catch (NO_PERMISSION expected) {
		}
	}
}
