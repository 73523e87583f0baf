// Stand-in for the Facebook SDK 3.x Graph user (sign-in service, not rebuilt).
package com.facebook.model;

public interface GraphUser {
	/**
	 * Only getId, of the SDK's many Graph user getters.
	 */
	String getId();
}
