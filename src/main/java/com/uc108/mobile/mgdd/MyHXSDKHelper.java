package com.uc108.mobile.mgdd;

import android.content.Context;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.helpdeskdemo.domain.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 客服聊天 (环信) 的初始化、注册登录与联系人。
 */
public class MyHXSDKHelper {
	private static final String TAG = "MyHXSDKHelper";

	public void onInit(Context context) {
		EMChat.getInstance().init(context);
	}

	/**
	 * 账号不存在时先注册, 然后登录
	 */
	public void createAccountAndLoginToServer(final String userName, final String userPwd) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					EMChatManager.getInstance().createAccountOnServer(userName, userPwd);
				} catch (Exception e) {
					Log.i(TAG, e.getMessage());
				}
				EMChatManager.getInstance().login(userName, userPwd, new EMCallBack() {
					@Override
					public void onSuccess() {
						Log.i(TAG, "logged in: " + userName);
					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, String error) {
						Log.e(TAG, "login failed: " + userName + " " + error);
					}
				});
			}
		}).start();
	}

	public String getHXId() {
		return EMChatManager.getInstance().getCurrentUser();
	}

	public Map<String, User> getContactList() {
		Map<String, User> contacts = new HashMap<String, User>();
		for (String userName : EMChatManager.getInstance().getAllConversations().keySet()) {
			contacts.put(userName, new User(userName));
		}
		return contacts;
	}
}
