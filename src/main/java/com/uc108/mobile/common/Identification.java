package com.uc108.mobile.common;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class Identification {
	private final Context mContext;

	public Identification(Context context) {
		mContext = context;
	}

	private TelephonyManager getTelephonyManager() {
		return (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getDeviceId() {
		return getTelephonyManager().getDeviceId();
	}

	public String getImsi() {
		return getTelephonyManager().getSubscriberId();
	}

	public String getSimSerialNumber() {
		return getTelephonyManager().getSimSerialNumber();
	}

	public String getLine1Number() {
		return getTelephonyManager().getLine1Number();
	}

	public String getAndroidId() {
		return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getMacAddess() {
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getConnectionInfo().getMacAddress();
	}
}
