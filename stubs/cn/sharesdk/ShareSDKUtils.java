/*
 * Stand-in for ShareSDK's ShareSDKUtils; the sharing service is not rebuilt here.
 */
package cn.sharesdk;

public class ShareSDKUtils {
	public static void prepare() {
	}
}
