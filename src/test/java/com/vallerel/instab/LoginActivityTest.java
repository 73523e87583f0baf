/*
 * Robolectric tests that drive LoginActivity through registration, login, forgotten password,
 * Facebook login, saved-account login and the terms links, then check both the screen it starts
 * next and what the in-process server and IBCache hold. Each test builds a fresh activity with
 * start(), fills fields by id and clicks buttons. Server answers arrive asynchronously, so the
 * test then waits through the inherited helpers for the next started activity or for an alert with
 * a given title. The controller field keeps the most recently built activity so that the Facebook
 * test can pause and resume it.
 */
package com.vallerel.instab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;

import com.vallerel.instab.utils.IBCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import backend.InstaBServer;

public class LoginActivityTest extends InstaBTestCase {

	/**
	 * Set by every start() call; only the Facebook test uses it, to pause and resume after the
	 * login result is delivered.
	 */
	private ActivityController<LoginActivity> controller;

	private LoginActivity start() {
		// setup() takes the activity through create, start and resume, so views exist and
		// start-time work such as the saved-account login has already begun before the test acts.
		controller = Robolectric.buildActivity(LoginActivity.class).setup();
		return controller.get();
	}

	/**
	 * The cast means a wrong id that points at a non-EditText fails with ClassCastException rather
	 * than silently.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** The intent the activity started for a result, taken off both lists of started activities. */
	private static Intent startedForResult(Activity activity) {
		// A startActivityForResult call is recorded on both of Robolectric's started lists; the
		// plain list is drained first so that a later getNextStartedActivity or waitForStarted
		// does not return this same intent again.
		shadowOf(activity).getNextStartedActivity();
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	@Test
	public void registerLogsInAndOpensTheCountryScreen() {
		LoginActivity activity = start();
		type(activity, R.id.registerNameText, "Amy");
		type(activity, R.id.registerUserNameText, "amy@mail.example");
		type(activity, R.id.registerPasswordText, "secret");
		click(activity, R.id.btnRegister);

		// Registration answers asynchronously, so the test waits for the started intent instead of
		// reading it straight away.
		Intent next = waitForStarted(activity);
		assertEquals(CountrySettingFragment.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("firstTimer", false));
		// The server holds only this one user, so the first value is the account just registered.
		InstaBServer.User user = server.users.values().iterator().next();
		assertEquals("Amy", user.name);
		// With no photo picked, the avatar stays 0; the photo test below expects a positive media
		// id instead.
		assertEquals(0, user.avatar);
		assertEquals("amy@mail.example", IBCache.getString(IBCache.EMAIL_ADDRESS_PREF));
		assertEquals(user.id, IBCache.getOwnID());
	}

	@Test
	public void registerSendsTheCroppedProfilePhoto() throws Exception {
		LoginActivity activity = start();
		click(activity, R.id.instaBChangeProfileImage);
		// The pick is answered with a content Uri as if the gallery had returned an image.
		Intent pick = startedForResult(activity);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

		// The crop app writes its 600x600 result where it was told to.
		Intent crop = startedForResult(activity);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop intent names its output file in the "output" extra; no crop app runs under
		// Robolectric, so the test writes the JPEG there itself.
		Uri output = crop.getParcelableExtra("output");
		File cropped = new File(output.getPath());
		try (FileOutputStream out = new FileOutputStream(cropped)) {
			Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result data is empty, so the activity has to read the file it named rather than
		// anything in the returned intent.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());

		type(activity, R.id.registerNameText, "Amy");
		type(activity, R.id.registerUserNameText, "amy@mail.example");
		type(activity, R.id.registerPasswordText, "secret");
		click(activity, R.id.btnRegister);
		waitForStarted(activity);

		InstaBServer.User user = server.users.values().iterator().next();
		assertTrue(user.avatar > 0);
		// The server must store exactly the bytes of the cropped file under the avatar id, so any
		// re-encoding during upload would fail this test.
		assertArrayEquals(Files.readAllBytes(cropped.toPath()), server.media.get(user.avatar));
	}

	@Test
	public void registerRefusesAnEmptyNameAndATakenEmail() {
		// The taken email is seeded before the screen opens.
		addUser("Bob", "bob@mail.example", "pw");
		LoginActivity activity = start();
		type(activity, R.id.registerUserNameText, "new@mail.example");
		type(activity, R.id.registerPasswordText, "secret");
		// The name field is left blank, so the name check has to refuse this attempt before any
		// email check.
		click(activity, R.id.btnRegister);
		waitForAlert("Invalid Name");

		type(activity, R.id.registerNameText, "Robert");
		// The password typed earlier stays in its field; only the name and the email change for
		// the second attempt.
		type(activity, R.id.registerUserNameText, "bob@mail.example");
		click(activity, R.id.btnRegister);
		waitForAlert("Duplicate Email");
		// Neither refused attempt may add a user; the seeded account stays the only one.
		assertEquals(1, server.users.size());
	}

	@Test
	public void loginGoesWhereTheAccountLacks() {
		// Three accounts at different stages: one with nothing set, one with only a country, and
		// one fully onboarded with a date and a letter code.
		InstaBServer.User fresh = addUser("Amy", "amy@mail.example", "pw");
		InstaBServer.User noBaby = addUser("Bob", "bob@mail.example", "pw");
		noBaby.country = server.countries.get(0);
		onboard(addUser("Cat", "cat@mail.example", "pw"), "2014-01-05,00:00:00", "F");

		// Login must route each account to what it lacks: country setting when there is no
		// country, baby profile when there is a country only, and the main screen when both are
		// set.
		String[][] cases = { { "amy@mail.example", CountrySettingFragment.class.getName() },
				{ "bob@mail.example", BabyProfileFragment.class.getName() },
				{ "cat@mail.example", MainActivity.class.getName() } };
		for (String[] c : cases) {
			LoginActivity activity = start();
			type(activity, R.id.loginUserNameText, c[0]);
			type(activity, R.id.loginPasswordText, "pw");
			click(activity, R.id.btnLogin);
			assertEquals(c[1], waitForStarted(activity).getComponent().getClassName());
			// Logging out between cases keeps one account's saved login from carrying over to the
			// next fresh activity.
			IBCache.logout();
		}
		assertEquals(0, fresh.avatar);
		// sentLines collects what the app sent to the server; the word "password" must never
		// appear in it, and the message prints the lines if it does.
		assertFalse(sentLines.toString(), sentLines.toString().contains("password"));
	}

	@Test
	public void loginWithAWrongPasswordSaysInvalid() {
		addUser("Amy", "amy@mail.example", "pw");
		LoginActivity activity = start();
		type(activity, R.id.loginUserNameText, "amy@mail.example");
		type(activity, R.id.loginPasswordText, "wrong");
		click(activity, R.id.btnLogin);
		waitForAlert("Invalid");
		// A refused login saves no email in IBCache.
		assertEquals("", IBCache.getString(IBCache.EMAIL_ADDRESS_PREF));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void forgotPasswordSaysDoneOrNotFound() {
		addUser("Amy", "amy@mail.example", "pw");
		LoginActivity activity = start();
		type(activity, R.id.loginUserNameText, "amy@mail.example");
		click(activity, R.id.forgotPasswordButton);
		waitForAlert("Done");

		type(activity, R.id.loginUserNameText, "nobody@mail.example");
		click(activity, R.id.forgotPasswordButton);
		// The second request reuses the same field; message() returns the body of the alert.
		assertTrue(message(waitForAlert("Invalid Email")).contains("doesn't have an associated user account"));
	}

	@Test
	public void facebookLoginOpensTheNextScreen() {
		LoginActivity activity = start();
		((Button) activity.findViewById(R.id.authButton)).performClick();
		// The Facebook request goes out for a result; the Facebook SDK's own LoginActivity is
		// built from it and its result code and data are handed back to the screen.
		Intent login = startedForResult(activity);
		ActivityController<com.facebook.LoginActivity> facebook = Robolectric.buildActivity(com.facebook.LoginActivity.class, login).setup();
		shadowOf(activity).receiveResult(login, shadowOf(facebook.get()).getResultCode(), shadowOf(facebook.get()).getResultIntent());
		// The pause and resume follow the delivered result, so resume-time handling runs with the
		// newly opened session before the next screen is awaited.
		controller.pause().resume();

		assertEquals(CountrySettingFragment.class.getName(), waitForStarted(activity).getComponent().getClassName());
		InstaBServer.User user = server.users.values().iterator().next();
		assertNotNull(user.fbid);
		assertEquals(user.fbid, IBCache.getString(IBCache.FBID_PREF));
		// The Facebook token saved in IBCache must not appear in anything sent to the server.
		assertFalse(sentLines.toString().contains(IBCache.getString(IBCache.FBTOKEN_PREF)));
	}

	@Test
	public void savedAccountLogsInOnStart() {
		InstaBServer.User user = onboard(addUser("Amy", "amy@mail.example", "pw"), "2014-01-05,00:00:00", "M");
		// With an email and a password already stored in IBCache, the activity logs in on start
		// with no typing.
		IBCache.putString(IBCache.EMAIL_ADDRESS_PREF, user.email);
		IBCache.putString(IBCache.PASSWORD_PREF, user.password);
		LoginActivity activity = start();
		assertEquals(MainActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
		// A single server session shows the automatic login ran exactly once.
		assertEquals(1, server.sessions.size());
	}

	@Test
	public void termsAndPrivacyOpenTheBrowser() {
		LoginActivity activity = start();
		click(activity, R.id.termsLabel1);
		// The terms and privacy labels use plain startActivity, so the intents are read directly
		// without waiting.
		Intent terms = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), terms.getComponent().getClassName());
		assertEquals("http://www.babycare.example/terms/terms.html", terms.getStringExtra("url"));
		click(activity, R.id.privacyLabel2);
		assertEquals("http://www.babycare.example/terms/policy.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

		// The browser is built from the captured terms intent to check that it loads that url with
		// JavaScript off and that the home item finishes it.
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, terms).setup().get();
		assertEquals("http://www.babycare.example/terms/terms.html", shadowOf(browser.webView).getLastLoadedUrl());
		assertFalse(browser.webView.getSettings().getJavaScriptEnabled());
		shadowOf(browser).clickMenuItem(android.R.id.home);
		assertTrue(browser.isFinishing());
	}
}
