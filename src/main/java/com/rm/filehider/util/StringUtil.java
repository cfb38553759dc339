/*
 * String helpers: a blank test, a Base64 round trip, and replacing the last occurrence of a
 * substring.
 */
package com.rm.filehider.util;

import android.util.Base64;

public class StringUtil {

	/**
	 * Whitespace-only text counts as empty, so "  " returns true.
	 */
	public static boolean isNullOrEmpty(String str) {
		boolean res = false;
		if (str == null) {
			res = true;
		} else if (str.trim().length() == 0) {
			res = true;
		}
		return res;
	}

	// Base64 encoding; reversible through getPlainString
	public static String getHashedString(String string) {
		return Base64.encodeToString(string.getBytes(), Base64.NO_WRAP);
	}

	public static String getPlainString(String hashedString) {
		return new String(Base64.decode(hashedString, Base64.NO_WRAP));
	}

	/**
	 * For ("a.b.c", ".", "-") lIndex is 3 and tail is "c", giving "a.b-c"; a null replacement
	 * gives "a.bc", and a missing pattern returns the input unchanged.
	 */
	public static String replaceLast(String string, String patternStr, String replaceWithStr) {
		int lIndex = string.lastIndexOf(patternStr);
		if (lIndex >= 0) {
			String tail = string.substring(lIndex + patternStr.length());
			if (replaceWithStr != null) {
				tail = replaceWithStr + tail;
			}
			string = string.substring(0, lIndex) + tail;
		}
		return string;
	}
}
