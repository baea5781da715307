package com.belvodor;

/**
 * Stand-in for the offer-wall SDK's balance callback: the SDK itself can't be had here.
 */
public interface GetTotalMoneyListener {
	void getTotalMoneyFailed(String message);

	void getTotalMoneySuccessed(String message, long money);
}
