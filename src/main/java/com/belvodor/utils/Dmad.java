/*
 * Places a banner ad in an activity's ad area and may ask BaseActivity.initCp for a second ad per
 * screen type. Per-type static counters cap that request. Because every MAX_ value is 0, the check
 * never passes and initCp is never called. Setting s2 hides the whole ad area instead of adding a
 * banner.
 */
package com.belvodor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.domob.android.ads.DomobAdEventListener;
import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobAdView;

import com.belvodor.gdh.BaseActivity;
import com.belvodor.gdh.R;
import com.belvodor.gdh.SuperSettingActivity;

public class Dmad {
	public static final String APP_ID = "YOUR_DOMOB_APP_ID";
	
	public static final String HOME_BANNER = "YOUR_HOME_BANNER_ID";
	public static final String SECOND_BANNER = "YOUR_SECOND_BANNER_ID";
	public static final String HOME_CP = "YOUR_HOME_CP_ID";
	public static final String SECOND_CP = "YOUR_SECOND_CP_ID";
	public static final String THIRD_CP = "YOUR_THIRD_CP_ID";
	public static final String MALE = "male";
	/**
	 * Caps compared with a strict less-than, so a cap of 0 allows no showings.
	 */
	private static final int MAX_HOME_CP = 0;
	private static final int MAX_SECOND_CP = 0;
	private static final int MAX_THIRD_CP = 0;
	
	/**
	 * Static, so the counts last for the process and are shared by all activities.
	 */
	private static int homeCp = 0; 
	private static int secondCp = 0; 
	private static int thirdCp = 0; 
	
	private static void showBanner(final Activity activity, int viewId, String id){
		// The activity layout must contain adroot, with close and adcontainer inside it, or the
		// casts and calls below fail.
		RelativeLayout adroot = (RelativeLayout) activity.findViewById(R.id.adroot);
		boolean disableAd = SuperSetting.getInstance().get("s2", false);
		if (disableAd) {
			adroot.setVisibility(View.GONE);
		} else {
			adroot.setVisibility(View.VISIBLE);
			RelativeLayout mAdContainer = (RelativeLayout) activity.findViewById(R.id.adcontainer);
			ImageView ivClose = (ImageView) adroot.findViewById(R.id.close);
			ivClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The close icon opens the settings screen with the extra "ad" set to true.
					Intent i = new Intent(activity, SuperSettingActivity.class);
					i.putExtra("ad", true);
					activity.startActivity(i);
				}
			});
			// Requests a flexible-size banner for the given placement id.
			DomobAdView mAdview320x50 = new DomobAdView(activity, APP_ID, id,
					"FLEXIBLE_BANNER");
			
			mAdview320x50.setUserGender(MALE);
			mAdview320x50.setAdEventListener(new DomobAdEventListener() {

				@Override
				public void onDomobLeaveApplication(DomobAdView adView) {
				}

				@Override
				public void onDomobAdReturned(DomobAdView adView) {
				}

				@Override
				public void onDomobAdOverlayPresented(DomobAdView adView) {
				}

				@Override
				public void onDomobAdOverlayDismissed(DomobAdView adView) {
				}

				@Override
				public void onDomobAdClicked(DomobAdView adView) {
				}

				@Override
				public Context onDomobAdRequiresCurrentContext() {
					return activity;
				}

				@Override
				public void onDomobAdFailed(DomobAdView adView, DomobAdManager.ErrorCode errorCode) {
				}

			});
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Wraps content and is centred horizontally in the container.
			layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
			mAdview320x50.setLayoutParams(layout);
			// Each call adds another banner view to the container.
			mAdContainer.addView(mAdview320x50);
		}
	}
	
	public static void showDmAd(BaseActivity ctx, int type){
		// Type 1 uses the home ids, type 2 the second ids, and type 3 the third interstitial id
		// with the second banner. Any other type does nothing.
		if(type == 1){
			if (canShowHomeCp()) {
				ctx.initCp(HOME_CP);
			}
			showBanner(ctx, R.id.adcontainer, HOME_BANNER);
		}else if(type == 2){
			if (canShowSecondCp()) {
				ctx.initCp(SECOND_CP);
			}
			showBanner(ctx, R.id.adcontainer, SECOND_BANNER);
		}else if(type == 3){
			if (canShowThirdCp()) {
				ctx.initCp(THIRD_CP);
			}
			showBanner(ctx, R.id.adcontainer, SECOND_BANNER);
		}
	}
	private static boolean canShowHomeCp(){
		boolean result = false;
		// Counts a showing only when it is allowed: with a cap of 2, the calls return true, true,
		// then false from then on.
		if(homeCp < MAX_HOME_CP){
			result = true;
			homeCp++;
		}
		return result;
	}
	
	private static boolean canShowSecondCp(){
		boolean result = false;
		if(secondCp < MAX_SECOND_CP){
			result = true;
			secondCp++;
		}
		return result;
	}
	
	private static boolean canShowThirdCp(){
		boolean result = false;
		if(thirdCp < MAX_THIRD_CP){
			result = true;
			thirdCp++;
		}
		return result;
	}
}
