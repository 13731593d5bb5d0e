/*
 * Command-line tool that deletes a user account, first on the datacenter through OrbManager and
 * then the account's repository space through SvnRepositoryDelegate, both as root. Unlike
 * HotBackup and Recovery, it requires -user and does not check the host.
 */
package com.privitra.modernshare.client;

import com.privitra.modernshare.HotShotConstants;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateConfigException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateResourceException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;

public class Userdel extends AdminTool {

	public Userdel(String[] args) {
		super(args);
		log.initLogger(HotShotConstants.CLIENT_APP_NAME,
				HotShotConstants.LOG4J_CONFIG_FILE);
	}

	/**
	 * @see com.privitra.modernshare.client.AdminTool#parseArgs(java.lang.String[])
	 */
	@Override
	protected void parseArgs(String[] args) {
		if (args.length == 0) {
			usage();
			System.exit(-1);
		}

		// ++i reads each option's value. Unknown arguments are skipped, and a trailing option with
		// no value throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < args.length; i++) {
			if ("-rootpass".equalsIgnoreCase(args[i])) {
				setRootPassword(args[++i]);
			} else if ("-user".equalsIgnoreCase(args[i])) {
				setAccount(args[++i]);
			} else if ("-host".equalsIgnoreCase(args[i])) {
				setHost(args[++i]);
			} else if ("-port".equalsIgnoreCase(args[i])) {
				setPort(new Integer(args[++i]).intValue());
			}
		}

		// Both the root password and the account must be non-empty; a missing host falls back to
		// the stored preference value.
		if (getRootPassword() == null || getRootPassword().length() == 0
				|| getAccount() == null || getAccount().length() == 0) {
			usage();
			System.exit(-1);
		}

		return;
	}

	private void usage() {
		System.out.println("Usage: Userdel -rootpass <password> -user <account> -host <targethost> -port <portnum>");
		System.out.println("HotShot utility userdel deletes a user account from the system and makes the appropriate account-related changes to the system file and file system.");
		System.out.println("\t-rootpass <pass>\t: Password for root account.");
		System.out.println("\t-user <account>\t\t: The login ID to be deleted.");
		System.out.println("\t-host <hostname>\t: The hostname of HotShot datacenter.");
		System.out.println("\t-port <number>\t\t: Port number of HotShot datacenter.");
		return;
	}

	/**
	 * @see com.privitra.modernshare.client.AdminTool#run()
	 */
	@Override
	protected void run() {
		// 1) Delete the account on the datacenter

		try {
			// If the datacenter step fails, nothing else runs, so the repository space is left in
			// place.
			serverDelegate.connectAndDeleteAccount("root", getRootPassword(), getAccount());
		} catch (Exception e) {
			// Only the exception message is logged, without its stack trace.
			String msg = e.getMessage();
			log.getLogger().error(msg);
			return;
		}

		// 2) Delete the account's repository space
		try {
			// The repository connection uses the same root credentials; a failure here leaves the
			// datacenter account already deleted.
			accountDelegate.connectWith("root", getRootPassword());
		} catch (DelegateResourceException e) {
			String msg = e.getMessage();
			log.getLogger().error(msg);
			return;
		}

		try {
			accountDelegate.deleteExistingSpace(getAccount());
		} catch (DelegateStateException e) {
			String msg = e.getMessage();
			log.getLogger().error(msg);
			return;
		} catch (DelegateConfigException e) {
			// A DelegateConfigException is taken to mean the space does not exist. It is logged as
			// a warning, and the run still reports success.
			log.getLogger().warn("アカウント" + getAccount() + "の領域は存在していません。");
		}

		// 3) Completion

		log.getLogger().info("アカウント" + getAccount() + "の削除が成功しました。");
	}

	public static void main(String[] args) {
		Userdel userdel = new Userdel(args);
		userdel.exec();
	}
}
