// Stand-in for the Facebook SDK 3.x Session (sign-in service, not rebuilt). Opening a session or
// asking for more permissions starts the stand-in com.facebook.LoginActivity for a result; that
// result, handed back through onActivityResult, opens the session with a local token.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Session {

	public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		final Activity activity;
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.activity = activity;
			this.permissions = permissions;
		}
	}

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private String accessToken;
	private final List<String> permissions = new ArrayList<String>();
	private final List<String> pendingPermissions = new ArrayList<String>();
	private StatusCallback callback;

	public static Session getActiveSession() {
		return activeSession;
	}

	/**
	 * With allowLoginUI false the session stays CREATED and still becomes the active one, where
	 * the SDK opens it from a cached token or returns null.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session();
		session.callback = callback;
		activeSession = session;
		if (allowLoginUI) {
			session.state = SessionState.OPENING;
			activity.startActivityForResult(new Intent(activity, LoginActivity.class), DEFAULT_AUTHORIZE_ACTIVITY_CODE);
		}
		return session;
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		pendingPermissions.clear();
		pendingPermissions.addAll(request.permissions);
		request.activity.startActivityForResult(new Intent(request.activity, LoginActivity.class), DEFAULT_AUTHORIZE_ACTIVITY_CODE);
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK && data != null) {
			permissions.addAll(pendingPermissions);
			boolean wasOpened = state.isOpened();
			accessToken = data.getStringExtra(LoginActivity.EXTRA_ACCESS_TOKEN);
			state = wasOpened ? SessionState.OPENED_TOKEN_UPDATED : SessionState.OPENED;
		} else if (!state.isOpened()) {
			state = SessionState.CLOSED_LOGIN_FAILED;
		}
		pendingPermissions.clear();
		if (callback != null) {
			callback.call(this, state, null);
		}
		return true;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public SessionState getState() {
		return state;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	/**
	 * The callback is not told of the close here, unlike the SDK, which reports the CLOSED state
	 * to it.
	 */
	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
		accessToken = null;
		permissions.clear();
		if (activeSession == this) {
			activeSession = null;
		}
	}
}
