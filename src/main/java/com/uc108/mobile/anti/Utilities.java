package com.uc108.mobile.anti;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class Utilities {
	private static final String[] QEMU_FILES = { "/dev/socket/qemud", "/dev/qemu_pipe",
			"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props" };

	/**
	 * QEMU 模拟器的迹象: 其设备文件, ro.kernel.qemu, goldfish 或 ranchu 硬件
	 */
	public static boolean isQEmuEnvDetected(Context context) {
		for (String path : QEMU_FILES) {
			if (new File(path).exists()) {
				return true;
			}
		}
		if ("1".equals(getSystemProperty("ro.kernel.qemu"))) {
			return true;
		}
		return Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
	}

	/**
	 * TaintDroid 的迹象: 其类 dalvik.system.Taint 可以加载
	 */
	public static boolean isTaintTrackingDetected(Context context) {
		try {
			Class.forName("dalvik.system.Taint");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	private static String getSystemProperty(String name) {
		try {
			return (String) Class.forName("android.os.SystemProperties")
					.getMethod("get", String.class).invoke(null, name);
		} catch (Exception e) {
			return "";
		}
	}
}
