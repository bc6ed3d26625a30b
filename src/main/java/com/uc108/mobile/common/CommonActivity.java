/*
 * Runs a Cocos2d-x game inside an Android activity and gives native code a large set of static
 * helpers, all of which reach the one live instance kept in s_Instance. onCreate sets up plugins,
 * analytics, sharing, storage folders and identity values, and the static getters later read the
 * fields it filled, so none of them may run before onCreate. Battery and Wi-Fi receivers are
 * registered in onResume and removed in onPause. They cache readings in static fields and forward
 * them to native code on the GL thread. Dialogs, browser launches, brightness changes and app
 * launches are posted to the UI thread instead. Other helpers copy, rename and patch package
 * files, measure text, hash strings with MD5 and build a sorted string from payment query
 * parameters.
 */
package com.uc108.mobile.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.ShareSDKUtils;

import com.patcher.PatcherUtils;
import com.uc108.mobile.anti.Utilities;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.PluginWrapper;

/**
 * Lint checks for JavaScript-enabled web views and for newer APIs are turned off for the whole
 * class, so calls to APIs above the minimum level get no build-time warning here.
 */
@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class CommonActivity extends Cocos2dxActivity {
	private static final String TAG = "CommonActivity";

	private static final int SHOW_PRIVACY = 1;
	private static final int SHOW_ACTIVE = 2;
	private static final int SHOW_TALK = 3;

	private static final int SNS_WEIXIN = 0;
	private static final int SNS_WEIXIN_TIMELINE = 1;
	private static final int SNS_QQ = 2;
	private static final int SNS_QZONE = 3;
	private static final int SNS_SINA_WEIBO = 4;
	private static final int SNS_QQ_WEIBO = 5;
	private static final int SNS_SMS = 6;
	
	private static final String SNS_TITLE = "SNS_TITLE";
	private static final String SNS_CONTENT = "SNS_CONTENT";
	private static final String SNS_IMAGE_URI = "SNS_IMAGE_URI";
	private static final String SNS_LINK_URL = "SNS_LINK_URL";
		
	public static final String STRING_ERROR_CODE = "error_code";
	public static final String STRING_PAY_PRICE = "pay_price";
	public static final String STRING_PAY_STATUS = "pay_status";
	public static final String STRING_MSG_CODE = "msg_code";
	public static final String STRING_CHARGE_STATUS = "3rdpay_status";
	
	private static final String STRING_TCY_PLATFORM_ACTION = "TCY_PLATFORM_ACTION";
	// Keys of the launching intent's extras; onCreate reads them into m_NameFromTcy and
	// m_PwdFromTcy whatever the intent's action is.
	private static final String STRING_NAME_FROM_TCY = "nameFromTcy";
	private static final String STRING_PWD_FROM_TCY = "pwdFromTcy";

	// Assigned in onCreate and never cleared in this class; almost every static helper
	// dereferences it without a null check, so calling them before onCreate throws
	// NullPointerException.
	public static CommonActivity s_Instance;
	
	// Latest battery reading, starting at 100 with unknown status until the first battery
	// broadcast arrives; mBatteryReceiver writes it and the native-facing getters read it.
	private static int s_nBatteryLevel = 100;
	private static int s_nBatteryStatus = BatteryManager.BATTERY_STATUS_UNKNOWN;
	// Signal level from calculateSignalLevel with 5 levels, so it runs from 0 to 4 and keeps its
	// last value while the device is not associated with an access point.
	private static int s_nWifiLevel = 0;
	private static int s_nWifiState = WifiManager.WIFI_STATE_UNKNOWN;

	// Warning thresholds compared directly with the stored battery level: one warning below 30 and
	// a second, stronger one below 10 while not charging.
	private static int s_nRemindFirst = 30;
	private static int s_nRemindSecond = 10;
	// Set once a warning has been shown so it is not repeated at every broadcast; toastBatteryInfo
	// clears them again when the device charges back above the thresholds.
	private static boolean s_bRemindFirst = false;
	private static boolean s_bRemindSecond = false;
	// Stays false until native code first calls getBatteryLevel, so no low-battery toast appears
	// before the game has asked for the battery level.
	private static boolean s_bStartGame = false;
	private static boolean s_bProgressVisible = false;
	
	public static boolean s_firstTimeLaunchWebView = true;
	public static boolean s_isCreatingNetworkContent = false;
	public static boolean s_isDestoryingNetworkContent = false;
	public static boolean s_isNetworkContentCreated = false;

	public static int s_width = 0;
	public static int s_height = 0;

	// Filled in onCreate from package data by Integer.valueOf, which throws NumberFormatException
	// if the stored text is not a number.
	private int m_RecommenderID = 0;
	private String m_ClientChannelId = null;
	private int m_nUpdateType = 0;
	private Hashtable<String, String> m_ShareInfo;
    private Hashtable<Integer, String> m_SnsMap;
    private int m_ShareMediaType;
    // Set only when the activity was started with the OPEAPK_INSIDE action, which is the action
    // openApkInside puts on the intent it launches; otherwise null.
    private String insideName;
    private String insidePwd;
    
    // Copied from the launching intent's extras and null when the extra is absent.
    private String m_NameFromTcy;
    private String m_PwdFromTcy;

    // Full-window white view added to the decor view in onCreate and left GONE, so it covers
    // everything only once something makes it visible.
    View whiteBgView;
	
	// 监听电池变化
	private BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
		
		// Stores the new level and status in static fields, queues batteryChangeNotify on the GL
		// thread, then runs the low-battery toast check on the thread that received the broadcast.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
				
				// Each missing extra falls back to 0; only level and status go on to be stored.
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
				
				switch (status) {
					case BatteryManager.BATTERY_STATUS_UNKNOWN:
						
						break;
					case BatteryManager.BATTERY_STATUS_FULL:
						
						break;
					case BatteryManager.BATTERY_STATUS_CHARGING:
						
						break;
					case BatteryManager.BATTERY_STATUS_DISCHARGING:
						
						break;
					case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
						
						break;
				}
				
				switch (health) {
					case BatteryManager.BATTERY_HEALTH_UNKNOWN:
						
						break;
					case BatteryManager.BATTERY_HEALTH_GOOD:
						
						break;
					case BatteryManager.BATTERY_HEALTH_DEAD:
						
						break;
					case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
						
						break;
					case BatteryManager.BATTERY_HEALTH_OVERHEAT: 
						
						break;
					case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
						
						break;
				}
				
				switch (plugged) {
					case 0:
						
						break;
					case BatteryManager.BATTERY_PLUGGED_AC:
						
						break;
					case BatteryManager.BATTERY_PLUGGED_USB:
						
						break;
					default:
						
						break;
				}
				// EXTRA_LEVEL is stored as delivered, without dividing by EXTRA_SCALE, and the
				// thresholds in toastBatteryInfo compare against this raw value.
				s_nBatteryLevel = level;
				s_nBatteryStatus = status;
				// The runnable reads the static fields when it runs, not the values from this
				// broadcast, so if a newer broadcast lands first, native code receives the newer
				// reading.
				s_Instance.runOnGLThread(new Runnable() {
					
					@Override
					public void run() {
						batteryChangeNotify(s_nBatteryLevel, s_nBatteryStatus);
					}
				});
				// Called here rather than on the GL thread because showing a Toast needs a thread
				// with a Looper, and this receiver runs on the main thread.
				toastBatteryInfo(s_nBatteryLevel,s_nBatteryStatus);
			}
		}
	};
	
    // 监听网络状态
	public BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {
		
		// On every Wi-Fi state change it asks WifiManager for the current connection and notifies
		// native code with the cached level and the new state.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
				switch (wifiState) {
					case WifiManager.WIFI_STATE_UNKNOWN:
						
						break;
					case WifiManager.WIFI_STATE_ENABLING:
						
						break;
					case WifiManager.WIFI_STATE_ENABLED:
						
						break;
					case WifiManager.WIFI_STATE_DISABLING:
						
						break;
					case WifiManager.WIFI_STATE_DISABLED:
						
						break;
				}
            	WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
            	WifiInfo wifiInfo = null;
            	// Any exception here leaves wifiInfo null; in that case neither the level nor the
            	// state is updated and native code is not notified.
            	try {
            		wifiInfo = wifiManager.getConnectionInfo();
            	} catch (Exception e) {
        			e.printStackTrace();
            	}
				
				if (wifiInfo != null) {
					// A null BSSID means no access point is associated, so the level keeps its
					// previous value while the state below is still updated.
					if (wifiInfo.getBSSID() != null) {
	        			// The RSSI in dBm is mapped to one of five buckets, 0 to 4; a strong
	        			// signal lands in 4 and a very weak one in 0.
	        			int strength = WifiManager.calculateSignalLevel(
	        				    wifiInfo.getRssi(), 5);
	        			int speed = wifiInfo.getLinkSpeed();
	        			String ssid = wifiInfo.getSSID();
	        			s_nWifiLevel = strength;
					}
                	s_nWifiState = wifiState;
                	// As with the battery path, the runnable reads s_nWifiLevel and s_nWifiState
                	// when it runs, so a later change can overtake this notification.
                	s_Instance.runOnGLThread(new Runnable() {
						
						@Override
						public void run() {
							wifiChangeNotify(s_nWifiLevel, s_nWifiState);
						}
					});
				}
			}
		}
	};
	
	// Queried by onComplete to look up the status and local file of a finished download.
	DownloadManager manager;
	// Handles download-complete broadcasts. It ignores downloads other than mDownloadReference,
	// and when that download succeeded it opens its local file with the package-installer MIME
	// type.
	BroadcastReceiver onComplete = new BroadcastReceiver() {
		  public void onReceive(Context ctxt, Intent intent) {
		    // A broadcast without the ID extra yields -1, which does not match the stored
		    // reference, so it returns early.
		    long referenceId = intent.getLongExtra(
		                              DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		    if (mDownloadReference != referenceId) {
		      return;
		    }
		    DownloadManager.Query query = new DownloadManager.Query();
		    query.setFilterById(referenceId);
		    Cursor c = manager.query(query);
		    // Filtering by a single ID gives at most one row, so only the first row is checked,
		    // and an empty cursor does nothing.
		    if (c.moveToFirst()) {
		      int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
		      if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
		        String strFilePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
		        Intent i = new Intent();
		    	// NEW_TASK lets the installer screen start as its own task.
		    	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	i.setAction(Intent.ACTION_VIEW);
		    	i.setDataAndType(
		    			Uri.parse(strFilePath),
		    	                  "application/vnd.android.package-archive");
		    	startActivity(i);
		      }
		    }
		  }
	};

	// 首次布局完成后锁定横屏、隐藏进度框并移除自身
	private ViewTreeObserver.OnGlobalLayoutListener ogll = new ViewTreeObserver.OnGlobalLayoutListener() {
		// Runs on the first layout pass after onCreate registered it. It forces landscape, asks
		// native code to hide its progress dialog, and then unregisters itself so none of this
		// repeats on later layouts.
		@Override
		public void onGlobalLayout() {
			Log.v(TAG, "onGlobalLayout");
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			nativeHideProgressDialog();
			View rootView = findViewById(android.R.id.content).getRootView();
			ViewTreeObserver vto = rootView.getViewTreeObserver();
			// Removal uses the root view's observer, the same one onCreate added the listener to;
			// without it the dialog hide and orientation check would run on every layout pass.
			vto.removeGlobalOnLayoutListener(CommonActivity.this.ogll);
		}
	};

	// ID of the one download whose completion onComplete acts on; broadcasts for any other ID are
	// ignored.
	private long mDownloadReference;
	private boolean m_NeedLocation = false;
	// Registered by RegListener in onCreate and unregistered in onDestroy; the two calls must stay
	// paired.
	private ExitListenerReceiver exitre = null;
	
    // Built once in onCreate around mFrameLayout, which exists only after super.onCreate has run.
    private Cocos2dxWebViewHelper mWebViewHelper = null;
    
	// Finishes the activity when the package-scoped exit action that RegListener filters on is
	// broadcast.
	class ExitListenerReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			((Activity) context).finish();
		}
	}
	
	// Hooks for subclasses. onCreate, the exit dialog and the preference helpers call them, so a
	// subclass supplies the save file name, the preferences name and the exit texts by overriding
	// them.
	public String getSaveFileName() {
		return "";
	}

	public String getSharedName() {
		return "";
	}
	
	public String getExitTip() {
		return "";
	}
	
	public String getExitOk() {
		return getString(R.string.ok);
	}
	
	public String getExitCancel() {
		return getString(R.string.cancel);
	}
	
	public void notifyWhenSignup() {
		
	}
	
	// Has a side effect: the first call sets s_bStartGame, which turns on the low-battery toasts
	// in toastBatteryInfo.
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

	// The action is the package name plus a fixed suffix, so each package listens only for its own
	// exit broadcast.
	private void RegListener() {
		exitre = new ExitListenerReceiver();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction(getPackageName() + ".ExitListenerReceiver");
		this.registerReceiver(exitre, intentfilter);
	}

	// Must follow RegListener; unregistering a receiver that was never registered throws
	// IllegalArgumentException.
	private void UnRegListener() {
		this.unregisterReceiver(exitre);
	}

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	Cocos2dxGLSurfaceView glSurfaceView = super.onCreateView();
    	// Requests a 16-bit RGB 5-6-5 colour buffer with no alpha, a 16-bit depth buffer and an
    	// 8-bit stencil buffer.
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
    	return glSurfaceView;
    }

	// Order matters here. super.onCreate builds mFrameLayout and the GL view that the web helper
	// and plugins need, and checkExternalStorage must run before makeTempDir, which reads its
	// result.
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	    if (mWebViewHelper == null) {
	    	mWebViewHelper = new Cocos2dxWebViewHelper(mFrameLayout);
	    }
	    
		// The soft keyboard starts hidden, and the window resizes instead of panning when the
		// keyboard opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		RegListener();
		// Plugins are initialised with this activity before being given the GL view that
		// super.onCreate created.
		PluginWrapper.init(this);
        PluginWrapper.setGLSurfaceView(Cocos2dxGLSurfaceView.getInstance());
		PluginManager.getInstance().checkForUpdate();
		ShareSDKUtils.prepare();
		
		String umengChannel = PackageUtils.getUmengChannel(this);
		AnalyticsConfig.setChannel(umengChannel);

		// Assigned only after the plugin and share setup above, so any static helper reached
		// during that setup sees the earlier value of s_Instance.
		s_Instance = this;
		// Sets mExternalStorageWriteable, which makeTempDir and all the path getters depend on.
		checkExternalStorage();
		makeTempDir();

		// Both values must parse as integers, or onCreate throws here.
		m_RecommenderID = Integer.valueOf(PackageUtils.getTcyRecommender(this));
		m_nUpdateType = Integer.valueOf(PackageUtils.getTcyUpdateType(this));
		m_ClientChannelId = PackageUtils.getTcyChannel(this);
		m_Identification = new Identification(this);
		// Removes the subclass's save file at every start; deleteFile just returns false when the
		// file does not exist.
		deleteFile(getSaveFileName());

		// On the first launch an empty stored value is replaced by the current time in
		// milliseconds as text, for example "1234567890123"; later launches keep the stored value
		// unchanged.
		String halluniqueid = getSharedPreferences(getSharedName(),
				MODE_PRIVATE).getString("halluniqueid", "");
		if (halluniqueid.length() == 0) {
			getSharedPreferences(getSharedName(), MODE_PRIVATE).edit()
					.putString("halluniqueid",
							String.valueOf(System.currentTimeMillis()))
					.commit();
		}
		
		// Added straight to the decor view so that, once visible, it covers the whole window
		// including the GL view.
		whiteBgView=new View(s_Instance);
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        whiteBgView.setLayoutParams(lp);
        whiteBgView.setBackgroundColor(Color.WHITE);
        ViewGroup vg=(ViewGroup)(s_Instance.getWindow().getDecorView());
        vg.addView(whiteBgView);
        whiteBgView.setVisibility(View.GONE);
        // ogll removes itself after the first layout pass, so this registration has an effect only
        // once per onCreate.
        findViewById(android.R.id.content).getRootView().getViewTreeObserver().addOnGlobalLayoutListener(ogll);
        
        Intent intent = getIntent();
        if (intent != null) {
        	// Matches the action openApkInside sets; only such launches carry the inside name and
        	// password.
        	if (intent.getAction() != null && intent.getAction().equals("OPEAPK_INSIDE")){
        		s_Instance.insideName = intent.getStringExtra("Inside_name");
        		s_Instance.insidePwd = intent.getStringExtra("Inside_pwd");
        	}
        	
        	s_Instance.m_NameFromTcy = intent.getStringExtra(STRING_NAME_FROM_TCY);
        	s_Instance.m_PwdFromTcy = intent.getStringExtra(STRING_PWD_FROM_TCY);
        }
	}

	// Forces landscape before super.onResume and registers both receivers on every resume; because
	// the battery broadcast is sticky, the current battery state is delivered as soon as the
	// receiver registers.
	@Override
	protected void onResume() {

		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		super.onResume();

		// 默认监听电池变化
		IntentFilter filterBatteryChanged = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(mBatteryReceiver, filterBatteryChanged);

		// 默认监听网络
		IntentFilter filterWifiChanged = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(mWifiReceiver, filterWifiChanged);
		MobclickAgent.onResume(this);
	}

	// Undoes the registrations made in onResume; any exception from unregistering is swallowed.
	@Override
	public void onPause() {
		super.onPause();

		try {
			unregisterReceiver(mBatteryReceiver);
			unregisterReceiver(mWifiReceiver);
		} catch (Exception e) {
		}
		
		MobclickAgent.onPause(this);
	}

	// The key is the package name with "last_build" appended, for example
	// "com.example.gamelast_build", which is the key ifUpdate reads.
	public void saveLastBuildNo(String packageName, int buildNo) {
		getSharedPreferences(getSharedName(), MODE_PRIVATE)
				.edit()
				.putInt((packageName + "last_build"), buildNo)
				.commit();
	}

	// Unregisters the exit receiver that onCreate registered through RegListener.
	@Override
	public void onDestroy() {
		super.onDestroy();
		UnRegListener();
	}

	// Trace for the not-charging case: the level falls from 35 to 25 and the first warning shows
	// once; it falls to 9 and the second shows once. Trace for charging: at 15 the first flag
	// stays set and the second is cleared, and at 30 or above both are cleared so the warnings can
	// fire again. Nothing happens until s_bStartGame is set.
	static void toastBatteryInfo(int nBatteryLevel,int nBatteryStatus) {
		if(s_bStartGame)
		{
			if (BatteryManager.BATTERY_STATUS_CHARGING == nBatteryStatus) {
				if(nBatteryLevel >= s_nRemindFirst) {
					s_bRemindFirst = false;
					s_bRemindSecond = false;
				}
				else if (nBatteryLevel >= s_nRemindSecond) {
					s_bRemindFirst = true ;
					s_bRemindSecond = false ;
				}
			} else {
				if (nBatteryLevel < s_nRemindSecond) {
					s_bRemindFirst = true ;
					if (!s_bRemindSecond) {
						s_bRemindSecond = true ;

						// Shows the second threshold, 10, in the text, not the actual level.
						toastOnCenter(String.format("电量不足%d%%，请立即连接充电器 ", s_nRemindSecond));
					}
				}
				else if (nBatteryLevel < s_nRemindFirst) {
					s_bRemindSecond = false ;
					if(!s_bRemindFirst){
						s_bRemindFirst = true ;

						toastOnCenter(String.format("电量不足%d%%", s_nRemindFirst));
					}
				}
			}
		}
	}

	// Must be called on a thread with a Looper; every caller in this class calls it from the main
	// thread.
	static void toastOnCenter(String sToasting) {
		Toast toast = Toast.makeText(s_Instance, sToasting, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	// Written by checkExternalStorage; only mExternalStorageWriteable is read afterwards, by
	// makeTempDir and the path getters.
	private boolean mExternalStorageAvailable = false;
	private boolean mExternalStorageWriteable = false;

	// Builds the tcy/temp tree on external storage, parent first, along with COMMON_FILE and the
	// images and splash folders inside temp; it does nothing when storage is not writeable.
	private void makeTempDir() {
		String str = Environment.getExternalStorageDirectory().getPath()
				+ "/tcy";
		if (mExternalStorageWriteable) {
			File file = new File(str);
			// mkdir creates only the last path segment, which is why each parent is created before
			// its child.
			if (!file.exists())
				file.mkdir();
			str += "/temp";
			file = new File(str);
			if (!file.exists())
				file.mkdir();
			
			String commonFile = str + "/" + COMMON_FILE;
			file = new File(commonFile);
			if (!file.exists()) {
				try {
					// createNewFile creates an empty file only when it is absent, so an existing
					// COMMON_FILE keeps its content.
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
				
			
			String imagePath = str + "/images";
			file = new File(imagePath);
			if (!file.exists())
				file.mkdir();
			
			String splashPath = str + "/splash/";
			file = new File(splashPath);
			if (!file.exists())
				file.mkdir();
			
		}
	}

	// Builds the exit confirmation dialog; OK ends the whole process and Cancel only closes the
	// dialog. It has to run on the UI thread, which exitTip arranges.
	private void _exitTip() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setMessage(this.getExitTip());
		b.setPositiveButton(getExitOk(),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Cocos2dxHelper.terminateProcess();
					}
				});
		b.setNegativeButton(getExitCancel(),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		Dialog noticeDialog = b.create();
		noticeDialog.show();
	}
	
	public static String getPluginUsingSDKName() {
		return PluginManager.getInstance().getPluginUsingSDKName();
	}
	
	private static void exitPaySDK() {
		exitTip();
	}

	// Posts the plugin manager's exitSDK call to the UI thread.
	private static void _exitPaySDK() {
		s_Instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PluginManager.getInstance().exitSDK();
			}
		});
	}

	public static boolean supportExit() {
		return PluginManager.getInstance().supportExit();
	}
	
	// On the UI thread it lets the plugin manager handle exit first and shows this class's exit
	// dialog when that returns false or throws.
	public static void waitingForExit() {
		s_Instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					if (!PluginManager.getInstance().waitingForExit())
						exitTip();
				} catch (Exception e) {
					exitTip();
				}
			}
		});
	}

	// Runs on the UI thread through updateApk; the update check and everything after it belong to
	// UpdateManager.
	private void _updateApk(String apkUrl, int type, String packageName, int buildNo) {
		UpdateManager uMgr = new UpdateManager(this, apkUrl, type, packageName, buildNo);
		uMgr.checkUpdateInfo();
	}
	
	// getBestProvider with enabledOnly set to false may return a disabled provider, and
	// getLastKnownLocation returns null when that provider has no cached fix.
	private Location getLocation() {
		LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE); //高精度
		criteria.setBearingRequired(false); //不要求方位信息
		criteria.setCostAllowed(true); //是否允许付费
		criteria.setPowerRequirement(Criteria.POWER_LOW); //低功耗
		String provider = locationManager.getBestProvider(criteria, false); //获取最合适的定位提供者
		Location location = locationManager.getLastKnownLocation(provider); //获取最后已知位置
		return location;
	}
	
	// The type is used as a prefix to the current time in milliseconds, so "img" gives "img"
	// followed by the millisecond count, and null gives the count alone.
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + String.valueOf(System.currentTimeMillis());
	}

	// A negative window brightness means the window follows the system, so the system setting (0
	// to 255) is read. Otherwise the 0..1 window value is scaled, for example 0.5 gives (int)127.5
	// = 127. A failed settings read leaves 255.
	public static int getScreenBrightness() {
		Window window = s_Instance.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		float windowBrightness = layoutParams.screenBrightness;
		int brightness = 255;
		if (windowBrightness < 0) {
			try {
				brightness = Settings.System.getInt(s_Instance.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS);
			} catch (Exception e) {
			}
		} else {
			brightness = (int) (255.0F * windowBrightness);
		}
		return brightness;
	}

	// Converts 0..255 to the 0..1 window scale, for example 128 gives about 0.502; setAttributes
	// must run on the UI thread, hence the post.
	public static void setScreenBrightness(final int value) {
		s_Instance.runOnUiThread(new Runnable() {
			public void run() {
				Window window = s_Instance.getWindow();
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				layoutParams.screenBrightness = value / 255.0F;
				window.setAttributes(layoutParams);
			}
		});
	}

	// Created in onCreate; the identity getters below all go through it and so need onCreate to
	// have run first.
	private Identification m_Identification;

	public static String getImei() {
		return s_Instance.m_Identification.getDeviceId();
	}

	public static String getImsi() {
		return s_Instance.m_Identification.getImsi();
	}

	public static String getSimSerialNumber() {
		return s_Instance.m_Identification.getSimSerialNumber();
	}

	public static String getSystemId() {
		return s_Instance.m_Identification.getAndroidId();
	}

	public static String getWifi() {
		return s_Instance.m_Identification.getMacAddess();
	}

	public static String getLine1Number() {
		return s_Instance.m_Identification.getLine1Number();
	}

	// Falls back to the preferences name only when no ID is stored; after onCreate the stored
	// millisecond value is always present.
	public static String getHallUniqueID() {
		return s_Instance.getSharedPreferences(s_Instance.getSharedName(),
				MODE_PRIVATE).getString("halluniqueid",
				s_Instance.getSharedName());
	}

	// Can be called from any thread; the update work itself runs on the UI thread.
	public static void updateApk(final String apkUrl, final int type,
			final String packageName, final int buildNo) {
		s_Instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				s_Instance._updateApk(apkUrl, type, packageName, buildNo);
			}
		});
	}

	// Starts from fixed defaults and then replaces them from versionName split on dots, so
	// "2.3.45" gives major 2, minor 3 and build 45. It expects at least three numeric parts; any
	// extra parts are ignored.
	public static VersionInfo getVersionInfo() {
		VersionInfo vi = new VersionInfo();
		vi.BuildNO = 20130415;
		vi.MajorVer = 1;
		vi.MinorVer = 0;

		String versionName = "";
		try {
			PackageManager pm = s_Instance.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(s_Instance.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
		}

		if (versionName.length() > 0) {
			String vs[] = versionName.split("\\.");
			vi.MajorVer = Integer.valueOf(vs[0]);
			vi.MinorVer = Integer.valueOf(vs[1]);
			vi.BuildNO = Integer.valueOf(vs[2]);
		}
		return vi;
	}

	// If the lookup fails, the freshly constructed PackageInfo is returned as is, so the result is
	// 0.
	public static int getVersionCode() {
		PackageManager pm = s_Instance.getPackageManager();
		PackageInfo pi = new PackageInfo();
		try {
			pi = pm.getPackageInfo(s_Instance.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi.versionCode;
	}

	public static int getRecommenderID() {
		return s_Instance.m_RecommenderID;
	}

	static String getClientChannelId() {
		return s_Instance.m_ClientChannelId;
	}

	static int getSysVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	static String getPhoneModel() {
		return android.os.Build.MODEL;
	}

	static String getPhoneBrand() {
		return android.os.Build.BRAND;
	}

	// A missing key reads as 0, so any positive build number counts as newer; with 120 stored,
	// build 121 returns true and build 120 returns false.
	static boolean ifUpdate(String packageName, int buildNo) {
		int last_buildNo = s_Instance.getSharedPreferences(s_Instance.getSharedName(), MODE_PRIVATE)
				.getInt(packageName + "last_build", 0);
		return (buildNo > last_buildNo);
	}

	// Posts the exit dialog to the UI thread so it can be called from the GL or any other thread.
	static void exitTip() {
		s_Instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				s_Instance._exitTip();
			}
		});
	}

	// Finishes the activity first and then ends the process, both on the UI thread.
	static void terminateProcess() {
		s_Instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				s_Instance.finish();
				Cocos2dxHelper.terminateProcess();
			}
		});
	}

	public void logEvent(String eventName) {
		MobclickAgent.onEvent(this, eventName);
	}

	static void notifySignup() {
		s_Instance.notifyWhenSignup();
	}

	// Hashes the string's bytes in the platform default charset and returns lowercase hex, or an
	// empty string if MD5 is not available.
	public static final String md5(final String s) {
		String result = "";

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				// Pads each byte to two hex digits, so 0x0a becomes "0a" instead of "a" and the
				// result is always 32 characters long.
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			result = hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

	// Maps the storage state onto the two flags: mounted means readable and writeable, mounted
	// read-only means readable only, and every other state means neither.
	private void checkExternalStorage() {
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else {
			// Something else is wrong. It may be one of many other
			// states, but all we need
			// to know is we can neither read nor write
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
	}
	
	// These path getters return an empty string when storage was not writeable at onCreate; the
	// state is not checked again at call time.
	public static String getTempDir() {
		return s_Instance.mExternalStorageWriteable ? Environment.getExternalStorageDirectory().getPath() + "/tcy/temp/images" : "";
	}
	
	// File created under tcy/temp by makeTempDir and appended by getCommonUslPath and
	// getBackupCommonUslPath.
	private static final String COMMON_FILE = "szgq_an.usl";	

	public static String getCommonFilePath() {
		return s_Instance.mExternalStorageWriteable ? Environment.getExternalStorageDirectory().getPath() + "/tcy/temp/": "";
	}

	public static String getCurrentPackageName() {
		return s_Instance.getPackageName();
	}
	
	public static String getCommonUslPath() {
		return s_Instance.mExternalStorageWriteable ? Environment.getExternalStorageDirectory().getPath() + "/tcy/temp/" + COMMON_FILE : "";
	}

	// Points into tcy/hsldir, which makeTempDir does not create.
	public static String getBackupCommonFilePath() {
		return s_Instance.mExternalStorageWriteable ? Environment.getExternalStorageDirectory().getPath() + "/tcy/hsldir/": "";
	}
	
	public static String getBackupCommonUslPath() {
		return s_Instance.mExternalStorageWriteable ? Environment.getExternalStorageDirectory().getPath() + "/tcy/hsldir/" + COMMON_FILE : "";
	}

	// The only static helper that checks s_Instance for null; it sends an ordered broadcast
	// carrying this package's name, with no receiver permission required.
	public static void notifyPlatformToUpdateGame() {
		if (s_Instance != null) {
			Intent intent = new Intent("com.uc108.mobile.action.gameUpdate");
			intent.putExtra("gamePackageName", s_Instance.getPackageName());
			s_Instance.sendOrderedBroadcast(intent, null);
		}
	}
	
	public static String insideName() {
		return s_Instance.insideName;
	}
	
	public static String insidePwd() {
		return s_Instance.insidePwd;
	}
	
	public static String getNameFromTcy() {
		return s_Instance.m_NameFromTcy;
	}
	
	public static String getPwdFromTcy() {
		return s_Instance.m_PwdFromTcy;
	}
	
	// Hook with an empty body; startGameCenter calls it on the UI thread.
	public void gotoGameCenter(int flag, int promoId) {
		
	}
	
	// Returns true only when the SIM state is READY; absent, locked or unknown SIMs all give
	// false.
	public static boolean isSimCardSupported() {
		TelephonyManager telephonyManager = (TelephonyManager) s_Instance.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}
	
	public static boolean isSdCardSupported() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	// A NameNotFoundException leaves packageInfo null, so an uninstalled package returns false
	// after its stack trace is printed.
	public static boolean isInstalled(String packageName) {
		PackageInfo packageInfo = null;
		boolean result = false;
		try {
			packageInfo = s_Instance.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			result = true;
		}
		return result;
	}
	
	// A failed startActivity, for example when nothing can handle the URL, shows a short toast
	// instead of throwing.
	public static void openBrowser(final String url) {
		s_Instance.runOnUiThread(new Runnable() {
			public void run() {
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				if (intent != null) {
					try {
						s_Instance.startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(s_Instance, s_Instance.getString(R.string.open_browser_failed), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	// A null launch intent means the package is missing or has no launcher activity, and either
	// case shows the not-installed toast.
	public static void openApk(final String packageName) {
		s_Instance.runOnUiThread(new Runnable() {
			public void run(){
				PackageManager packageManager = s_Instance.getPackageManager();
				Intent intent = packageManager.getLaunchIntentForPackage(packageName);
				if (intent == null) {
					Toast.makeText(s_Instance, s_Instance.getString(R.string.app_not_installed), Toast.LENGTH_SHORT).show();
				} else {
					s_Instance.startActivity(intent);
				}
			}
		});
	}
	
	// Sends the credentials as extras with the OPEAPK_INSIDE action that onCreate checks for, then
	// System.exit(1) ends this process right after starting the other app.
	public static void openApkInside(final String packageName, final String username, final String pwd) {
		s_Instance.runOnUiThread(new Runnable() {
			public void run(){
				PackageManager packageManager = s_Instance.getPackageManager();
				Intent intent = packageManager.getLaunchIntentForPackage(packageName);
				if (intent == null) {
					Toast.makeText(s_Instance, s_Instance.getString(R.string.app_not_installed), Toast.LENGTH_SHORT).show();
				} else {
					intent.putExtra("Inside_name", username);
					intent.putExtra("Inside_pwd", pwd);
					intent.setAction("OPEAPK_INSIDE");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					s_Instance.startActivity(intent);
					System.exit(1);
				}
			}
		});
	}
	
	// Names ending in ".ttf" are loaded from assets and fall back to a system family of that name
	// if loading fails; any other name is used directly as a family name.
	private static Paint newPaint(String fontName, int fontSize) {
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(fontSize);
		paint.setAntiAlias(true);
		if (fontName.endsWith(".ttf")) {
			try {
				Typeface typeFace =Typeface.createFromAsset(s_Instance.getAssets(), fontName);
				paint.setTypeface(typeFace);
			} catch (Exception e) {
				Log.e("CommonActivity", "error to create ttf type face: " + fontName);
				paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
			}
		} else {
			paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
		}
		paint.setTextAlign(Paint.Align.LEFT);
		return paint;
	}

	public static float measureText(String text, String fontName, int fontSize) {
		Paint paint = newPaint(fontName, fontSize);
		return paint.measureText(text);
	}

	// Adds up per-character widths and stops before the first character that would go over
	// maxWidth. With widths 10, 12 and 15 and a maxWidth of 25, it returns 22.
	public static float getTextWidth(String text, String fontName, int fontSize, float maxWidth) {
		float tmpWidth = 0;
		Paint paint = newPaint(fontName, fontSize);
		float[] widths = new float[text.length()];
		paint.getTextWidths(text, widths);
		for (int i = 0; i < text.length(); i ++) {
			if (tmpWidth + widths[i] > maxWidth) {
				break;
			} else {
				tmpWidth += widths[i];
			}
		}
		return tmpWidth;
	}

	// Posts to the UI thread and passes userid and promoter as gotoGameCenter's flag and promoId.
	public static void startGameCenter(final int userid, final int promoter) {
		s_Instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				s_Instance.gotoGameCenter(userid, promoter);
			}
		});
	}
	
    // Returns true for the EVDO, HSPA-family, UMTS, EHRPD and LTE network types; 1xRTT, CDMA,
    // EDGE, GPRS, IDEN and any unlisted or unknown type give false.
    private static boolean isFastMobileNetwork(Context context) {
    	boolean result = false;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            	result = false;
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
            	result = false;
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
            	result = false;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            	result = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            	result = true;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            	result = false;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            	result = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
            	result = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            	result = true;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            	result = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            	result = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            	result = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            	result = true;
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
            	result = false;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
            	result = true;
                break;
            // Unknown
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                break;
        }
        return result;
	}
	
	// Result codes: 3 for a connected Wi-Fi network, 2 for fast mobile data without a proxy, 1 for
	// slow mobile data or any mobile connection with a proxy host, and 4 when nothing is connected
	// or the type is something else.
	public static int getNetWorkType() {
		int nNetWorkType = 4;
		ConnectivityManager manager = (ConnectivityManager) s_Instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			final String type = networkInfo.getTypeName();
			if (type.equalsIgnoreCase("WIFI")) {
				nNetWorkType = 3;
			} else if (type.equalsIgnoreCase("MOBILE")) {
				// Any non-empty default proxy host classes a mobile connection as 1, whatever its
				// speed.
				final String proxyHost = android.net.Proxy.getDefaultHost();
				if (TextUtils.isEmpty(proxyHost)) {
					if (isFastMobileNetwork(s_Instance)) {
						nNetWorkType = 2;
					} else {
						nNetWorkType = 1;
					}
				} else {
					nNetWorkType = 1;
				}
			}
		}
		return nNetWorkType;
	}
	
	/**
	 * @return true 表示网络可用
	 */
	public static boolean isNetworkConnected() {
		// Uses isAvailable rather than the isConnected check that getNetWorkType uses, so the two
		// can disagree while a connection is being set up.
		ConnectivityManager connectivityManager = (ConnectivityManager) s_Instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return (networkInfo != null) ? networkInfo.isAvailable() : false;
	}
	
	public static boolean isExternalStorageAvaiable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	// True when the FLAG_SYSTEM bit is set in this package's application flags; a failed lookup
	// gives false.
	public static boolean isSystemPackage() {
        boolean bIsSystemPackage = false;
		try {
			PackageInfo info = s_Instance.getPackageManager().getPackageInfo(s_Instance.getPackageName(), 0);
			bIsSystemPackage = ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}		
        return bIsSystemPackage;
	}
	
	// Returns the APK path of the first installed package whose name ends with this package's
	// name, or an empty string if none matches or the lookup throws.
	public static String getCurrentPackageDir() {
		try {
			List<PackageInfo> packageInfoList = s_Instance.getPackageManager().getInstalledPackages(0);
			for (int i = 0; i < packageInfoList.size(); i++) {
				final PackageInfo info = packageInfoList.get(i);
				if (info.applicationInfo.packageName.endsWith(s_Instance.getPackageName())) {
					return info.applicationInfo.publicSourceDir;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}

    /** 
     * 复制单个文件 
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     * @return boolean 
     */  
    public static boolean copyFile(String oldPath, String newPath) { 
    	// Copies in 1 KB chunks and overwrites any existing destination file; it returns false
    	// when the source is missing or any exception occurs, and the finally block closes
    	// whatever streams were opened.
    	boolean isok = true;
    	InputStream inStream = null;
    	FileOutputStream fs = null;
        try { 
            int bytesum = 0; 
            int byteread = 0; 
            File oldfile = new File(oldPath); 
            if (oldfile.exists()) { //文件存在时 
                inStream = new FileInputStream(oldPath); //读入原文件 
                fs = new FileOutputStream(newPath); 
                byte[] buffer = new byte[1024]; 
                while ( (byteread = inStream.read(buffer)) != -1) { 
                    bytesum += byteread; //字节数 文件大小 
                    fs.write(buffer, 0, byteread); 
                } 
                fs.flush();
                fs.close();
                inStream.close();  
                return isok;
            } 
            else {
            	isok = false;
            }
        } 
        catch (Exception e) { 
            e.printStackTrace(); 
            isok = false;
        }
        finally {
            try { if (inStream != null) inStream.close(); } catch (Exception e) { }
            try { if (fs != null) fs.close(); } catch (Exception e) { }
        }
		return isok;   
    }
    
    // Copies this app's own APK to strDestPath; it returns false for system packages, when the APK
    // path is not found, or when strDestPath is empty.
    public static boolean onCopyOldPackage(String strDestPath) {
        if (!isSystemPackage()) {
        	final String strCurrentPackageDir = getCurrentPackageDir();
        	if (!strCurrentPackageDir.isEmpty() && !strDestPath.isEmpty()) {
        		return copyFile(strCurrentPackageDir, strDestPath);
        	}
        }
        return false;
    }
    
	// Returns false without launching anything when the file is missing; otherwise it opens the
	// file through a file URI with the package-archive MIME type in a new task.
	public static boolean initallApk(String strApkPath) {
		if (!IsFileExists(strApkPath)) {
			return false;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.fromFile(new File(strApkPath)),"application/vnd.android.package-archive");
		s_Instance.startActivity(i);
		return true;
	}

	// Gives the GL view focus and the first chance at every key, and falls back to the activity's
	// handling only when the GL view does not consume the key.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		Cocos2dxGLSurfaceView glView = Cocos2dxGLSurfaceView.getInstance();
		glView.requestFocus();
		ret = glView.onKeyDown(keyCode, event);
		
		return ret || super.onKeyDown(keyCode, event);
	}
	
	// Implemented in native code; batteryChangeNotify and wifiChangeNotify are only called from
	// runnables queued with runOnGLThread.
	private static native void batteryChangeNotify(final int nBatteryLevel,final int nBatteryStatus);
	private static native void wifiChangeNotify(final int nWifiLevel, final int nWifiState);
	private native static boolean nativeIsFunctionSupported(final String strFunctionName);
	private native static void nativePause();
	private native static void nativeExit();
	private native static void nativeShowToolBar();
	private native static void nativeHideToolBar();
	private native static void nativeGoPayLayer();
	private native static void nativeAuthorizeNotify();
	private native static void nativeOnLoginActionResult(final int nResult);
	private native static void nativeStartSession();
	private native static void nativeStopSession();
	private native static void nativeFeedBackNotify();
	private native static void nativeGoBack();
	private native static void nativeInitPlugins();
	private native static void nativeDestroy();
	private native static void nativeHideProgressDialog();
	
	// Returns false for an empty path or a missing source; otherwise it returns File.renameTo's
	// own result, which is false when the move cannot be done.
	public static boolean rename(String strOldPath,String strNewPath)
	{
		if (strOldPath.isEmpty() || strNewPath.isEmpty())
		{
			return false;
		}
		
		File fileFrom = new File(strOldPath);
		if (!fileFrom.exists())
		{
			return false;
		}
		
		File fileTo = new File(strNewPath);
		
		return fileFrom.renameTo(fileTo);
	}
	
	// A null path throws inside the try block and is caught, so null, empty and missing paths all
	// return false.
	public static boolean IsFileExists(String strFilePath)
	{
		boolean boolReturnResult = false;
		try
		{
			if (strFilePath.isEmpty())
			{
				return boolReturnResult;
			}
			
			File fileTest = new File(strFilePath);
			if (fileTest.exists())
			{
				boolReturnResult = true;
			}
		}
		catch (Exception e)
		{
			
		}
		
		return boolReturnResult;
	}
	
	// Results shared with the GL-thread callback. The result resets to -1 at each call and stays
	// there when either input file is missing; the path is set only when PatcherUtils returns 0.
	private static int s_nPatchResult = -1;
	private static String s_strPatchPath = "";
	// Patches synchronously on the caller's thread and then queues onPatchFinishedNotify. The
	// callback reads the static fields when it runs, so a second patch call before then replaces
	// both values.
	public static void patch(final String strOldPackagePath,final String strNewPackagePath,final String strPatchPath)
	{
		s_nPatchResult = -1;
		s_strPatchPath = "";
		if (IsFileExists(strOldPackagePath) && IsFileExists(strPatchPath))
		{
			try
			{
				s_nPatchResult = PatcherUtils.patcher(strOldPackagePath, strNewPackagePath, strPatchPath);
				if (s_nPatchResult == 0)
				{
					s_strPatchPath = strNewPackagePath;
				}
			}
			catch (Exception e)
			{
				s_strPatchPath = "";
			}
		}
		
		s_Instance.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				onPatchFinishedNotify(s_nPatchResult, s_strPatchPath);
			}
		});
	}
	
	
	// Returns true if either check in Utilities reports a hit.
	public static boolean isSimulator()
	{
        boolean emu = Utilities.isQEmuEnvDetected(s_Instance);
        boolean taint = Utilities.isTaintTrackingDetected(s_Instance);
		return (emu || taint);
	}
	
	public static native void onPatchFinishedNotify(final int nPatchResult, final String strNewPackagePath);
	
    // Returns null when StatFs cannot be built for the path, and calculateSizeInMB turns null into
    // 0.
    @SuppressWarnings("deprecation")
	private StatFs getStatFs(String path){
        StatFs stat = null;
        try{
            stat = new StatFs(path);
        }catch(Exception e){
            e.printStackTrace();
        }
        return stat;
    }
	
    @SuppressWarnings("deprecation")
	private float calculateSizeInMB(StatFs stat){
        // Free size in MB is the available block count times the block size divided by 1048576;
        // 1000 blocks of 4096 bytes gives 1000 × 0.00390625 = 3.90625.
        return stat != null ? (stat.getAvailableBlocks() * (stat.getBlockSize() / 1048576.0F)) : 0f;
    }
	
    private String  getExternalMemoryPath(){
        return Environment.getExternalStorageDirectory().getPath();
    }
	
	public static float getAvailableExternalMemorySize(){
        final String path = s_Instance.getExternalMemoryPath();
        final StatFs stat = s_Instance.getStatFs(path);
        return s_Instance.calculateSizeInMB(stat);
    }
	
	public static int getUpdateType() {
		return s_Instance.m_nUpdateType;
	}
	
	// When the lookup fails, the empty PackageInfo's versionName is returned, which is null.
	public static String getVersionName() {
		PackageInfo pi = new PackageInfo();
		try {
			PackageManager pm = s_Instance.getPackageManager();
			pi = pm.getPackageInfo(s_Instance.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return pi.versionName;
	}

	// Hashes a random UUID joined with the current time, giving 32 lowercase hex characters that
	// differ from one call to the next.
	public static String getMD5UUID() {
		return MD5(UUID.randomUUID().toString() + System.currentTimeMillis());
	}
	
	// Splits each digest byte into two nibbles. For 0xAB (-85), the unsigned shift plus the 0xf
	// mask gives 0xA, so it yields "AB"; the result is then lowercased to "ab". Null input returns
	// an empty string.
	public static String MD5(String strInput) {
		String strResult = "";
		if (strInput == null) {
			return strResult;
		}

		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' }; // 用来将字节转换成 16 进制表示的字符
		try {
			byte[] inputBytes = strInput.getBytes();
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(inputBytes);
			byte[] md = digest.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte digestByte = md[i];
				str[k++] = hexDigits[digestByte >>> 4 & 0xf];
				str[k++] = hexDigits[digestByte & 0xf];
			}

			Locale locale = Locale.getDefault();

			strResult = new String(str).toLowerCase(locale);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return strResult;
	}
	
	public static String makePayParams(String strParams) {
		String strSignString = "";	
		try {
			
			URI uri = URI.create(strParams);
			String strQuery = uri.getQuery();			
			String [] seqarr = strQuery.split("&");			
			Arrays.sort(seqarr);				
			String strDecode = "";
			for (int i = 0; i < seqarr.length; i++) {
				String []keyvalue = seqarr[i].split("=");
				// A pair such as "c=" splits into a single element and is therefore left out of
				// the result.
				if (keyvalue.length < 2 || keyvalue[1] == null || keyvalue[1] == "") {
					continue;
				}
				try {
					strDecode = URLDecoder.decode(keyvalue[1],"utf-8");
					strSignString += keyvalue[0] + "=" + strDecode + "&";
				} catch (UnsupportedEncodingException e) {
					strSignString += keyvalue[0] + "=" + keyvalue[1] + "&";
				}
			}
			
			if (strSignString.endsWith("&")) {
				// Drops the '&' left after the last pair that was kept.
				strSignString = (String) strSignString.subSequence(0, strSignString.length() - 1);
			}
		} catch (Exception e) {
		}
		
		return strSignString;
	}
	
	private static boolean sIsWXAppInstalledAndSupported = false;
}
