package cn.domob.android.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view, which can't be had here: a plain, empty view. With no
 * ad server nothing is loaded or drawn.
 */
public class DomobAdView extends View {
	public DomobAdView(Activity activity, String appId, String placementId, String size) {
		super(activity);
	}

	public void setUserGender(String gender) {
	}

	public void setAdEventListener(DomobAdEventListener listener) {
	}
}
