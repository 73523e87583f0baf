// Stand-in for the Facebook SDK 3.x Graph request (sign-in service, not rebuilt): the "me" request
// answers the one local account, on the main thread, for an opened session.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

	static final String LOCAL_ACCOUNT_ID = "100000000000001";

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	/**
	 * Returns nothing, unlike the SDK, which returns the RequestAsyncTask it starts.
	 */
	public static void executeMeRequestAsync(final Session session, final GraphUserCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				GraphUser user = null;
				if (session != null && session.isOpened()) {
					user = new GraphUser() {
						public String getId() {
							return LOCAL_ACCOUNT_ID;
						}
					};
				}
				callback.onCompleted(user, new Response());
			}
		});
	}
}
