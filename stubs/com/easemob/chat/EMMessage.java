/*
 * Replacement for the Easemob chat SDK's EMMessage (the SDK is not served here).
 */
package com.easemob.chat;

public class EMMessage {
	public enum Type {
		TXT
	}

	private TextMessageBody mBody;
	private String mFrom;

	/**
	 * The type is ignored in this stub; Easemob's createSendMessage builds an outgoing message of
	 * the given type.
	 */
	public static EMMessage createSendMessage(Type type) {
		return new EMMessage();
	}

	public void addBody(TextMessageBody body) {
		mBody = body;
	}

	public TextMessageBody getBody() {
		return mBody;
	}

	// the conversation that the message is added to already names its peer
	public void setReceipt(String to) {
	}

	void setFrom(String from) {
		mFrom = from;
	}

	public String getFrom() {
		return mFrom;
	}
}
