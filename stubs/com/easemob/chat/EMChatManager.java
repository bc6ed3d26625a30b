/*
 * Replacement for the Easemob chat SDK's EMChatManager and its chat service (neither is served here):
 * accounts with passwords, one logged-in user, and each user's conversations, kept in this process.
 * Callbacks come off the main thread, as a network SDK's do.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMChatManager {
	private static final EMChatManager sInstance = new EMChatManager();
	private final ExecutorService mNetwork = Executors.newSingleThreadExecutor();
	private final Map<String, String> mAccounts = new HashMap<String, String>();
	private final Map<String, Map<String, EMConversation>> mConversations = new HashMap<String, Map<String, EMConversation>>();
	private volatile String mCurrentUser;

	public static EMChatManager getInstance() {
		return sInstance;
	}

	public synchronized void createAccountOnServer(String userName, String password) {
		if (mAccounts.containsKey(userName)) {
			// Easemob reports a failed registration with its own EaseMobException; this stub
			// throws IllegalStateException instead.
			throw new IllegalStateException("user already exists: " + userName);
		}
		mAccounts.put(userName, password);
	}

	public void login(final String userName, final String password, final EMCallBack callback) {
		mNetwork.execute(new Runnable() {
			public void run() {
				synchronized (EMChatManager.this) {
					if (!password.equals(mAccounts.get(userName))) {
						callback.onError(1, "wrong user name or password");
						return;
					}
					mCurrentUser = userName;
				}
				callback.onSuccess();
			}
		});
	}

	public String getCurrentUser() {
		return mCurrentUser;
	}

	public synchronized Map<String, EMConversation> getAllConversations() {
		Map<String, EMConversation> conversations = mConversations.get(mCurrentUser);
		if (conversations == null) {
			conversations = new HashMap<String, EMConversation>();
			mConversations.put(mCurrentUser, conversations);
		}
		return conversations;
	}

	public synchronized EMConversation getConversation(String userName) {
		Map<String, EMConversation> conversations = getAllConversations();
		EMConversation conversation = conversations.get(userName);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(userName, conversation);
		}
		return conversation;
	}

	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		mNetwork.execute(new Runnable() {
			public void run() {
				// No message is delivered to any account in this stub: sending only stamps the
				// sender, whereas Easemob's sendMessage sends the message through its server to
				// the receiver.
				String from = mCurrentUser;
				if (from == null) {
					callback.onError(2, "not logged in");
					return;
				}
				message.setFrom(from);
				callback.onSuccess();
			}
		});
	}
}
