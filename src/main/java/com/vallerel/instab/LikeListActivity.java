/*
 * Hosts a UserListFragment for a feed's likes, forwarding feedID, userID and userIDforMessage from
 * the launching Intent as fragment arguments under the same keys.
 */
package com.vallerel.instab;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.MenuItem;

import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.Util;

public class LikeListActivity extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedlikepage);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Back");
		Util.setAnalyticsView(Constants.GA_LikesPage);		
		
		// Each ID stays 0 when the Intent has no extras, and getLong also returns 0 for a missing
		// key, so the fragment always receives all three keys.
		long feedID = 0;
		long userID = 0;
		long userIDforMessage = 0;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			feedID = extras.getLong("feedID");
			userID = extras.getLong("userID");
			userIDforMessage = extras.getLong("userIDforMessage");
		}

		// Create new fragment
		UserListFragment pFragment = new UserListFragment();
		Bundle args = new Bundle();
		args.putLong("feedID", feedID);
		args.putLong("userID", userID);
		args.putLong("userIDforMessage", userIDforMessage);
		pFragment.setArguments(args);
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.feedlike_frame_container, pFragment).commit();
		
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// Up closes this activity, returning to the previous screen in the back stack.
		case android.R.id.home:
			finish(); // handle click on Up button
			break;

		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}
}
