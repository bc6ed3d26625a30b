/*
 * Replacement for the Easemob chat SDK's EMConversation (the SDK is not served here):
 * the messages exchanged with one peer.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final List<EMMessage> mMessages = new ArrayList<EMMessage>();

	public synchronized void addMessage(EMMessage message) {
		mMessages.add(message);
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(mMessages);
	}
}
