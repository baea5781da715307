package com.belvodor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvodor.gdh.WoApplication;

/**
 * The app's feature switches and counters: s1 hide game, s2 no ads, s3 listen-and-save, s4
 * playlist, s5 continuous-play toggle, s6 game plays.
 */
public class SuperSetting {
	private static final SuperSetting instance = new SuperSetting();

	public static SuperSetting getInstance() {
		return instance;
	}

	private SharedPreferences sp() {
		return WoApplication.getInstance().getSharedPreferences("super_setting",
				Context.MODE_PRIVATE);
	}

	public boolean get(String key, boolean defValue) {
		return sp().getBoolean(key, defValue);
	}

	public int get(String key, int defValue) {
		return sp().getInt(key, defValue);
	}

	public void put(String key, boolean value) {
		sp().edit().putBoolean(key, value).commit();
	}

	/** Adds 1 to the counter under key. */
	public void add(String key) {
		sp().edit().putInt(key, get(key, 0) + 1).commit();
	}
}
