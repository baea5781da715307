package com.belvodor;

import android.app.Activity;

/**
 * Stand-in for the offer-wall SDK's offer screen: a plain activity. No offers are shown and no
 * coins are ever earned here.
 */
public class DevNativeActivity extends Activity {
}
