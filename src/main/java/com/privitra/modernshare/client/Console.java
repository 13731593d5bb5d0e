/*
 * Entry point of the GUI client. The constructor sets up logging and gets the MainView singleton,
 * run blocks in the view and then logs memory use, and main waits one second before exiting with
 * status 0.
 */
package com.privitra.modernshare.client;

import com.privitra.modernshare.HotShotConstants;
import com.privitra.modernshare.client.view.MainView;
import com.privitra.modernshare.ipcommon.AppEnvironment;

public class Console {
	private AppEnvironment log = AppEnvironment.getInstance();
	private MainView view = null;

	public Console() {
		log.initLogger(HotShotConstants.CLIENT_APP_NAME,
				HotShotConstants.LOG4J_CONFIG_FILE);
		log.getLogger().info("クライアントを開始します。");
		view = MainView.getInstance();
	}

	private void run() {
		view.run();
		log.getLogger().debug(log.getMemoryUsage());
		return;
	}

	/**
	 * コンソールを開始するメインメソッド
	 *
	 * @param args
	 *            コマンドライン引数
	 */
	public static void main(String[] args) {
		Console console = new Console();
		console.run();

		try {
			// An interrupt only cuts the pause short; System.exit still runs.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}

		System.exit(0);
	}
}
