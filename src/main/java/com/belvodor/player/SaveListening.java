package com.belvodor.player;

import com.belvodor.gdh.WoApplication;
import com.lenovocw.common.http.MD5;

import java.io.File;

/**
 * One phrase's audio for listen-and-save: its remote URL and its file in the app's cache.
 */
public class SaveListening {
	final String url;
	final File file;

	public SaveListening(String url) {
		this.url = url;
		this.file = new File(WoApplication.getInstance().getCacheDir(), MD5.getMD5Str(url));
	}
}
