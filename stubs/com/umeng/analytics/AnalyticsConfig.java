/*
 * Stand-in for Umeng statistics' AnalyticsConfig; the statistics service is not rebuilt here:
 * it logs what it is given.
 */
package com.umeng.analytics;

import android.util.Log;

public class AnalyticsConfig {
	public static void setChannel(String channel) {
		Log.i("AnalyticsConfig", "setChannel " + channel);
	}
}
