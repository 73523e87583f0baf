/*
 * Tests of MainActivity's settings list, its log-out and its redirect when nobody is logged in.
 * startLoggedIn creates, onboards and logs in an account through the base class before it builds
 * the activity, because with no login MainActivity starts LoginActivity and finishes itself, as
 * the last test checks. Row labels are read by asking the adapter for fresh views, so they can be
 * checked without scrolling or layout.
 */
package com.vallerel.instab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.vallerel.instab.utils.IBCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.InstaBServer;

public class MainActivityTest extends InstaBTestCase {

	private MainActivity startLoggedIn() {
		logIn(onboard(addUser("Amy", "amy@mail.example", "pw"), "2014-01-05,00:00:00", "F"));
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static String rowLabel(ListView list, int position) {
		// Passing a null convertView makes the adapter build a new row each time, so the label
		// reflects the adapter's current state, such as the watermark toggle.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.option_nameLabel)).getText().toString();
	}

	@Test
	public void settingsRowsOpenTheirLinksAndTheWatermarkRowToggles() {
		MainActivity activity = startLoggedIn();
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		// Idling the main looper lets the settings section finish appearing after the menu click,
		// before the list is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.option_list);

		// Expected link for each row position; null marks the rows that open no link: row 4 opens
		// an email chooser and row 6 toggles the watermark, and both are checked after the loop.
		String[] links = { "http://m.facebook.com/sampleapp", "https://twitter.com/sampleapp", "http://instagram.com/sampleapp",
				"https://play.google.com/store/apps/details?id=com.vallerel.instab", null, "http://www.sampleapp.example", null,
				"http://www.sampleapp.example/terms/policy.html", "http://www.sampleapp.example/terms/terms.html",
				"http://www.sampleapp.example/terms/androidcredit.html" };
		for (int row = 0; row < links.length; row++) {
			if (links[row] != null) {
				shadowOf(list).performItemClick(row);
				Intent view = shadowOf(activity).getNextStartedActivity();
				assertEquals(Intent.ACTION_VIEW, view.getAction());
				assertEquals(Uri.parse(links[row]), view.getData());
			}
		}
		// The support row wraps its email intent in a chooser, so the address is read from the
		// inner EXTRA_INTENT.
		shadowOf(list).performItemClick(4);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("support@sampleapp.example", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// The label names what the next click will do: it reads "Off" while the logo overlay is
		// on, and flips with each click.
		assertEquals("Turn Watermark Off", rowLabel(list, 6));
		shadowOf(list).performItemClick(6);
		assertFalse(IBCache.isOverlayLogo());
		assertEquals("Turn Watermark On", rowLabel(list, 6));
		shadowOf(list).performItemClick(6);
		assertTrue(IBCache.isOverlayLogo());
		assertEquals("Turn Watermark Off", rowLabel(list, 6));
	}

	@Test
	public void logOutForgetsTheAccountAndShowsTheLogInScreen() {
		MainActivity activity = startLoggedIn();
		shadowOf(activity).clickMenuItem(R.id.action_logout);
		// Log-out finishes asynchronously, so the test waits until IBCache no longer reports a
		// login.
		waitFor("the log-out", () -> !IBCache.isLogin());

		assertEquals(0, server.sessions.size());
		assertEquals(0, IBCache.getOwnID());
		// The log-in screen is read from the application's started list, not the activity's, and
		// it must carry FLAG_ACTIVITY_NEW_TASK, as a start from a non-activity context requires.
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withNobodyLoggedInTheLogInScreenOpens() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
