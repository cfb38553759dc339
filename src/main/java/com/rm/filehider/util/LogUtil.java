/*
 * Wraps android.util.Log at info, error and debug levels; String.valueOf turns a null message into
 * the text "null".
 */
package com.rm.filehider.util;

import android.util.Log;

public class LogUtil {

	public static void logInfo(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void logError(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	public static void logError(String tag, String message, Throwable throwable) {
		Log.e(tag, String.valueOf(message), throwable);
	}

	public static void logDebug(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}
}
