package com.lenovocw.common.http;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Replaces the outside library's MD5, which no registry serves.
 */
public class MD5 {
	/** The 32-character lower-case hex MD5 of the UTF-8 bytes of str. */
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					str.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
