package com.belvodor;

/**
 * Stand-in for the offer-wall SDK's spend callback: the SDK itself can't be had here.
 */
public interface SpendMoneyListener {
	void spendMoneySuccess(long money);

	void spendMoneyFailed(String message);
}
