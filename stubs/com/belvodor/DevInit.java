package com.belvodor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the offer-wall SDK (coins and online parameters), which can't be had here. The
 * balance starts at 0, so every run is unpaid; only a test's own call (setBalance, setFailure,
 * setOnlineParam) changes what it answers. Nothing here hands out coins.
 */
public class DevInit {
	private static final String TAG = "DevInit";
	private static String customActivity;
	private static String customService;
	private static long balance = 0;
	private static String failure = null;
	private static final Map<String, String> params = new HashMap<String, String>();

	public static void initGoogleContext(Activity activity, String appId) {
		Log.i(TAG, "initGoogleContext " + appId);
	}

	public static void setCustomActivity(String className) {
		customActivity = className;
	}

	public static void setCustomService(String className) {
		customService = className;
	}

	/** Opens the offer screen named by setCustomActivity. */
	public static void showOffers(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context, customActivity);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Answers on the main thread after the caller returns, as a network answer would. */
	public static void getTotalMoney(Context context, final GetTotalMoneyListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (failure != null) {
					listener.getTotalMoneyFailed(failure);
				} else {
					listener.getTotalMoneySuccessed("ok", balance);
				}
			}
		});
	}

	public static void spendMoney(Context context, int money, SpendMoneyListener listener) {
		if (failure == null && money <= balance) {
			balance -= money;
			listener.spendMoneySuccess(balance);
		} else {
			listener.spendMoneyFailed(failure != null ? failure : "balance too low");
		}
	}

	public static void getOnlineParams(Context context, String key,
			GetOnlineParamsListener listener, String defaultValue) {
		String value = params.get(key);
		listener.onParamsReturn(value != null ? value : defaultValue);
	}

	/** For tests only: the balance the stand-in reports. */
	public static void setBalance(long money) {
		balance = money;
	}

	/** For tests only: a message makes every balance and spend call fail; null ends that. */
	public static void setFailure(String message) {
		failure = message;
	}

	/** For tests only: the value getOnlineParams answers for key; null removes it. */
	public static void setOnlineParam(String key, String value) {
		if (value == null) {
			params.remove(key);
		} else {
			params.put(key, value);
		}
	}
}
