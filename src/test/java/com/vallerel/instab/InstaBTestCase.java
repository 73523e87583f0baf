/*
 * resetApp starts the backend once and points Constants.instaBserver at it. Before every test it
 * then empties the server's data, rebuilds the app's cache, clears cookies and the Facebook
 * session, and restores the default HTTP driver with its logging interceptor. waitFor pumps the
 * main looper while polling, and every helper that waits on an API answer depends on it.
 * dropConnection swaps the driver to fake a lost connection on one route. addUser, onboard and
 * logIn seed accounts; logIn must come before any authenticated call because it stores the session
 * cookie and saved account.
 */
package com.vallerel.instab;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.Session;
import com.vallerel.instab.ibhttp.IBHttpClient;
import com.vallerel.instab.ibhttp.IBHttpDefaultDriver;
import com.vallerel.instab.ibhttp.IBHttpDriver;
import com.vallerel.instab.ibhttp.IBHttpResponse;
import com.vallerel.instab.model.UserDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.InstaBAPI;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.InstaBServer;

/**
 * Base of the job tests: one backend replacement per test sandbox (InstaBAPI reads its address
 * once), emptied before each test, and a fresh app state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class InstaBTestCase {

	/**
	 * Static so it outlives single tests; started lazily on the first resetApp.
	 */
	protected static InstaBServer server;

	/** The request lines the app sent in this test, as a server or proxy logs them. */
	protected static final List<String> sentLines = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Records the request line of each request sent through the default driver's shared client.
	 */
	private static final HttpRequestInterceptor LOG = (request, context) -> sentLines.add(request.getRequestLine().toString());

	@Before
	public void resetApp() throws Exception {
		if (server == null) {
			server = InstaBServer.start();
			Constants.instaBserver = server.url();
		}
		server.reset();
		// The cache's statics outlive a test; they are emptied here and init is handed the current
		// test's application.
		IBCache.ctx = null;
		IBCache.sharedPref = null;
		IBCache.IBImageCache.clear();
		IBCache.init(RuntimeEnvironment.getApplication());
		IBHttpClient.get().setDriver(new IBHttpDefaultDriver());
		((DefaultHttpClient) IBHttpDefaultDriver.client).getCookieStore().clear();
		((DefaultHttpClient) IBHttpDefaultDriver.client).removeRequestInterceptorByClass(LOG.getClass());
		((DefaultHttpClient) IBHttpDefaultDriver.client).addRequestInterceptor(LOG);
		sentLines.clear();
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
	}

	/** Requests that the connection dropped, since the last dropConnection. */
	protected static int dropped;

	/**
	 * From now on requests to the route fail as on a lost connection, after the client's own
	 * retries; null brings the connection back.
	 */
	protected static void dropConnection(String route) {
		// A real driver that carries every request outside the dropped route.
		IBHttpDriver network = new IBHttpDefaultDriver();
		dropped = 0;
		IBHttpClient.get().setDriver((request, callback) -> {
			// The URL must match exactly, so a request with a query string is not dropped.
			if (route != null && request.getUrl().equals(server.url() + route)) {
				// The failure is posted to the main looper instead of delivered at once, and is
				// counted there, so waitFor sees it arrive as a real answer would.
				new Handler(Looper.getMainLooper()).post(() -> {
					dropped++;
					callback.onFailure(new IBHttpResponse(request, 500, "{\"code\":\"Unstable internet connection\"}"));
				});
			} else {
				network.fetch(request, callback);
			}
		});
	}

	/** Runs the main looper until the condition holds (API answers arrive from other threads). */
	protected static void waitFor(String what, BooleanSupplier done) {
		// Gives up after 15 seconds. Each pass idles the main looper, then checks, then sleeps 10
		// ms so background threads can deliver; fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("Timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static AlertDialog waitForAlert(String title) {
		// Only the most recent dialog counts, and its title must match exactly.
		waitFor("alert " + title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	protected static Intent waitForStarted(Activity activity) {
		Intent[] started = new Intent[1];
		// The one-slot array lets the lambda hand back the intent it took from the queue.
		waitFor("an activity to start", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** A user the server knows, as a test's own call makes one. */
	protected static InstaBServer.User addUser(String name, String email, String password) {
		// The user gets a fresh server id but no country or baby; onboard adds those.
		InstaBServer.User user = new InstaBServer.User();
		user.id = server.newId();
		user.name = name;
		user.email = email;
		user.password = password;
		server.users.put(user.id, user);
		return user;
	}

	/** Gives a user a country and a baby, as a finished onboarding does. */
	protected static InstaBServer.User onboard(InstaBServer.User user, String dob, String gender) {
		// Takes the server's first country, so every onboarded user shares it.
		user.country = server.countries.get(0);
		user.baby = new InstaBServer.Baby();
		user.baby.id = server.newId();
		user.baby.name = "My Baby";
		user.baby.dob = dob;
		user.baby.gender = gender;
		return user;
	}

	/** Logs the app in as the user, through the login route, and saves the account as LoginActivity does. */
	protected static void logIn(InstaBServer.User user) {
		UserDTO[] answer = new UserDTO[1];
		InstaBAPI.login(user.email, user.password, new DataHandler<UserDTO>(UserDTO.class) {
			@Override
			public void onSuccess(UserDTO data) {
				answer[0] = data;
			}

			@Override
			public void onFailure(UserDTO data) {
				// A refused login fails the test at once with the server's code.
				fail("login refused: " + data.code);
			}
		});
		waitFor("login", () -> answer[0] != null);
		// Saving the email and password lets the HTTP layer log in again by itself, which
		// HttpClientTest depends on.
		IBCache.saveUserData(answer[0], user.email, user.password);
	}
}
