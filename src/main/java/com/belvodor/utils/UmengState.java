/*
 * Names the analytics events the app reports, and forwards them with a context to
 * MobclickAgent.onEvent. The event strings are the identifiers sent to the analytics service.
 */
package com.belvodor.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengState {
	public static final String EVENT = "showOffer";
	public static final String EVENT_SUC = "addOffer";
	public static final String EVENT_INGAME = "showOfferInGame";
	public static final String EVENT_SMZ = "showSmz";
	public static final String GAME_OPEN = "game_open";
	public static final String LISTENSAVE_OPEN = "listensave_open";
	public static final String PLAYLIST_OPEN = "playlist_open";
	public static final String VOICE_OPEN = "voice_open";
	public static final String AD_OPEN = "ad_open";
	
	public static void onEvent(Context ctx, String event){
		// Sends only the event name, with no extra attributes.
		MobclickAgent.onEvent(ctx, event);
	}
}
