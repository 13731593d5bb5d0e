/*
 * Command-line tool that logs in to the datacenter as root, asks for a hot backup of its
 * repository and logs the backup path it reports. parseArgs reads the arguments during
 * construction, and run does the work inside AdminTool.exec.
 */
package com.privitra.modernshare.client;

import com.privitra.modernshare.HotShotConstants;

public class HotBackup extends AdminTool {

	public HotBackup(String[] args) {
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

		// Each option takes the next argument through ++i. Unknown arguments are skipped, and an
		// option given last with no value throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < args.length; i++) {
			if ("-rootpass".equalsIgnoreCase(args[i])) {
				setRootPassword(args[++i]);
			} else if ("-host".equalsIgnoreCase(args[i])) {
				setHost(args[++i]);
			} else if ("-port".equalsIgnoreCase(args[i])) {
				setPort(new Integer(args[++i]).intValue());
			}
		}

		// The host check reads AppPreferences, so a host already stored there passes even without
		// -host; the port is not checked.
		if (getRootPassword() == null || getRootPassword().length() == 0 || getHost().length() == 0) {
			usage();
			System.exit(-1);
		}

		return;
	}

	private void usage() {
		System.out.println("Usage: hotbackup -rootpass <password> -host <targethost> -port <portnum>");
		System.out.println("HotShot utility hotbackup makes a hot copy of the HotShot repository.");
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
		String pathToBackup = null;

		try {
			log.getLogger().info("データセンタのリポジトリ・バックアップを開始します。");
			log.getLogger().info("しばらくお待ちください...");
			pathToBackup = serverDelegate.connectAndBackup("root", getRootPassword());
		} catch (Exception e) {
			// A failure is only logged. run returns normally, so exec still disposes SecureGuard,
			// and no exit status is set here.
			log.getLogger().fatal("バックアップ処理が失敗しました。", e);
			return;
		}

		log.getLogger().info("データセンタのリポジトリ・バックアップが成功しました。");
		log.getLogger().info("データセンタのバックアップ領域" + pathToBackup + "にホットショットが格納されました。");
		return;
	}

	public static void main(String[] args) {
		HotBackup backup = new HotBackup(args);
		backup.exec();
	}
}
