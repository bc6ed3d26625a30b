/*
 * Replacement for the Easemob chat SDK's EMCallBack (the SDK is not served here).
 */
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String error);
}
