/*
 * Replacement for the Easemob chat SDK's TextMessageBody (the SDK is not served here).
 */
package com.easemob.chat;

public class TextMessageBody {
	private final String mMessage;

	public TextMessageBody(String message) {
		mMessage = message;
	}

	public String getMessage() {
		return mMessage;
	}
}
