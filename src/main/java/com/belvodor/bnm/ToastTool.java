package com.belvodor.bnm;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the game's toasts and tells a double press apart.
 */
public class ToastTool {
	private final Context context;
	private long lastTime = 0;

	private ToastTool(Context context) {
		this.context = context;
	}

	public static ToastTool getToast(Context context) {
		return new ToastTool(context);
	}

	public void showMessage(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** True when called again within 2 s; otherwise shows message and is false. */
	public boolean isDoubleClick(String message) {
		long now = System.currentTimeMillis();
		if (now - lastTime < 2000) {
			return true;
		}
		lastTime = now;
		showMessage(message);
		return false;
	}
}
