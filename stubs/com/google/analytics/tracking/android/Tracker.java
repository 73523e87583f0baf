// Stand-in for the Google Analytics v2 tracker: it keeps the screen names it is sent, in order.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

public class Tracker {

	public final List<String> sentViews = new ArrayList<String>();

	/**
	 * Only records the name; unlike the SDK, nothing is dispatched.
	 */
	public void sendView(String screenName) {
		sentViews.add(screenName);
	}
}
