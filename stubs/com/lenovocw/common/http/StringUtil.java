package com.lenovocw.common.http;

/**
 * Replaces the outside library's StringUtil, which no registry serves.
 */
public class StringUtil {
	/** The int value of str, 0 for null or text that is no number. */
	public static int toInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
