package cn.domob.android.ads;

/**
 * Stand-in for the ad SDK's interstitial listener, which can't be had here.
 */
public interface DomobInterstitialAdListener {
	void onInterstitialAdReady();

	void onLandingPageOpen();

	void onLandingPageClose();

	void onInterstitialAdPresent();

	void onInterstitialAdDismiss();

	void onInterstitialAdFailed(DomobAdManager.ErrorCode errorCode);

	void onInterstitialAdLeaveApplication();

	void onInterstitialAdClicked(DomobInterstitialAd ad);
}
