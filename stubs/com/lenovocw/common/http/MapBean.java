package com.lenovocw.common.http;

import java.util.HashMap;

/**
 * Replaces the outside library's MapBean, which no registry serves: a map of String to String.
 */
public class MapBean extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;

	public int getInt(String key) {
		return StringUtil.toInt(get(key));
	}
}
