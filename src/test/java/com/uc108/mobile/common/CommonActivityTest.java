package com.uc108.mobile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.uc108.mobile.mgdd.Launch;
import com.uc108.mobile.mgdd.MainActivity;


import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

	private static Intent battery(int level, int status) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_STATUS, status);
	}

	@Test
	public void batteryIsReportedAndLowBatteryToastsOnceEach() throws Exception {
		MainActivity activity = Launch.start();
		int discharging = BatteryManager.BATTERY_STATUS_DISCHARGING;
		activity.sendBroadcast(battery(100, BatteryManager.BATTERY_STATUS_CHARGING));
		CommonActivity.getBatteryLevel();
		activity.sendBroadcast(battery(25, discharging));
		activity.sendBroadcast(battery(20, discharging));
		Launch.idle();
		assertEquals(20, CommonActivity.getBatteryLevel());
		assertEquals(discharging, CommonActivity.getBatteryStatus());
		assertTrue(Launch.gameGot("CommonActivity.batteryChangeNotify(20, " + discharging + ")"));
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("电量不足30%", ShadowToast.getTextOfLatestToast());

		activity.sendBroadcast(battery(9, discharging));
		activity.sendBroadcast(battery(5, discharging));
		Launch.idle();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("电量不足10%，请立即连接充电器 ", ShadowToast.getTextOfLatestToast());

		activity.sendBroadcast(battery(50, BatteryManager.BATTERY_STATUS_CHARGING));
		activity.sendBroadcast(battery(25, discharging));
		Launch.idle();
		assertEquals(3, ShadowToast.shownToastCount());
	}

	@Test
	public void wifiStateAndSignalLevelAreReported() throws Exception {
		MainActivity activity = Launch.start();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID("00:11:22:33:44:55");
		shadowOf(info).setRssi(-50);
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		Launch.idle();
		assertEquals(WifiManager.WIFI_STATE_ENABLED, CommonActivity.getWifiState());
		assertEquals(4, CommonActivity.getWifiLevel());
		assertTrue(Launch.gameGot("CommonActivity.wifiChangeNotify(4, " + WifiManager.WIFI_STATE_ENABLED + ")"));
	}

	@Test
	public void exitAsksThenEndsTheProcess() throws Exception {
		MainActivity activity = Launch.start();
		assertFalse(CommonActivity.supportExit());
		assertEquals("", CommonActivity.getPluginUsingSDKName());

		CommonActivity.waitingForExit();
		Launch.idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage());
		assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Launch.idle();
		assertFalse(dialog.isShowing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		CommonActivity.waitingForExit();
		Launch.idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Launch.idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// Android hands a registered receiver the activity that registered it; Robolectric would hand its ContextImpl
		Intent exit = new Intent(activity.getPackageName() + ".ExitListenerReceiver");
		List<BroadcastReceiver> receivers = shadowOf(activity.getApplication()).getReceiversForIntent(exit);
		assertEquals(1, receivers.size());
		receivers.get(0).onReceive(activity, exit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deviceFactsComeFromTheDevice() throws Exception {
		ShadowBuild.setHardware("qcom");
		MainActivity activity = Launch.start();
		Context app = RuntimeEnvironment.getApplication();
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("860000000000001");
		shadowOf(telephony).setSubscriberId("460001234567890");
		shadowOf(telephony).setSimSerialNumber("89860000000000000001");
		shadowOf(telephony).setLine1Number("13800000000");
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("00:11:22:33:44:66");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(connectivity).setActiveNetworkInfo(wifi);

		assertEquals("860000000000001", CommonActivity.getImei());
		assertEquals("460001234567890", CommonActivity.getImsi());
		assertEquals("89860000000000000001", CommonActivity.getSimSerialNumber());
		assertEquals("13800000000", CommonActivity.getLine1Number());
		assertEquals("a1b2c3d4", CommonActivity.getSystemId());
		assertEquals("00:11:22:33:44:66", CommonActivity.getWifi());
		assertEquals(activity.getSharedPreferences("mgdd", Context.MODE_PRIVATE).getString("halluniqueid", null),
				CommonActivity.getHallUniqueID());
		assertTrue(CommonActivity.isSimCardSupported());
		assertEquals(3, CommonActivity.getNetWorkType());
		assertTrue(CommonActivity.isNetworkConnected());
		assertEquals(35, CommonActivity.getSysVersion());
		assertFalse(CommonActivity.isSimulator());
		CommonActivity.setScreenBrightness(128);
		Launch.idle();
		assertEquals(128, CommonActivity.getScreenBrightness());

		ShadowBuild.setHardware("ranchu");
		assertTrue(CommonActivity.isSimulator());
	}

	@Test
	public void versionAndChannelComeFromTheManifest() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putInt("TCY_RECOMMENDER", 31);
		Launch.start();
		VersionInfo vi = CommonActivity.getVersionInfo();
		assertEquals(1, vi.MajorVer);
		assertEquals(0, vi.MinorVer);
		assertEquals(20140701, vi.BuildNO);
		assertEquals(1, CommonActivity.getVersionCode());
		assertEquals("1.0.20140701", CommonActivity.getVersionName());
		assertEquals(31, CommonActivity.getRecommenderID());
		assertEquals("tcy", CommonActivity.getClientChannelId());
		assertEquals(0, CommonActivity.getUpdateType());
		assertEquals("com.uc108.mobile.mgdd", CommonActivity.getCurrentPackageName());
	}

	@Test
	public void usageReachesTheStatisticsService() throws Exception {
		MainActivity activity = Launch.start();
		activity.logEvent("share");
		assertEquals("setChannel tcy", ShadowLog.getLogsForTag("AnalyticsConfig").get(0).msg);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobclickAgent");
		assertEquals("onResume " + MainActivity.class.getName(), logs.get(0).msg);
		assertEquals("onEvent share", logs.get(logs.size() - 1).msg);
	}

	@Test
	public void textIsMeasuredUpToTheGivenWidth() {
		String text = "掼蛋 mgdd";
		float whole = CommonActivity.measureText(text, "sans-serif", 24);
		assertTrue(whole > 0);
		float part = CommonActivity.getTextWidth(text, "sans-serif", 24, whole / 2);
		assertTrue(part > 0 && part <= whole / 2);
		assertEquals(whole, CommonActivity.getTextWidth(text, "missing.ttf", 24, whole * 2), 0.01f);
	}

	@Test
	public void digestsAndPayParameters() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonActivity.md5("abc"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonActivity.MD5("abc"));
		assertEquals("", CommonActivity.MD5(null));
		String uuid = CommonActivity.getMD5UUID();
		assertTrue(uuid.matches("[0-9a-f]{32}"));
		assertNotEquals(uuid, CommonActivity.getMD5UUID());

		assertEquals("a=hello world&b=2",
				CommonActivity.makePayParams("http://localhost/pay?b=2&c=&a=hello+world"));
		assertEquals("", CommonActivity.makePayParams("no query"));
	}
}
