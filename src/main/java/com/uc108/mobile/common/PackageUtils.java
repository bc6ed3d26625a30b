package com.uc108.mobile.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

	public static String getUmengChannel(Context context) {
		return getMetaData(context, "UMENG_CHANNEL");
	}

	public static String getTcyChannel(Context context) {
		return getMetaData(context, "TCY_CHANNEL");
	}

	public static String getTcyRecommender(Context context) {
		return getMetaData(context, "TCY_RECOMMENDER");
	}

	public static String getTcyUpdateType(Context context) {
		return getMetaData(context, "TCY_UPDATE_TYPE");
	}

	// 数字值从 Bundle 中取出时是 Integer, 一律给出其文本
	private static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = ai.metaData.get(name);
			return value == null ? "" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
