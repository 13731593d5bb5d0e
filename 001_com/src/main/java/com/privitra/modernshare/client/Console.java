/*
 * Starts the client: the constructor sets up logging and fetches the ViewManager, and run hands
 * control to it. When run returns, main waits one second and exits the JVM.
 */
package com.privitra.modernshare.client;

import com.privitra.modernshare.client.view.ViewManager;
import com.privitra.modernshare.ipcommon.SystemBase;

public class Console {

	private SystemBase sb=SystemBase.getInstance();
	private ViewManager vmgr=null;

	public Console() {
		//  ロギングの初期化
		sb.setLoggerInfo("HotShot_Client","etc/log4j.properties");

		sb.getLogger().info("クライアントを開始します。");
		vmgr = ViewManager.getInstance();
	}

	private void run() {
		vmgr.run();
		sb.getLogger().debug(sb.gc());
	}

	public static void main(String[] args) {
        new Console().run();
        //  終了前に1秒待つ。
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
        }
        // Ends the process even if other threads are still running.
        System.exit(0);
	}
}
