/*
 * Static, process-wide state for the app: profile and login fields kept in the default
 * SharedPreferences, an in-memory map of bitmaps keyed by URL, and the analytics tracker. init
 * must run before any method that uses sharedPref directly, because those methods throw on a null
 * sharedPref; only getString rebuilds it, and that still needs ctx. Each save first wipes the user
 * keys and then writes the new values with one editor and one commit, so no field from an earlier
 * account survives. logout wipes everything, while clearUserData keeps the overlay setting.
 */
package com.vallerel.instab.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.vallerel.instab.R;
import com.vallerel.instab.model.UserDTO;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IBCache {
	
	public static HashMap<String,Bitmap> IBImageCache = new HashMap<String,Bitmap>();
	
	public static GoogleAnalytics mGaInstance;
	
	public static Tracker mGaTracker;
	
	public static final String BABY_DOB_PREF = "BABY_DOB_PREF";

	public static final String BABY_GENDER_PREF = "BABY_GENDER_PREF";
	
	public static final String BABY_ID_PREF = "BABY_ID_PREF";
	
	public static final String OVERLAY_LOGO = "OVERLAY_LOGO";

	public static final String EMAIL_ADDRESS_PREF = "EMAIL_ADDRESS_PREF";

	public static final String PASSWORD_PREF = "PASSWORD_PREF";
	
	public static final String FBTOKEN_PREF = "FBTOKEN_PREF";
	
	public static final String FBID_PREF = "FBID_PREF";

	public static final String USER_ID = "USER_ID";
	
	public static final String COUNTRY_CODE_PREF = "COUNTRY_CODE_PREF";

	public static final String COUNTRY_NAME_PREF = "COUNTRY_NAME_PREF";
	
	public static final String CONTACT_NAME_PREF = "CONTACT_NAME_PREF";

	public static final String CONTACT_EMAIL_PREF = "CONTACT_EMAIL_PREF";
	
	public static final String MOBILE_NO_PREF = "MOBILE_NO_PREF";
	
	public static final String SHIPPING_ADD1_PREF = "SHIPPING_ADD1_PREF";

	public static final String SHIPPING_ADD2_PREF = "SHIPPING_ADD2_PREF";
	
	public static final String SHIPPING_CITY_PREF = "SHIPPING_CITY_PREF";

	public static final String SHIPPING_POSTCODE_PREF = "SHIPPING_POSTCODE_PREF";
	
	public static final String SHIPPING_STATE_PREF = "SHIPPING_STATE_PREF";

	public static SharedPreferences sharedPref;

	public static Context ctx;

	/**
	 * Only the first call does anything, because ctx is non-null after it; a context passed in
	 * later is ignored and the first one is kept.
	 */
	public static void init(Context context) {
		if (ctx == null) {
			ctx = context;
			sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
			Util.loadAssets(ctx, R.drawable.instabbanner, Constants.instaBmode);
			mGaInstance = GoogleAnalytics.getInstance(ctx);
			mGaTracker = mGaInstance.getTracker(Constants.GA_ID);
		}
	}
	
	public static void putString(String key, String value){
		SharedPreferences.Editor prefEditor = sharedPref.edit();
		prefEditor.putString(key, value);
		prefEditor.commit();
	}
	
	/**
	 * Returns "" for a missing key, which lets callers such as isLogin call length() without a
	 * null check.
	 */
	public static String getString(String pref){
		if (sharedPref == null) {
			sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		}
		return sharedPref.getString(pref, "");
	}
	
	/**
	 * Because clearUserData commits first, a field that is null in userDTO ends up as an absent
	 * key, and getString returns "" for it. If the email is empty, the Facebook keys have also
	 * just been cleared, so isLogin returns false after this call.
	 */
	public static void saveUserData(UserDTO userDTO, String emailAddress, String password) {
		clearUserData();
		SharedPreferences.Editor prefEditor = sharedPref.edit();
		if (emailAddress != null && emailAddress.length() > 0) {
			prefEditor.putString(EMAIL_ADDRESS_PREF, emailAddress);
			prefEditor.putString(PASSWORD_PREF, password);
		} else {
			prefEditor.remove(EMAIL_ADDRESS_PREF);
			prefEditor.remove(PASSWORD_PREF);
		}
		prefEditor.putLong(USER_ID, userDTO.id);
		// The baby's gender, date of birth and id are stored only when the baby has a non-empty
		// name, and the numeric id is stored as text, so a baby with id 42 is saved as "42".
		if (userDTO.baby != null && userDTO.baby.name != null && userDTO.baby.name.length() > 0) {
			prefEditor.putString(BABY_GENDER_PREF, userDTO.baby.gender);
			prefEditor.putString(BABY_DOB_PREF, userDTO.baby.dob);
			prefEditor.putString(BABY_ID_PREF, "" + userDTO.baby.id);
		}
		// The country code and name are stored only when the code is non-empty.
		if (userDTO.country != null && userDTO.country.code != null && userDTO.country.code.length() > 0) {
			System.out.println("Country Code : " + userDTO.country.code);
			System.out.println("Country Name : " + userDTO.country.name);
			prefEditor.putString(COUNTRY_CODE_PREF, userDTO.country.code);
			prefEditor.putString(COUNTRY_NAME_PREF, userDTO.country.name);
		}
		
		if (userDTO.contactName != null) {
			prefEditor.putString(CONTACT_NAME_PREF, userDTO.contactName);
		}
		
		if (userDTO.contactEmail != null) {
			prefEditor.putString(CONTACT_EMAIL_PREF, userDTO.contactEmail);
		}
		
		if (userDTO.mobileNo != null) {
			prefEditor.putString(MOBILE_NO_PREF, userDTO.mobileNo);
		}
		
		if (userDTO.shippingAddress1 != null) {
			prefEditor.putString(SHIPPING_ADD1_PREF, userDTO.shippingAddress1);
		}
		
		if (userDTO.shippingAddress2 != null) {
			prefEditor.putString(SHIPPING_ADD2_PREF, userDTO.shippingAddress2);
		}
		
		if (userDTO.shippingCity != null) {
			prefEditor.putString(SHIPPING_CITY_PREF, userDTO.shippingCity);
		}
		
		if (userDTO.shippingPostcode != null) {
			prefEditor.putString(SHIPPING_POSTCODE_PREF, userDTO.shippingPostcode);
		}
		
		if (userDTO.shippingState != null) {
			prefEditor.putString(SHIPPING_STATE_PREF, userDTO.shippingState);
		}

		// The single commit makes all the puts above visible together and writes them to storage
		// before returning.
		prefEditor.commit();
	}

	/**
	 * Works like saveUserData but stores the Facebook id and token instead of the email and
	 * password; an empty fbID leaves isLogin false.
	 */
	public static void saveUserDataForFacebook(UserDTO userDTO, String fbID, String fbToken) {
		clearUserData();
		SharedPreferences.Editor prefEditor = sharedPref.edit();
		if (fbID != null && fbID.length() > 0) {
			prefEditor.putString(FBID_PREF, fbID);
			prefEditor.putString(FBTOKEN_PREF, fbToken);
		} else {
			prefEditor.remove(FBID_PREF);
			prefEditor.remove(FBTOKEN_PREF);
		}
		prefEditor.putLong(USER_ID, userDTO.id);
		if (userDTO.baby != null && userDTO.baby.name != null && userDTO.baby.name.length() > 0) {
			prefEditor.putString(BABY_GENDER_PREF, userDTO.baby.gender);
			prefEditor.putString(BABY_DOB_PREF, userDTO.baby.dob);
			prefEditor.putString(BABY_ID_PREF, "" + userDTO.baby.id);
		}
		if (userDTO.country != null && userDTO.country.code != null && userDTO.country.code.length() > 0) {
			System.out.println("Country Code : " + userDTO.country.code);
			System.out.println("Country Name : " + userDTO.country.name);
			prefEditor.putString(COUNTRY_CODE_PREF, userDTO.country.code);
			prefEditor.putString(COUNTRY_NAME_PREF, userDTO.country.name);
		}
		
		if (userDTO.contactName != null) {
			prefEditor.putString(CONTACT_NAME_PREF, userDTO.contactName);
		}
		
		if (userDTO.contactEmail != null) {
			prefEditor.putString(CONTACT_EMAIL_PREF, userDTO.contactEmail);
		}
		
		if (userDTO.mobileNo != null) {
			prefEditor.putString(MOBILE_NO_PREF, userDTO.mobileNo);
		}
		
		if (userDTO.shippingAddress1 != null) {
			prefEditor.putString(SHIPPING_ADD1_PREF, userDTO.shippingAddress1);
		}
		
		if (userDTO.shippingAddress2 != null) {
			prefEditor.putString(SHIPPING_ADD2_PREF, userDTO.shippingAddress2);
		}
		
		if (userDTO.shippingCity != null) {
			prefEditor.putString(SHIPPING_CITY_PREF, userDTO.shippingCity);
		}
		
		if (userDTO.shippingPostcode != null) {
			prefEditor.putString(SHIPPING_POSTCODE_PREF, userDTO.shippingPostcode);
		}
		
		if (userDTO.shippingState != null) {
			prefEditor.putString(SHIPPING_STATE_PREF, userDTO.shippingState);
		}
		
		prefEditor.commit();
	}
	
	/**
	 * Removes every user key but leaves OVERLAY_LOGO, so the logo setting survives a switch of
	 * account, unlike with logout.
	 */
	public static void clearUserData() {
		SharedPreferences.Editor prefEditor = sharedPref.edit();
		prefEditor.remove(EMAIL_ADDRESS_PREF);
		prefEditor.remove(PASSWORD_PREF);
		prefEditor.remove(FBTOKEN_PREF);
		prefEditor.remove(FBID_PREF);
		prefEditor.remove(USER_ID);
		prefEditor.remove(BABY_GENDER_PREF);
		prefEditor.remove(BABY_DOB_PREF);
		prefEditor.remove(BABY_ID_PREF);
		prefEditor.remove(COUNTRY_CODE_PREF);
		prefEditor.remove(COUNTRY_NAME_PREF);
		prefEditor.remove(CONTACT_NAME_PREF);
		prefEditor.remove(CONTACT_EMAIL_PREF);
		prefEditor.remove(MOBILE_NO_PREF);
		prefEditor.remove(SHIPPING_ADD1_PREF);
		prefEditor.remove(SHIPPING_ADD2_PREF);
		prefEditor.remove(SHIPPING_CITY_PREF);
		prefEditor.remove(COUNTRY_NAME_PREF);
		prefEditor.remove(SHIPPING_POSTCODE_PREF);
		prefEditor.remove(SHIPPING_STATE_PREF);
		prefEditor.commit();
	}
	
	/**
	 * A missing or empty stored value falls back to new Date(), the current moment, so callers
	 * always get a date back.
	 */
	public static Date getBabyDOB() {
		return getString(BABY_DOB_PREF) != null && getString(BABY_DOB_PREF).length() > 0 ? Util.convertStringToDate(getString(BABY_DOB_PREF), "yyyy-MM-dd,HH:mm:ss") : new Date();
	}
	
	public static String getBabyGender() {
		return getString(BABY_GENDER_PREF);
	}
	
	public static String getUserCountryCode() {
		return getString(COUNTRY_CODE_PREF);
	}
	
	public static String getUserCountryName() {
		return getString(COUNTRY_NAME_PREF);
	}
	
	/**
	 * Defaults to true until setOverlayLogo is called.
	 */
	public static boolean isOverlayLogo() {
		return sharedPref.getBoolean(OVERLAY_LOGO, true);
	}
	
	public static void setOverlayLogo(boolean isOverlay) {
		SharedPreferences.Editor prefEditor = sharedPref.edit();
		prefEditor.putBoolean(OVERLAY_LOGO, isOverlay);
		prefEditor.commit();
	}
	
	/**
	 * USER_ID defaults to 0, so when no user is stored, an owner id of 0 counts as this user's own
	 * feed.
	 */
	public static boolean isOwnFeed(long feedOwnerID) {
		return sharedPref.getLong(USER_ID, 0) == feedOwnerID;
	}
	
	public static long getOwnID() {
		return sharedPref.getLong(USER_ID, 0);
	}
	
	/**
	 * Being logged in depends only on a stored email or Facebook id; USER_ID alone does not count.
	 */
	public static boolean isLogin() {
		return getString(EMAIL_ADDRESS_PREF).length() > 0 || getString(FBID_PREF).length() > 0;
	}
	
	/**
	 * clear() erases every key in the default preferences, including OVERLAY_LOGO and any keys
	 * that other code stores there.
	 */
	public static void logout() {
		SharedPreferences.Editor prefEditor = sharedPref.edit();
		prefEditor.clear();
		prefEditor.commit();
	}
	
	/**
	 * Returns null both when the URL is absent and when a null bitmap was stored for it;
	 * isCacheImage tells the two cases apart.
	 */
	public static Bitmap getCacheImage(String url) {
		return IBImageCache.get(url);
	}
	
	public static void setCacheImage(String url, Bitmap bmp) {
		
		// Once over 20 entries, drop one entry before adding the new one; a view may still show its bitmap
		if (IBImageCache.size() > 20) {
			
			// A HashMap iterates in hash order, so the first key is some entry, not necessarily
			// the oldest. Tracing the sizes: at 20 entries there is no eviction and the put makes
			// 21; at 21, one entry is removed and the put brings it back to 21, so the map holds
			// at most 21 entries.
			Iterator<Map.Entry<String, Bitmap>> it = IBImageCache.entrySet().iterator();
			String firstKey = "";
			if ( it.hasNext() ) {
				firstKey = it.next().getKey();				
			}
			IBImageCache.remove(firstKey);														
		}		

		// Putting a URL that is already cached replaces its bitmap, and in that case an eviction
		// just before it leaves the map one smaller.
		IBImageCache.put(url, bmp);
	}
	
	public static boolean isCacheImage(String url) {
		return IBImageCache.containsKey(url);
	}
	
	public static void clearCacheImage() {

		// Empties the map but does not recycle the bitmaps, so views still holding them keep
		// working.
		IBImageCache.clear();
	}
}
