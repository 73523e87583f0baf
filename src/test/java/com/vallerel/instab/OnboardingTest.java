/*
 * Robolectric tests of the two onboarding screens, country and baby profile, driven by clicks,
 * with the results checked on the in-process InstaBServer user record and in IBCache. Each test
 * registers and logs in a user through the base class, then builds a screen with a "firstTimer"
 * extra. That extra decides what saving does: true moves on from country to baby profile and then
 * to MainActivity, while false saves and finishes without starting anything. Dialog clicks are
 * each followed by an idle of the main looper so the posted work runs before the next step.
 */
package com.vallerel.instab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.NumberPicker;

import com.vallerel.instab.utils.IBCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.InstaBServer;

public class OnboardingTest extends InstaBTestCase {

	/**
	 * setup() takes the screen through create, start and resume, so its views can be clicked as
	 * soon as this returns.
	 */
	private static <T extends android.app.Activity> T start(Class<T> screen, boolean firstTimer) {
		return Robolectric.buildActivity(screen, new Intent().putExtra("firstTimer", firstTimer)).setup().get();
	}

	@Test
	public void firstCountryIsSavedThenTheBabyScreenOpens() {
		InstaBServer.User user = addUser("Amy", "amy@mail.example", "pw");
		logIn(user);
		ActivityController<CountrySettingFragment> screen = Robolectric.buildActivity(CountrySettingFragment.class, new Intent().putExtra("firstTimer", true)).setup();
		// Waits until the screen holds as many countries as the server offers, so the picker
		// opened next is built from the whole list.
		waitFor("the country list", () -> screen.get().countryList.size() == server.countries.size());

		screen.get().findViewById(R.id.btnChangeCountry).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The phone turns while the picker is open: the screen and its picker are made again.
		CountrySettingFragment activity = screen.recreate().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The picker is looked up again by its fragment tag on the recreated activity, because the
		// dialog shown before the turn belonged to the destroyed one.
		AlertDialog picker = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("countryPicker")).getDialog();
		((NumberPicker) picker.findViewById(R.id.numberpicker)).setValue(1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		activity.findViewById(R.id.btnSaveCountry).performClick();

		// With firstTimer true, saving starts the next onboarding screen instead of closing this
		// one.
		Intent next = waitForStarted(activity);
		assertEquals(BabyProfileFragment.class.getName(), next.getComponent().getClassName());
		assertEquals("SG", user.country.code);
		assertEquals("SG", IBCache.getUserCountryCode());
	}

	@Test
	public void aCountryListThatFailedToLoadIsAskedForAgain() {
		logIn(addUser("Amy", "amy@mail.example", "pw"));
		// Requests to the country list route fail, so the screen's first load is lost; passing
		// null below restores the connection.
		dropConnection("/api/country/list");
		CountrySettingFragment activity = start(CountrySettingFragment.class, true);
		waitFor("the lost list", () -> dropped > 0);
		dropConnection(null);
		// With no list loaded, the button shows a "Country List" alert and asks for the list
		// again, which the last wait confirms by the full count.
		activity.findViewById(R.id.btnChangeCountry).performClick();
		waitForAlert("Country List");
		waitFor("the country list", () -> activity.countryList.size() == server.countries.size());
	}

	@Test
	public void countryChangedLaterOnlySaves() {
		InstaBServer.User user = onboard(addUser("Amy", "amy@mail.example", "pw"), "2014-01-05,00:00:00", "M");
		logIn(user);
		// The country is cleared so the save must write one back; MY is expected without any pick,
		// so the screen must open with it selected.
		user.country = null;
		CountrySettingFragment activity = start(CountrySettingFragment.class, false);
		activity.findViewById(R.id.btnSaveCountry).performClick();
		waitFor("the screen to close", activity::isFinishing);
		assertEquals("MY", user.country.code);
		// With firstTimer false, nothing is started: the screen only saves and finishes.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void firstBabyIsCreatedThenTheMainScreenOpens() {
		InstaBServer.User user = addUser("Amy", "amy@mail.example", "pw");
		// The user already has a country, so only the baby step is left.
		user.country = server.countries.get(0);
		logIn(user);
		BabyProfileFragment activity = start(BabyProfileFragment.class, true);
		activity.findViewById(R.id.btnBabyDOB).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so 0 is January and the saved date reads
		// 2014-01-05.
		picker.updateDate(2014, 0, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		activity.findViewById(R.id.babyGirlButton).performClick();
		activity.findViewById(R.id.btnSaveBabyProfile).performClick();

		assertEquals(MainActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
		assertEquals("2014-01-05,00:00:00", user.baby.dob);
		assertEquals("F", user.baby.gender);
		// The cache holds the baby id as a string, so the long id is compared through string
		// concatenation.
		assertEquals("" + user.baby.id, IBCache.getString(IBCache.BABY_ID_PREF));
		assertEquals("2014-01-05,00:00:00", IBCache.getString(IBCache.BABY_DOB_PREF));
	}

	@Test
	public void babyEditedLaterIsUpdatedAndTheScreenCloses() {
		InstaBServer.User user = onboard(addUser("Amy", "amy@mail.example", "pw"), "2014-01-05,00:00:00", "M");
		long babyId = user.baby.id;
		logIn(user);
		BabyProfileFragment activity = start(BabyProfileFragment.class, false);
		// The form opens filled from the existing baby, whose gender M checks the boy button.
		assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.babyBoyButton)).isChecked());
		activity.findViewById(R.id.babyGirlButton).performClick();
		activity.findViewById(R.id.btnSaveBabyProfile).performClick();

		waitFor("the screen to close", activity::isFinishing);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// An unchanged id shows the save updated the existing baby instead of creating another.
		assertEquals(babyId, user.baby.id);
		assertEquals("F", user.baby.gender);
		assertEquals("2014-01-05,00:00:00", user.baby.dob);
	}
}
