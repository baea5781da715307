/*
 * Base activity that fixes portrait with no title, loads the stored coin total and registers a
 * receiver that finishes the activity when a broadcast with the shared action arrives. Each
 * onResume asks DevInit for the current total: success stores and persists it under "total" and
 * calls the subclass's initViews, while failure shows a network toast. showOfferTip and
 * showDianleOffer lead the user to the offer wall, and pausedOnShowOffer marks that the next
 * successful fetch follows such a visit. initCp can load a Domob interstitial, which showAd
 * displays at most once per instance.
 */
package com.belvodor.gdh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobInterstitialAd;
import cn.domob.android.ads.DomobInterstitialAdListener;

import com.belvodor.DevInit;
import com.belvodor.GetTotalMoneyListener;
import com.belvodor.utils.Constant;
import com.belvodor.utils.SuperSetting;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity implements
		GetTotalMoneyListener {
	/**
	 * Stays null until initCp creates it, which showAd checks before use.
	 */
	private DomobInterstitialAd mInterstitialAd;
	public static final String BROADCASTRECEVIER_ACTON = "com.xfdream.music.recevier.commonrecevier";
	private static final String PREF_KEY = "total";
	public float brightnesslevel = 0f;
	public long totalMoney = 0;
	public SharedPreferences pref = null;
	/**
	 * Set when the offer wall opens and cleared by either total callback, so only the first fetch
	 * after a visit can log "addOffer".
	 */
	private boolean pausedOnShowOffer = false;
	/**
	 * Once true, no later interstitial is shown by this instance, even after the reload on
	 * dismiss.
	 */
	private boolean showedAd = false;
	public boolean showedYese = false;
	private CommonRecevier commonRecevier;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content view is set, which subclasses do after
		// calling super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
		// Uses the last persisted total, 0 on first run, until the fetch started in onResume
		// answers.
		totalMoney = pref.getLong(PREF_KEY, 0);
		commonRecevier = new CommonRecevier();
		// Each instance registers its own receiver, so one broadcast with this action finishes
		// every open subclass activity.
		registerReceiver(commonRecevier, new IntentFilter(BROADCASTRECEVIER_ACTON));
		// SDK setup errors are logged and ignored so the screen still opens.
		try {
			DevInit.initGoogleContext(this, "YOUR_DEVINIT_APP_ID");
			DevInit.setCustomActivity(this.getPackageName() + ".OffView");
			DevInit.setCustomService(this.getPackageName() + ".OffService");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Thread.sleep(200);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showOfferTip(int meili) {
		AlertDialog ad = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(
						"此妹子需要您的金币达到" + meili + "才愿意让你脱她衣服，您当前金币为"
								+ totalMoney + "，想扒光这个妹子衣服，赶紧去获取金币征服她吧！")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setNegativeButton("立即获取金币",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								showDianleOffer();
								try {
									MobclickAgent.onEvent(BaseActivity.this,
											"showOfferInGame");
								} catch (Exception e) {
								}
							}
						})
				.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Consumes search and home keys while the dialog is up; with cancelable
						// off, back and outside touches don't close it either, leaving the two
						// buttons.
						if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_HOME)// 拦截搜索和Home按钮
							return true;
						return false;
					}
				}).create();
		// A freshly created dialog isn't showing yet, so this shows it each time.
		if (!ad.isShowing()) {
			ad.setCancelable(false);
			ad.setCanceledOnTouchOutside(false);
			ad.show();
		}

	}
	//获取积分墙
	protected void showDianleOffer() {
		try {
			// Set before opening the wall so the total fetch on return is treated as following an
			// offer visit; SDK and analytics exceptions are swallowed.
			pausedOnShowOffer = true;
			DevInit.showOffers(this);
			MobclickAgent.onEvent(BaseActivity.this, "showOffer");
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so each instance removes its own receiver.
		unregisterReceiver(commonRecevier);
		super.onDestroy();
	}

	/**
	 * Sends the whole task to the background instead of finishing, and always returns false.
	 */
	public boolean destroyOnBack() {
		moveTaskToBack(true);
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asynchronous; answers through getTotalMoneySuccessed or getTotalMoneyFailed on this
		// listener, so the total refreshes each time the screen returns, including from the offer
		// wall.
		DevInit.getTotalMoney(this, this);
		MobclickAgent.onResume(this);
	}
	/**
	 * Shows only if the activity isn't finishing, the ad exists, it is ready and none was shown
	 * yet; each stage reached is logged in test versions.
	 */
	protected synchronized void showAd() {
		if (Constant.isTestVersion) {
			Log.i("App", "showAd 0");
		}
		if (!this.isFinishing() && this.mInterstitialAd != null) {
			if (Constant.isTestVersion) {
				Log.i("App", "showAd 1");
			}
			if (mInterstitialAd.isInterstitialAdReady()) {
				if (Constant.isTestVersion) {
					Log.i("App", "showAd 2");
				}
				if (!showedAd) {
					if (Constant.isTestVersion) {
						Log.i("App", "showAd 3");
					}
					showedAd = true;
					mInterstitialAd.showInterstitialAd(this);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void initEvents() {
	}

	protected abstract void initViews();

	public class CommonRecevier extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();

		}
	}

	@Override
	public void getTotalMoneyFailed(String message) {
		if (Constant.isTestVersion) {
			Log.i("App", "getTotalMoneyFailed");
		}
		pausedOnShowOffer = false;
		// A negative total is clamped to 0, while a positive one is kept so the last known total
		// stays in use offline.
		if (totalMoney <= 0) {
			totalMoney = 0;
		}
		Toast.makeText(this, "当前手机网络不可用，请检查网络...", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void getTotalMoneySuccessed(String message, long now) {
		if (Constant.isTestVersion) {
			Log.i("App", "getTotalMoneySuccessed＝" + now
					+ ", pausedOnShowOffer=" + pausedOnShowOffer);
		}
		// E.g. a total of 300 rising to 450 after opening the wall logs "addOffer"; the same rise
		// without a wall visit logs nothing.
		if (now > totalMoney && pausedOnShowOffer) {
			MobclickAgent.onEvent(BaseActivity.this, "addOffer");
		}
		totalMoney = now;
		pref.edit().putLong(PREF_KEY, totalMoney).commit();
		// Lets the subclass redraw with the new total; ShowActivity's version is empty because its
		// check reads totalMoney when the gesture happens.
		this.initViews();
		pausedOnShowOffer = false;
	}

	public void initCp(String domobpost) {
		// Skipped when setting "s2" is true, and checked again once the ad is ready so a change in
		// between still stops it showing.
		if (!SuperSetting.getInstance().get("s2", false)) {
			mInterstitialAd = new DomobInterstitialAd(this,
					"YOUR_DOMOB_PUBLISHER_ID", domobpost, "300x250");
			mInterstitialAd.setInterstitialAdListener(new DomobInterstitialAdListener() {
				@Override
				public void onInterstitialAdReady() {
					if (Constant.isTestVersion) {
						Log.i("DomobSDKDemo", "onAdReady");
					}
					if (!SuperSetting.getInstance().get("s2",
							false)) {
						showAd();
					}

				}

				@Override
				public void onLandingPageOpen() {
				}

				@Override
				public void onLandingPageClose() {
				}

				@Override
				public void onInterstitialAdPresent() {
				}

				@Override
				public void onInterstitialAdDismiss() {
					// Loads the next ad after a dismiss, though showedAd keeps this instance from
					// displaying it.
					mInterstitialAd.loadInterstitialAd();
				}

				@Override
				public void onInterstitialAdFailed(DomobAdManager.ErrorCode errorCode) {
				}

				@Override
				public void onInterstitialAdLeaveApplication() {
				}

				@Override
				public void onInterstitialAdClicked(DomobInterstitialAd ad) {
				}

			});
			mInterstitialAd.loadInterstitialAd();
		}
	}
}
