/*
 * Writes debug and error logs whose text is prefixed with the caller's file name, line and method.
 */
package me.app.chenym.library.util;

import android.util.Log;

/**
 * 日志输出工具.
 * 
 * 
 */
public final class Logger {
	private static boolean enabled = true;

	public static void debug(String tag, String message) {
		if (enabled) {
			// On Android, frames 0 and 1 belong to the stack-walk calls and frame 2 to this
			// method, so index 3 is the code that called debug.
			Log.d(tag, formatMessage(Thread.currentThread().getStackTrace()[3],
					message));
		}
	}

	public static void error(String tag, String message) {
		if (enabled) {
			Log.e(tag, formatMessage(Thread.currentThread().getStackTrace()[3],
					message));
		}
	}

	private static String formatMessage(StackTraceElement ste, String msg) {
		StringBuffer sb = new StringBuffer();
		sb.append(ste.getFileName()).append(" (").append(ste.getLineNumber())
				.append(") ").append(ste.getMethodName()).append(": ")
				.append(msg);
		return sb.toString();
	}
}
