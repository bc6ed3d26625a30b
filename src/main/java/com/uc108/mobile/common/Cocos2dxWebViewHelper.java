package com.uc108.mobile.common;

import android.widget.FrameLayout;

/**
 * 保存网页视图将要放入的布局。
 */
public class Cocos2dxWebViewHelper {
	private final FrameLayout mLayout;

	public Cocos2dxWebViewHelper(FrameLayout layout) {
		mLayout = layout;
	}
}
