/*
 * Stateless helpers, apart from what they read or write elsewhere. The zodiac methods read the
 * baby's birth date from IBCache and look up one index in three parallel tables. The date helpers
 * use the server format and time zone from Constants. The purchase helpers share one private
 * preferences file, in which the unlock flag is the only boolean and every other entry is a
 * purchase record.
 */
package com.vallerel.instab.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;

import com.facebook.Session;
import com.vallerel.instab.LoginActivity;
import com.vallerel.instab.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * Shared helpers of the app: dates, alerts, the baby's zodiac sign, files and views, the sticker
 * purchase records and the log-out.
 */
public class Util {

	private static final String STICKER_PURCHASE_PREF = "InstaBStickerPurchase";

	/**
	 * Its value is a boolean, which is how loadLocalPurchaseRecord tells it apart from the
	 * records.
	 */
	private static final String UNLOCK_ALL_INHOUSE_PREF = "UNLOCK_ALL_INHOUSE_PREF";

	// Western sun signs in order from Aries (id 1) to Pisces (id 12), each with the month and day
	// it starts on.
	private static final String[] HOROSCOPE_NAMES = { "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo",
			"Libra", "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces" };

	private static final int[][] HOROSCOPE_STARTS = { { 3, 21 }, { 4, 20 }, { 5, 21 }, { 6, 21 }, { 7, 23 }, { 8, 23 },
			{ 9, 23 }, { 10, 23 }, { 11, 22 }, { 12, 22 }, { 1, 20 }, { 2, 19 } };

	/**
	 * Same order as HOROSCOPE_NAMES; one index serves all three tables.
	 */
	private static final int[] HOROSCOPE_DRAWABLES = { R.drawable.zodiac_aries, R.drawable.zodiac_taurus,
			R.drawable.zodiac_gemini, R.drawable.zodiac_cancer, R.drawable.zodiac_leo, R.drawable.zodiac_virgo,
			R.drawable.zodiac_libra, R.drawable.zodiac_scorpio, R.drawable.zodiac_sagittarius,
			R.drawable.zodiac_capricorn, R.drawable.zodiac_aquarius, R.drawable.zodiac_pisces };

	//--Google Analytics screen view
	public static void setAnalyticsView(String screenName) {
		if (IBCache.mGaTracker != null) {
			IBCache.mGaTracker.sendView(screenName);
		}
	}

