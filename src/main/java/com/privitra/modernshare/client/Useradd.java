/*
 * A command-line admin tool that creates one account. It reads the root password, the account, the
 * new password, the host and the port from the arguments. It then asks the datacenter to create
 * the account, and afterwards opens a second connection as root to create the account's repository
 * space. The constructor sets up logging before exec is called. serverDelegate, accountDelegate
 * and log are inherited from AdminTool.
 */
package com.privitra.modernshare.client;

import com.privitra.modernshare.HotShotConstants;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateFailureException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateResourceException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;

public class Useradd extends AdminTool {

	public Useradd(String[] args) {
		super(args);
		log.initLogger(HotShotConstants.CLIENT_APP_NAME,
				HotShotConstants.LOG4J_CONFIG_FILE);
	}

	/**
	 * @see com.privitra.modernshare.client.AdminTool#parseArgs(java.lang.String[])
	 */
	@Override
	protected void parseArgs(String[] args) {
		// With no arguments the usage text is printed and the JVM exits with status -1 before any
		// option is read.
		if (args.length == 0) {
			usage();
			System.exit(-1);
		}

		// Options match case-insensitively, and each one takes the next argument as its value.
		// Unknown tokens are skipped, so "-USER alice" sets the account to alice.
		for (int i = 0; i < args.length; i++) {
			if ("-rootpass".equalsIgnoreCase(args[i])) {
				setRootPassword(args[++i]);
			} else if ("-user".equalsIgnoreCase(args[i])) {
				setAccount(args[++i]);
			} else if ("-pass".equalsIgnoreCase(args[i])) {
				setExtra(args[++i]);
			} else if ("-host".equalsIgnoreCase(args[i])) {
				setHost(args[++i]);
			} else if ("-port".equalsIgnoreCase(args[i])) {
				// The port must be a decimal number, otherwise parsing throws
				// NumberFormatException.
				setPort(new Integer(args[++i]).intValue());
			}
		}

		// Only the root password, the account and the new password are required to be non-empty.
		// Host and port may be left out.
		if (getRootPassword() == null || getRootPassword().length() == 0
				|| getAccount() == null || getAccount().length() == 0
				|| getExtra() == null || getExtra().length() == 0) {
			usage();
			System.exit(-1);
		}

		return;
	}

	private void usage() {
		System.out.println("Usage: Useradd -rootpass <password> -user <account> -pass <password> -host <targethost> -port <portnum>");
		System.out.println("HotShot utility useradd creates a user account on the system and its space in the repository.");
		System.out.println("\t-rootpass <pass>\t: Password for root account.");
		System.out.println("\t-user <account>\t\t: The login ID to be created.");
		System.out.println("\t-pass <pass>\t\t: Password for the new account.");
		System.out.println("\t-host <hostname>\t: The hostname of HotShot datacenter.");
		System.out.println("\t-port <number>\t\t: Port number of HotShot datacenter.");
		return;
	}

	/**
	 * @see com.privitra.modernshare.client.AdminTool#run()
	 */
	@Override
	protected void run() {
		// 1) Create the account on the datacenter

		try {
			// Any exception ends the run with its message logged, so no repository space is made
			// for an account the datacenter rejected.
			serverDelegate.connectAndCreateAccount("root", getRootPassword(), getAccount(), getExtra());
		} catch (Exception e) {
			String msg = e.getMessage();
			log.getLogger().error(msg);
			return;
		}

		// 2) Create the account's repository space
		try {
			// The repository step logs in as root again, with the same root password.
			accountDelegate.connectWith("root", getRootPassword());
		} catch (DelegateResourceException e) {
			String msg = e.getMessage();
			log.getLogger().error(msg);
			return;
		}

		try {
			accountDelegate.createAccount(getAccount());
		} catch (DelegateStateException e) {
			String msg = e.getMessage();
			log.getLogger().error(msg);
			return;
		} catch (DelegateFailureException e) {
			log.getLogger().warn("アカウント" + getAccount() + "の領域は既に存在しています。");
		}

		// 3) Completion

		log.getLogger().info("アカウント" + getAccount() + "の作成が成功しました。");
	}

	public static void main(String[] args) {
		Useradd useradd = new Useradd(args);
		useradd.exec();
	}
}
