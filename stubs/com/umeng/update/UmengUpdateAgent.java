package com.umeng.update;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the update SDK, which can't be had here: it only logs what it is asked.
 */
public class UmengUpdateAgent {
	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update " + context.getPackageName());
	}
}
