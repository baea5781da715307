package com.belvodor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the offer-wall SDK's service: a plain service that does nothing.
 */
public class DevNativeService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