	//--One-button alert; posted to the main thread when called from another one
	public static void showAlertDialog(final Context ctx, final String title, final String message) {
		// Called off the main thread, the method posts itself there and returns at once, so the
		// dialog shows later.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					showAlertDialog(ctx, title, message);
				}
			});
			return;
		}
		try {
			// The Holo light dialog theme is applied whatever the calling context's theme.
			final ContextThemeWrapper ctw = new ContextThemeWrapper(ctx, android.R.style.Theme_Holo_Light_Dialog);
			final AlertDialog.Builder dialog = new AlertDialog.Builder(ctw);
			dialog.setTitle(title);
			dialog.setIcon(R.drawable.ic_launcher);
			dialog.setMessage(message);
			dialog.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		catch (WindowManager.BadTokenException e) {
			// The activity is already finishing.
		}
	}

	//--Dates
	public static String formatDate(Date date, String pattern) {
		// A new formatter for each call, so no SimpleDateFormat, which is not thread-safe, is
		// shared between threads; it uses the phone's default time zone.
		return new SimpleDateFormat(pattern).format(date);
	}

	public static Date convertStringToDate(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(date);
		}
		catch (Exception e) {
			// An unreadable date yields the current time rather than null, so a bad birth date
			// gives today's sign.
			return new Date();
		}
	}

	// A server date (server format, server time zone) in the same format in the phone's time zone.
	public static String convertToLocalDate(String serverDate) {
		try {
			SimpleDateFormat serverFormat = new SimpleDateFormat(Constants.serverDateFormat);
			serverFormat.setTimeZone(TimeZone.getTimeZone(Constants.serverTimeZone));
			// Parsed in the server's zone and formatted in the phone's default zone. E.g. if the
			// server is two hours ahead, 12:00 there comes out as 10:00. An unreadable string is
			// returned as it came.
			return new SimpleDateFormat(Constants.serverDateFormat).format(serverFormat.parse(serverDate));
		}
		catch (Exception e) {
			return serverDate;
		}
	}

	// Whole calendar days from one date to the other, the time of day left out.
	public static long daysBetween(Date from, Date to) {
		// Rounding absorbs days of 23 or 25 hours around clock changes. E.g. Monday 23:00 to
		// Wednesday 01:00 is 2.
		return Math.round((startOfDay(to) - startOfDay(from)) / (double) DateUtils.DAY_IN_MILLIS);
	}

	private static long startOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	public static String getRelativeDateTime(long millis) {
		// Gives text such as 5 minutes ago, never finer than a minute.
		return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
	}

	//--Zodiac sign of the baby (the context is not used: the skins pass none)
	public static String getHoroscope(Context ctx) {
		return HOROSCOPE_NAMES[horoscopeIndex(IBCache.getBabyDOB())];
	}

	public static int getHoroscopeID() {
		// 1 for Aries through 12 for Pisces.
		return horoscopeIndex(IBCache.getBabyDOB()) + 1;
	}

	public static int getHoroscopeResourceID(Context ctx) {
		return HOROSCOPE_DRAWABLES[horoscopeIndex(IBCache.getBabyDOB())];
	}

	public static int getHoroscopeResourceIDforProfile(String dob) {
		return HOROSCOPE_DRAWABLES[horoscopeIndex(convertStringToDate(dob, Constants.serverDateFormat))];
	}

	private static int horoscopeIndex(Date dob) {
		Calendar c = Calendar.getInstance();
		c.setTime(dob);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < HOROSCOPE_STARTS.length; i++) {
			int next = (i + 1) % HOROSCOPE_STARTS.length;
			// A sign matches from its start day in its own month, or before the next sign's start
			// day in the following month. E.g. 10 January matches no start day but falls before 20
			// January, where Aquarius starts, so it is Capricorn (9); 21 March is Aries (0).
			if ((month == HOROSCOPE_STARTS[i][0] && day >= HOROSCOPE_STARTS[i][1])
					|| (month == HOROSCOPE_STARTS[next][0] && day < HOROSCOPE_STARTS[next][1])) {
				return i;
			}
		}
		return 0;
	}

	//--Checks
	public static boolean isValidEmailAddress(String email) {
		// Null gives false instead of throwing.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	// True when the client version is at least the minimum one, compared number by number.
	public static boolean isAPIValid(String clientVersion, String apiMinVersion) {
		// No minimum set means any client is valid.
		if (apiMinVersion == null || apiMinVersion.trim().length() == 0) {
			return true;
		}
		try {
			String[] client = clientVersion.trim().split("\\.");
			String[] min = apiMinVersion.trim().split("\\.");
			for (int i = 0; i < Math.max(client.length, min.length); i++) {
				// Missing parts count as 0, so 2 equals 2.0. E.g. client 2.1 against minimum 2.0.5
				// is decided at the second part, 1 > 0, so the result is true.
				int c = i < client.length ? Integer.parseInt(client[i]) : 0;
				int m = i < min.length ? Integer.parseInt(min[i]) : 0;
				if (c != m) {
					return c > m;
				}
			}
			return true;
		}
		catch (NumberFormatException e) {
			// A part that is not a number lets the check pass.
			return true;
		}
	}

	//--Files and views
	public static boolean createDirIfNotExists(String folder) {
		// Relative to external storage; true if the folder was already there or has now been made.
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		return dir.exists() || dir.mkdirs();
	}

	public static Bitmap getBitmapFromView(View view) {
		// The view must already be laid out: a width or height of 0 makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static String getRealPathFromURI(Uri contentUri, Activity activity) {
		Cursor cursor = activity.getContentResolver().query(contentUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		try {
			// Reads the first row only; the cursor is closed whatever happens.
			cursor.moveToFirst();
			return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		}
		finally {
			cursor.close();
		}
	}

	public static long getMediaDateFromURI(Uri contentUri, Activity activity) {
		Cursor cursor = activity.getContentResolver().query(contentUri, new String[] { MediaStore.Images.Media.DATE_TAKEN }, null, null, null);
		try {
			cursor.moveToFirst();
			// DATE_TAKEN is in milliseconds since the epoch.
			return cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
		}
		finally {
			cursor.close();
		}
	}

	public static String displayPrice(float price) {
		// Two decimals in the default locale, e.g. 3.5 as 3.50, or 3,50 where the comma is the
		// decimal sign.
		return String.format("%.2f", price);
	}

	// The mode's payload stays unread: Constants keep their values.
	public static void loadAssets(Context ctx, int resID, int mode) {
	}

	//--Sticker purchase records, kept apart from the account's preferences
	private static SharedPreferences stickerPref(Context ctx) {
		return ctx.getSharedPreferences(STICKER_PURCHASE_PREF, Context.MODE_PRIVATE);
	}

	public static boolean isUnlockAllInhouseSticker(Context ctx) {
		return stickerPref(ctx).getBoolean(UNLOCK_ALL_INHOUSE_PREF, false);
	}

	public static void setAllInhouseStickerPurchase(Context ctx, boolean unlocked) {
		// commit writes synchronously before returning.
		stickerPref(ctx).edit().putBoolean(UNLOCK_ALL_INHOUSE_PREF, unlocked).commit();
	}

	public static void saveLocalPurchaseRecord(Context ctx, String ref, String json) {
		// Keyed by ref, so saving the same ref again replaces its record.
		stickerPref(ctx).edit().putString(ref, json).commit();
	}

	public static ArrayList<String> loadLocalPurchaseRecord(Context ctx) {
		ArrayList<String> records = new ArrayList<String>();
		// Only string values are records; the boolean unlock flag is skipped.
		for (Map.Entry<String, ?> entry : stickerPref(ctx).getAll().entrySet()) {
			if (entry.getValue() instanceof String) {
				records.add((String) entry.getValue());
			}
		}
		return records;
	}

	//--Log out: forget the account, close Facebook and show the log-in screen
	public static void logout() {
		IBCache.logout();
		Session session = Session.getActiveSession();
		if (session != null) {
			session.closeAndClearTokenInformation();
		}
		IBCache.clearCacheImage();
		Intent i = new Intent(IBCache.ctx, LoginActivity.class);
		// NEW_TASK lets the stored context start the activity even when it is not an activity
		// itself, and CLEAR_TASK removes the screens behind, so Back cannot return to them.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		IBCache.ctx.startActivity(i);
	}
}
