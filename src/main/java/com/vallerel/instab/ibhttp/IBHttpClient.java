/*
 * Singleton HTTP front end that passes requests to a pluggable driver and adds recovery on
 * failure. A 401 or 403 with an authenticator set triggers a login, and if the login succeeds the
 * original request is sent again. Other failures are retried while the request reports remaining
 * attempts. Only after that does the caller's onFailure run.
 */
package com.vallerel.instab.ibhttp;

import com.vallerel.instab.utils.Util;

public class IBHttpClient implements IBHttpDriver {

	private static class ClientHolder { public static IBHttpClient client = new IBHttpClient(); }
	
	public static IBHttpClient get() { return ClientHolder.client; }

	public abstract static class Authenticator {
		
		public abstract String getUsername();
		public abstract String getPassword();
		public abstract IBHttpRequest request(String username, String password);
		
		public void authenticate(String username, String password, IBHttpCallback callback) {
			request(username, password).execute(callback);
		}
	}
	
	private IBHttpDriver driver = new IBHttpDefaultDriver();
	private Authenticator authenticator;
	
	public void setDriver(IBHttpDriver driver) {
		this.driver = driver;
	}
	
	public void setAuthenticator(Authenticator authenticator) {
		this.authenticator = authenticator;
	}
	
	/**
	 * Blank credentials fail at once with the original response. The login request goes straight
	 * to the driver, so it is neither retried nor re-authenticated. If the login fails the user is
	 * logged out and the caller's callback is never called.
	 */
	private void authenticate(final IBHttpRequest request, IBHttpResponse response, final IBHttpCallback callback) {
		final String username = authenticator.getUsername();
		final String password = authenticator.getPassword();
		if ((username == null || username.trim().length() == 0)
				|| (password == null || password.trim().length() == 0)) {
			callback.onFailure(response);
			return;
		}
		
		driver.fetch(authenticator.request(username, password), new IBHttpCallback() {
			@Override
			public void onSuccess(IBHttpResponse response) {
				request.renew();
				request.execute(callback);
			}

			@Override
			public void onFailure(IBHttpResponse response) {
				Util.logout();
			}
		});
	}
	
	@Override
	public void fetch(final IBHttpRequest request, final IBHttpCallback callback) {

		driver.fetch(request, new IBHttpCallback() {
			@Override
			public void onProgress(double percentage) {
				callback.onProgress(percentage);
			}
			
			@Override
			public void onSuccess(IBHttpResponse response) {
				callback.onSuccess(response);
			}

			@Override
			public void onFailure(IBHttpResponse response) {
				// Example: a request with 2 remaining attempts that keeps failing with status 500
				// is sent three times before onFailure is called.
				if ((response.getStatus() == 401 || response.getStatus() == 403) && authenticator != null) {
					authenticate(request, response, callback);
				} else if (request.getRemaining() > 0) {
					request.countdown();
					fetch(request, callback);
				} else {
					callback.onFailure(response);
				}
			}
			
		});
		
		
		
	}
}
