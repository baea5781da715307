/*
 * Receives content-change callbacks on the given Handler and, only when Constant.isTestVersion is
 * set, logs the simple class name of the context it was created with. It changes no state and does
 * not register itself.
 */
package com.belvodor.util;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

import com.belvodor.utils.Constant;

/**
 * Watches the preferred APN and logs each change.
 */
public class APNChangeObserver extends ContentObserver {
	private final Context context;

	public APNChangeObserver(Context context, Handler handler) {
		super(handler);
		this.context = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		if (Constant.isTestVersion) {
			Log.i(Constant.T_APP, "APN changed in " + context.getClass().getSimpleName());
		}
	}
}
