package com.uc108.mobile.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 整包更新: 询问是否立即更新; 是则在后台下载到 getSaveFileName(), 再打开安装程序。
 * 非 0 的 type 为强制更新, 不提供"以后再说"; 选"以后再说"则记下此版本, 不再提示。
 */
public class UpdateManager {
	private static final String TAG = "UpdateManager";

	private final CommonActivity mActivity;
	private final String mApkUrl;
	private final int mType;
	private final String mPackageName;
	private final int mBuildNo;

	public UpdateManager(CommonActivity activity, String apkUrl, int type, String packageName, int buildNo) {
		mActivity = activity;
		mApkUrl = apkUrl;
		mType = type;
		mPackageName = packageName;
		mBuildNo = buildNo;
	}

	public void checkUpdateInfo() {
		AlertDialog.Builder b = new AlertDialog.Builder(mActivity);
		b.setTitle(R.string.update_title);
		b.setMessage(R.string.update_msg);
		b.setCancelable(mType == 0);
		b.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				downloadApk();
			}
		});
		if (mType == 0) {
			b.setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					mActivity.saveLastBuildNo(mPackageName, mBuildNo);
				}
			});
		}
		b.create().show();
	}

	private void downloadApk() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String saveFileName = mActivity.getSaveFileName();
				try {
					InputStream in = new URL(mApkUrl).openStream();
					try {
						OutputStream out = mActivity.openFileOutput(saveFileName, Context.MODE_WORLD_READABLE);
						try {
							byte[] buffer = new byte[8192];
							int n;
							while ((n = in.read(buffer)) != -1) {
								out.write(buffer, 0, n);
							}
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
				} catch (Exception e) {
					Log.e(TAG, "download failed: " + mApkUrl, e);
					return;
				}
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CommonActivity.initallApk(mActivity.getFileStreamPath(saveFileName).getPath());
					}
				});
			}
		}).start();
	}
}
