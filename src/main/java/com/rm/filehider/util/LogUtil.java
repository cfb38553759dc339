package com.rm.filehider.util;

public class LogUtil {

	public static void logInfo(String tag, String message) {
	}

	public static void logError(String tag, String message) {
	}

	public static void logError(String tag, String message, Throwable throwable) {
	}

	public static void logDebug(String tag, String message) {
	}
}
