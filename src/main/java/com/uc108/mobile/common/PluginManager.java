package com.uc108.mobile.common;

/**
 * 游戏与渠道支付 SDK 之间的连接。本包不带任何渠道支付 SDK:
 * 没有 SDK 名称, 没有 SDK 的退出, 退出时由游戏自己的对话框 (exitTip) 询问。
 */
public class PluginManager {
	private static PluginManager s_Instance;

	public static synchronized PluginManager getInstance() {
		if (s_Instance == null) {
			s_Instance = new PluginManager();
		}
		return s_Instance;
	}

	public void checkForUpdate() {
	}

	public String getPluginUsingSDKName() {
		return "";
	}

	public boolean supportExit() {
		return false;
	}

	public boolean waitingForExit() {
		return false;
	}

	public void exitSDK() {
	}
}
