/*
 * Sends client messages both to the shared log4j logger that AppEnvironment holds and to the
 * MessageNotifier listeners. It also reports the caller's class and method for debug traces.
 */
package com.privitra.modernshare;

import org.apache.log4j.Logger;

import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.client.events.MessageNotifier;
import com.privitra.modernshare.ipcommon.AppEnvironment;

/**
 * クライアントのログ出力。ロガーはAppEnvironmentのもの、メッセージはMessageNotifierで通知する。
 */
public final class AppLogger {

	private AppLogger() {
	}

	public static Logger getLogger() {
		return AppEnvironment.getInstance().getLogger();
	}

	/**
	 * メッセージをログに出力し、リスナ(ステータス表示)に通知する。
	 * @param event メッセージ
	 */
	public static void log(MessageEvent event) {
		// An ERROR event is logged together with its exception. Any other level is logged at info
		// with the message only, so an exception attached to such an event is not written.
		if (event.getLevel() == MessageLevel.ERROR) {
			getLogger().error(event.getMessage(), event.getException());
		} else {
			getLogger().info(event.getMessage());
		}
		// Listeners hear the event after it is logged, whatever its level.
		MessageNotifier.getInstance().fireMessage(event);
	}

	/**
	 * 呼び出し元の位置をデバッグ・ログに出力する。
	 */
	public static void checkpoint() {
		getLogger().debug("checkpoint: " + caller());
	}

	/**
	 * @return 呼び出し元のメソッド名
	 */
	public static String currentMethodName() {
		return caller();
	}

	private static String caller() {
		// Frame 0 is caller() itself and frame 1 is checkpoint or currentMethodName. Frame 2 is
		// the method that called them, so calling checkpoint() from Foo.bar logs "checkpoint:
		// Foo.bar()".
		StackTraceElement e = new Throwable().getStackTrace()[2];
		return e.getClassName() + "." + e.getMethodName() + "()";
	}
}
