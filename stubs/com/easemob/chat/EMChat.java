/*
 * Replacement for the Easemob chat SDK's EMChat (the SDK is not served here):
 * the in-process chat service of EMChatManager.
 */
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat sInstance = new EMChat();

	public static EMChat getInstance() {
		return sInstance;
	}

	/**
	 * This stub does nothing here; Easemob's init starts the chat SDK in the given context.
	 */
	public void init(Context context) {
	}

	public boolean isLoggedIn() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}
}
