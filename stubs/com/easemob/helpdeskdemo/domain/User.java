/*
 * Replacement for the Easemob help-desk demo's User (not served here): a contact. Nothing here reads
 * a contact's fields, so it keeps none.
 */
package com.easemob.helpdeskdemo.domain;

public class User {
	public User(String username) {
	}
}
