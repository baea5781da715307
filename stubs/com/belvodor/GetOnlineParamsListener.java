package com.belvodor;

/**
 * Stand-in for the offer-wall SDK's online-parameter callback: the SDK itself can't be had here.
 */
public interface GetOnlineParamsListener {
	void onParamsReturn(String paramStr);
}
