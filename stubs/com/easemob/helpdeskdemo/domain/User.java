/*
 * Replacement for the Easemob help-desk demo's User (not served here): a contact with its user name.
 */
package com.easemob.helpdeskdemo.domain;

public class User {
	private final String mUsername;

	public User(String username) {
		mUsername = username;
	}

	public String getUsername() {
		return mUsername;
	}
}
