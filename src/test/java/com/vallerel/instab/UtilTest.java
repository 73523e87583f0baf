/*
 * Checks Util and IBCache helpers with fixed inputs: version gating, day counts, the zodiac sign
 * read from the cached birthday, clearing the image cache, and shifting server times into the
 * phone's zone.
 */
package com.vallerel.instab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.Util;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class UtilTest extends InstaBTestCase {

	@Test
	public void apiVersionGateComparesNumberByNumber() {
		assertTrue(Util.isAPIValid("2.2.2", "2.2.2"));
		assertTrue(Util.isAPIValid("2.2.2", "1.10.0"));
		// Parts compare as numbers, so 10 beats 2 and "2.10" counts as newer than "2.2.2" and is
		// refused, though as text it would sort first; a longer version with equal leading parts
		// is newer too, and null passes.
		assertFalse(Util.isAPIValid("2.2.2", "2.10"));
		assertFalse(Util.isAPIValid("2.2.2", "2.2.2.1"));
		assertTrue(Util.isAPIValid("2.2.2", null));
	}

	@Test
	public void babyAgeCountsCalendarDays() {
		String f = "yyyy-MM-dd,HH:mm:ss";
		// Two hours across midnight count as one day and almost a whole day within one date as
		// none, so calendar dates are counted, not 24-hour spans.
		assertEquals(1, Util.daysBetween(Util.convertStringToDate("2014-01-05,23:00:00", f), Util.convertStringToDate("2014-01-06,01:00:00", f)));
		assertEquals(0, Util.daysBetween(Util.convertStringToDate("2014-01-05,00:00:00", f), Util.convertStringToDate("2014-01-05,23:59:59", f)));
		assertEquals(365, Util.daysBetween(Util.convertStringToDate("2014-01-05,00:00:00", f), Util.convertStringToDate("2015-01-05,08:00:00", f)));
	}

	@Test
	public void zodiacSignFollowsTheBirthdayAtTheEdges() {
		String[][] cases = { { "2013-12-22", "Capricorn", "10" }, { "2014-01-19", "Capricorn", "10" }, { "2014-01-20", "Aquarius", "11" },
				{ "2014-03-20", "Pisces", "12" }, { "2014-03-21", "Aries", "1" }, { "2014-12-21", "Sagittarius", "9" } };
		for (String[] c : cases) {
			// getHoroscope(null) gets the birthday only through this cached preference; the ids
			// run from Aries 1 to Pisces 12, and each case is the first or last day of a sign.
			IBCache.putString(IBCache.BABY_DOB_PREF, c[0] + ",00:00:00");
			assertEquals(c[0], c[1], Util.getHoroscope(null));
			assertEquals(c[0], Integer.parseInt(c[2]), Util.getHoroscopeID());
		}
	}

	@Test
	public void droppingCachedImagesLeavesThemDrawable() {
		List<Bitmap> shown = new ArrayList<Bitmap>();
		for (int i = 0; i < 22; i++) {
			shown.add(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
			IBCache.setCacheImage("http://host/media/" + i, shown.get(i));
		}
		// Clearing must drop the cache's references without recycling the bitmaps, which other
		// views may still draw.
		IBCache.clearCacheImage();
		for (Bitmap bitmap : shown) {
			assertFalse(bitmap.isRecycled());
		}
	}

	@Test
	public void serverTimesAreShownInThePhonesZone() {
		TimeZone before = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
			// In GMT, 13:45:10 becomes 05:45:10, so server times are read as eight hours ahead of
			// GMT; text that does not parse comes back unchanged.
			assertEquals("2014-06-01,05:45:10", Util.convertToLocalDate("2014-06-01,13:45:10"));
			assertEquals("not a date", Util.convertToLocalDate("not a date"));
		} finally {
			// The default zone is shared by the whole JVM, so it is put back even when an
			// assertion fails.
			TimeZone.setDefault(before);
		}
	}
}
