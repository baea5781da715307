package cn.domob.android.ads;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's interstitial, which can't be had here. With no ad server, loading
 * reports the ad ready and showing it reports it presented; nothing is drawn.
 */
public class DomobInterstitialAd {
	private DomobInterstitialAdListener listener;
	private boolean ready = false;

	public DomobInterstitialAd(Activity activity, String publisherId, String placementId,
			String size) {
	}

	public void setInterstitialAdListener(DomobInterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadInterstitialAd() {
		ready = true;
		if (listener != null) {
			listener.onInterstitialAdReady();
		}
	}

	public boolean isInterstitialAdReady() {
		return ready;
	}

	public void showInterstitialAd(Activity activity) {
		ready = false;
		if (listener != null) {
			listener.onInterstitialAdPresent();
		}
	}
}
