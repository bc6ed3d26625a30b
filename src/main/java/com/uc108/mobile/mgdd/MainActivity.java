/*
 * Hosts the game view and connects Android device services to native code. Battery and wifi
 * receivers, registered in onResume and removed in onPause, store readings in static fields and
 * pass them to the native notify methods on the GL thread, while static getters let native code
 * read the same values. It also logs each player into the chat service under a name built from
 * their user id, with a random password kept in shared preferences, and sends text to a fixed
 * support account. On create it compares the installed build number with the stored one to raise a
 * bonus flag that native code reads and clears.
 */
package com.uc108.mobile.mgdd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.helpdeskdemo.domain.User;
import com.uc108.mobile.common.CommonActivity;

import java.util.Map;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MainActivity extends CommonActivity {

	/**
	 * Both statics are set in onCreate, so getInstance and applicationContext are null until the
	 * activity has been created once.
	 */
	public static Context applicationContext;
	private static MainActivity instance;

	private static final String s_SharedString = "mgdd";
	private static final String s_saveFile = "mgdd_an.apk";

	public String getWeiXinAPPId() {
		return APP_ID;
	}

	@Override
	public String getSaveFileName() {
		return s_saveFile;
	}

	@Override
	public String getExitTip() {
		return getString(R.string.exit_tip);
	}

	@Override
	public String getExitOk() {
		return getString(R.string.exit_ok);
	}

	@Override
	public String getExitCancel() {
		return getString(R.string.exit_cancel);
	}

	@Override
	public String getSharedName() {
		return s_SharedString;
	}
	
	@Override
	public void notifyWhenSignup() {
	}

	public static native void ShowSpMessage(String str);

	private static String APP_ID = "YOUR_WECHAT_APP_ID";

	// For battery info
	private static native void batteryChangeNotify(final int nLevel, final int nState);
	private static native void wifiChangeNotify(final int nLevel, final int nState);

	/**
	 * These defaults are what the getters return until the first battery or wifi broadcast
	 * arrives.
	 */
	private static int s_nBatteryLevel = 100;
	private static int s_nBatteryStatus = BatteryManager.BATTERY_STATUS_UNKNOWN;

	private static int s_nWifiLevel = 0;
	private static int s_nWifiState = WifiManager.WIFI_STATE_UNKNOWN;

	/**
	 * Reminder thresholds are compared directly with the raw EXTRA_LEVEL value from the battery
	 * intent.
	 */
	private static int s_nRemindFirst = 30;
	private static int s_nRemindSecond = 10;

	private static boolean s_bRemindFirst = false;
	private static boolean s_bRemindSecond = false;

	/**
	 * Stays false until native code first calls getBatteryLevel, and until then toastBatteryInfo
	 * changes no flags.
	 */
	private static boolean s_bStartGame = false;

	// For call center
	private static String toChatUsername;

	public static MyHXSDKHelper hxSDKHelper = new MyHXSDKHelper();

	/**
	 * 获取内容类的Map<String, User> <username, hxuser>
	 */
	public Map<String, User> getContactList() {
		return hxSDKHelper.getContactList();
	}

	/**
	 * 获取当前登陆用户名
	 */
	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	/**
	 * The password is created once per user id and reused afterwards, so id 42 always maps to
	 * "mgdd_42" with the value stored under "hxpwd_42".
	 */
	public void loginToHX(final int nUserID) {
		// 注册
		final String userName = "mgdd_" + nUserID;
		String userPwd = getSharedPreferences(getSharedName(), MODE_PRIVATE).getString("hxpwd_" + nUserID, "");
		if (userPwd.length() == 0) {
			userPwd = UUID.randomUUID().toString();
			getSharedPreferences(getSharedName(), MODE_PRIVATE).edit().putString("hxpwd_" + nUserID, userPwd).commit();
		}

		// Skips the helper call when the chat SDK is already logged in as this same user name. Any
		// other logged-in name still falls through to the helper.
		if (EMChat.getInstance().isLoggedIn()) {
			String loggedName = getUserName();
			if (userName.equals(loggedName)) {
				return;
			}
		}

		hxSDKHelper.createAccountAndLoginToServer(userName, userPwd);
	}

	static void loginHX(final int nUserID) {
		getInstance().loginToHX(nUserID);
	}
	
	static void SendMessageToCallCenter(String content) {
		// Empty content is ignored. Otherwise the message goes into the local conversation before
		// it is sent to the fixed support account.
		if (content.length()>0)
		{
			toChatUsername = "mgdd_admin";

			EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
			final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(content);
			message.addBody(txtBody);
			message.setReceipt(toChatUsername);
			conversation.addMessage(message);
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				@Override
				public void onSuccess() {
					// On success the sent text is echoed back to native code. Progress and error
					// callbacks do nothing.
					TextMessageBody txtBody = (TextMessageBody) message.getBody();
					ShowSpMessage(txtBody.getMessage());
				}

				@Override
				public void onProgress(int progress, String status) {

				}
				@Override
				public void onError(int code, String error) {

				}
			});
		}
	}
	
	private BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
				int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
				boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
				int icon_small = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
				int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
				int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
				int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
				String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

				// Only level and status are kept. They are stored before posting, so the native
				// callback and the getters report the same reading.
				s_nBatteryLevel = level;
				s_nBatteryStatus = status;

				// The runnable reads the static fields when it runs on the GL thread, so it
				// delivers whatever reading is newest at that time.
				s_Instance.runOnGLThread(new Runnable() {
					public void run() {
						batteryChangeNotify(s_nBatteryLevel, s_nBatteryStatus);
					}
				});
				
				toastBatteryInfo(s_nBatteryLevel, s_nBatteryStatus);
			}

		}

	};

	public BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifiManager.getConnectionInfo();
				// A null BSSID leaves s_nWifiLevel at its last value while the state is still
				// updated. When it is not null, the level is a 0 to 4 bucket of the RSSI.
				if (info.getBSSID() != null) {
					// 链接信号强度
					int strength = WifiManager.calculateSignalLevel(info.getRssi(), 5);
					// 链接速度
					int speed = info.getLinkSpeed();
					// Wifi源名称
					String ssid = info.getSSID();

					s_nWifiLevel = strength;

				}

				s_nWifiState = wifiState;

				s_Instance.runOnGLThread(new Runnable() {
					public void run() {
						wifiChangeNotify(s_nWifiLevel, s_nWifiState);
					}
				});

			}
		}

	};
	
	static void VibrateShort() {
		Vibrator vibrator = (Vibrator) s_Instance.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}

	static void VibrateLong() {
		Vibrator vibrator = (Vibrator) s_Instance.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(500);
	}

	static void VibratePattern(int nRepeat) {
		Vibrator vibrator = (Vibrator) s_Instance.getSystemService(Context.VIBRATOR_SERVICE);
		// Following Vibrator semantics, this waits 50 ms, vibrates 500 ms, and does the same
		// again. nRepeat is the pattern index to loop from, and -1 plays it once.
		long[] p = { 50, 500, 50, 500 };
		vibrator.vibrate(p, nRepeat);
	}

	static void CancelVibrate() {
		Vibrator vibrator = (Vibrator) s_Instance.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.cancel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		applicationContext = this;
		instance = this;
		
		// For keep screen always on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The bonus is cleared on every launch and set again below only when an upgrade is
		// detected.
		getSharedPreferences(getSharedName(), MODE_PRIVATE).edit().putInt("bonus", 0).commit();

		String ver = "";
		// This fallback is used when the version name cannot be read.
		int buildno = 20130415;
		try {
			PackageManager pm = s_Instance.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(s_Instance.getPackageName(), 0);
			ver = pi.versionName;
		} catch (Exception ex) {
		}

		if (ver.length()>0)
		{
			// Takes the third dot-separated part of versionName, so "1.2.345" gives 345.
			buildno = Integer.valueOf(ver.split("\\.")[2]).intValue();
		}
				
		int nPreBuildNo = getSharedPreferences(getSharedName(), MODE_PRIVATE).getInt("buildno", 0);
		// A stored value of 0 means no earlier launch was recorded, so a first install never gets
		// the bonus. For example, stored 340 and current 345 sets bonus to 1.
		if (nPreBuildNo>0)
		{
			if (buildno>nPreBuildNo)
			{
				getSharedPreferences(getSharedName(), MODE_PRIVATE).edit().putInt("bonus", 1).commit();
			}
		}
		getSharedPreferences(getSharedName(), MODE_PRIVATE).edit().putInt("buildno", buildno).commit();

		// Runs after applicationContext is assigned, because the helper is initialised with it.
		hxSDKHelper.onInit(applicationContext);
	}
	
	/**
	* 得到当前界面的activity示例
	*/
	public static MainActivity getInstance() {
		return instance;
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		IntentFilter batteryfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
		// battery state straight away.
		registerReceiver(mBatteryReceiver, batteryfilter);

		IntentFilter wififilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(mWifiReceiver, wififilter);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Any exception from unregistering is swallowed, so a pause without matching registrations
		// does not crash.
		try {
			unregisterReceiver(mBatteryReceiver);
			unregisterReceiver(mWifiReceiver);
		} catch (Exception e) {
		}
	}
	
	/**
	 * The first poll from native code marks the game as started, which enables the reminder flag
	 * tracking.
	 */
	static int getBatteryLevel() {
		s_bStartGame = true;
		return s_nBatteryLevel;
	}

	static int getBatteryStatus() {
		return s_nBatteryStatus;
	}

	static int getWifiLevel() {
		return s_nWifiLevel;
	}

	static int getWifiState() {
		return s_nWifiState;
	}
	
	public static void SetBonusOK()
	{
		s_Instance.getSharedPreferences(s_Instance.getSharedName(), MODE_PRIVATE).edit().putInt("bonus", 0).commit();
	}
	
	/**
	 * True only while the stored flag is 1, which means an upgrade was detected and SetBonusOK has
	 * not yet been called.
	 */
	static boolean IsEnableBonus() {
		int n = s_Instance.getSharedPreferences(s_Instance.getSharedName(), MODE_PRIVATE).getInt("bonus", 0);
		
		return n==1;
	}

	/**
	 * With thresholds 30 and 10, discharging at 25 sets only the first flag and discharging at 5
	 * sets both. Charging at 35 clears both, charging at 20 sets first and clears second, and
	 * charging below 10 leaves the flags unchanged.
	 */
	static void toastBatteryInfo(int nBatteryLevel, int nBatteryStatus) {
		if (s_bStartGame) {
			if (BatteryManager.BATTERY_STATUS_CHARGING == nBatteryStatus) {
				if (nBatteryLevel >= s_nRemindFirst) {
					// 如果超过了首次提示的电量,清除remind 标志
					s_bRemindFirst = false;
					s_bRemindSecond = false;
				} else {
					if (nBatteryLevel >= s_nRemindSecond) {
						s_bRemindFirst = true;
						s_bRemindSecond = false;
					}
				}

			} else {
				if (nBatteryLevel < s_nRemindSecond) {
					if (!s_bRemindFirst) {
						s_bRemindFirst = true;
					}
					if (!s_bRemindSecond) {
						s_bRemindSecond = true;
					}
				} else {
					if (nBatteryLevel < s_nRemindFirst) {
						s_bRemindSecond = false;
						if (!s_bRemindFirst) {
							s_bRemindFirst = true;
						}
					}
				}

			}
		}
	}

	static void toastOnCenter(String sToasting) {
		Toast toast = Toast.makeText(s_Instance, sToasting, Toast.LENGTH_LONG);
		// Centres the long toast on screen instead of using the default bottom position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// mgdd should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

}
