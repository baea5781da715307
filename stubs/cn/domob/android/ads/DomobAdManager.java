package cn.domob.android.ads;

/**
 * Stand-in for the ad SDK's manager, which can't be had here: only the error codes that the
 * listeners are handed.
 */
public class DomobAdManager {
	public enum ErrorCode {
		NETWORK_ERROR, NO_FILL
	}
}
