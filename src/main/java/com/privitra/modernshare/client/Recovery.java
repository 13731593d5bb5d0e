/*
 * Command-line tool that logs in to the datacenter as root and asks it to run recovery on its
 * repository. -rootpass is required, -host may come from stored preferences and -port is optional.
 */
package com.privitra.modernshare.client;

import com.privitra.modernshare.HotShotConstants;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;

public class Recovery extends AdminTool {

	public Recovery(String[] args) {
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

		// Parsing works as in HotBackup: ++i takes the option value, a trailing option without a
		// value throws, and a non-numeric -port throws NumberFormatException.
		for (int i = 0; i < args.length; i++) {
			if ("-rootpass".equalsIgnoreCase(args[i])) {
				setRootPassword(args[++i]);
			} else if ("-host".equalsIgnoreCase(args[i])) {
				setHost(args[++i]);
			} else if ("-port".equalsIgnoreCase(args[i])) {
				setPort(new Integer(args[++i]).intValue());
			}
		}

		if (getRootPassword() == null || getRootPassword().length() == 0 || getHost().length() == 0) {
			usage();
			System.exit(-1);
		}

		return;
	}

	private void usage() {
		System.out.println("Usage: recovery -rootpass <password> -host <targethost> -port <portnum>");
		System.out.println("HotShot utility recovery runs the database recovery procedure on a HotShot repository. Please do this if you've been getting errors indicationg that recovery ought to be run. Recovery requires exclusive access and will exit if the repository is in use by another process.");
		System.out.println("\t-rootpass <pass>\t: Password for root account.");
		System.out.println("\t-host <hostname>\t: The hostname of HotShot datacenter.");
		System.out.println("\t-port <number>\t\t: Port number of HotShot datacenter.");
		return;
	}

	/**
	 * @see com.privitra.modernshare.client.AdminTool#run()
	 */
	@Override
	protected void run() {
		try {
			serverDelegate.connectAndRecover("root", getRootPassword());
		} catch (DelegateStateException e) {
			// A DelegateStateException is reported as a state problem, such as a temporarily
			// locked repository, with advice to retry later; its own message is logged next.
			log.getLogger().error("リカバリ処理に失敗しました。データセンタリポジトリが一時的にロックされている可能性もありますので、しばらく時間をおいてから再試行してみてください。");
			log.getLogger().error(e.getMessage());
			return;
		} catch (Exception e) {
			// Every other exception is logged as fatal with only its message and no stack trace.
			log.getLogger().fatal(e.getMessage());
			return;
		}

		// Reached only when connectAndRecover returned without throwing.
		log.getLogger().info("データセンタのリポジトリ・リカバリが成功しました。");
	}

	public static void main(String[] args) {
		Recovery recovery = new Recovery(args);
		recovery.exec();
	}
}
