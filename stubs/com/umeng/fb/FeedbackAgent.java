package com.umeng.fb;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the feedback SDK, which can't be had here: it only logs what it is asked.
 */
public class FeedbackAgent {
	private static final String TAG = "FeedbackAgent";

	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
		Log.i(TAG, "startFeedbackActivity");
	}
}
