/*
 * Maintains svnserve's three configuration files under the SVN root (svnserve.conf, authz and
 * passwd) through INIFile objects, saving after each change under one lock. Construction forces
 * fixed svnserve settings, grants the administrator read-write on "/" and writes the administrator
 * password. Each added user gets a passwd entry, read-write on "/" and a private section
 * "/account" open only to that user and the administrator. authenticate is static and reads the
 * passwd file of the most recently constructed instance.
 */
package com.privitra.modernshare.model;

import com.privitra.modernshare.ipcommon.SystemBase;
import com.privitra.modernshare.model.exceptions.AccountExistException;
import com.privitra.modernshare.model.exceptions.AccountNotExistException;
import com.privitra.modernshare.model.exceptions.LicenseException;

import java.util.Map;

public class AccountManager {
	private final SystemBase sb = SystemBase.getInstance();
	private final String filesep = sb.getFileSeparator();
	private final Object lock = new Object();

	private PropertyManager propmgr;

	private INIFile iniSvnconfig = null;
	/**
	 * Static and replaced by every constructor. It stays null until an AccountManager has been
	 * built, so authenticate needs one to exist first.
	 */
	private static INIFile iniPassword = null;
	private INIFile iniAuthz = null;

	public AccountManager() {
		propmgr = PropertyManager.getInstance();
		String rootdir = propmgr.getSVNRootdir();
		String passwd = rootdir + filesep + "conf" + filesep + "passwd";
		String authz = rootdir + filesep + "conf" + filesep + "authz";
		String svnconf = rootdir + filesep + "conf" + filesep + "svnserve.conf";

		iniPassword = new INIFile(passwd);
		iniAuthz = new INIFile(authz);
		iniSvnconfig = new INIFile(svnconf);

		initializeConfigFiles();
	}

	private void initializeConfigFiles() {
		String account = propmgr.getAdministratorAccount();
		String password = propmgr.getAdministratorPassword();

		synchronized (lock) {
			iniSvnconfig.setStringProperty("general", "anon-access", "none", "");
			iniSvnconfig.setStringProperty("general", "auth-access", "write", "");
			iniSvnconfig.setStringProperty("general", "password-db", "passwd", "");
			iniSvnconfig.setStringProperty("general", "authz-db", "authz", "");
			iniSvnconfig.save();

			iniAuthz.setStringProperty("/", account, "rw", "");
			// In svnserve authz syntax, an empty value for "*" gives everyone not listed no
			// access.
			iniAuthz.setStringProperty("/", "*", "", "");
			iniAuthz.save();

			iniPassword.setStringProperty("users", account, password, "");
			iniPassword.save();
		}
	}

	public void addUser(String account, String password) throws AccountExistException, LicenseException {
		synchronized (lock) {
			// The check runs inside the lock, so two concurrent adds of the same name cannot both
			// pass.
			if (existUser(account)) {
				throw new AccountExistException();
			}

			iniPassword.setStringProperty("users", account, password, "");
			iniPassword.save();

			iniAuthz.setStringProperty("/", account, "rw", "");
			// For account "alice" this writes section "/alice" with alice=rw, the administrator rw
			// and "*" empty.
			iniAuthz.setStringProperty("/" + account, account, "rw", "");
			iniAuthz.setStringProperty("/" + account, propmgr.getAdministratorAccount(), "rw", "");
			iniAuthz.setStringProperty("/" + account, "*", "", "");
			iniAuthz.save();
		}
	}

	public void deleteUser(String account) throws AccountNotExistException {
		// An account counts as existing only if it has a key in the passwd "users" section.
		if (existUser(account) == false) {
			throw new AccountNotExistException();
		}

		synchronized (lock) {
			iniPassword.removeProperty("users", account);
			iniPassword.save();

			iniAuthz.removeProperty("/", account);
			// Drops the whole per-user section, including the administrator's grant there.
			iniAuthz.removeSection("/" + account);
			iniAuthz.save();
		}
	}

	public void changePassword(String account, String newpass) throws AccountNotExistException {
		if (existUser(account) == false) {
			throw new AccountNotExistException();
		}

		synchronized (lock) {
			iniPassword.setStringProperty("users", account, newpass, "");
			iniPassword.save();
		}
	}

	private boolean existUser(String account) {
		Map map = iniPassword.getProperties("users");
		if (map.containsKey(account)) {
			return true;
		}
		return false;
	}

	/**
	 * Counts the passwd "users" entries, including the administrator entry written at
	 * construction.
	 */
	public int getNumberOfAccounts() {
		Map map = iniPassword.getProperties("users");
		return map.size();
	}

	/**
	 * Returns false when the account has no password entry; otherwise it compares the plain-text
	 * strings exactly. password must be non-null whenever the account exists.
	 */
	public static boolean authenticate(String account, String password) {
		String passwd = iniPassword.getStringProperty("users", account);
		if (passwd == null) {
			return false;
		} else {
			if (password.equals(passwd)) {
				return true;
			} else {
				return false;
			}
		}
	}

}
