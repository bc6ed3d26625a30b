package com.uc108.mobile.common;

import android.widget.FrameLayout;

/**
 * 网页视图的帮助类。游戏没有调用它的成员, 所以它不保存所给的布局。
 */
public class Cocos2dxWebViewHelper {
	public Cocos2dxWebViewHelper(FrameLayout layout) {
	}
}
