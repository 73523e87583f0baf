/*
 * Shows one user's profile by hosting a ProfileFragment for the user ID passed in the launching
 * Intent, with an edit or a message action in the action bar. Comparing that ID with
 * IBCache.getOwnID() picks the menu, and both actions also check shared StaticData fields before
 * starting another screen. When the edit screen returns RESULT_OK, the fragment is rebuilt so the
 * page reloads.
 */
package com.vallerel.instab;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.vallerel.instab.model.StaticData;
import com.vallerel.instab.utils.IBCache;

public class ExtraProfileActivity extends Activity {
	/**
	 * Stays 0 when the Intent has no extras; Bundle.getLong also yields 0 for a missing key.
	 */
	private long profileUserID = 0;
	/**
	 * Request code for the edit screen, matched again in onActivityResult.
	 */
	private int EDIT_PROFILE = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.extraprofilepage);
		 getActionBar().setDisplayHomeAsUpEnabled(true);
		 getActionBar().setTitle("Profile");
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			profileUserID = extras.getLong("profileUserID");
		}
		
	       // Create new fragment 
	       ProfileFragment pFragment = new ProfileFragment();
	       Bundle args = new Bundle();
	       args.putLong("profileUserID",profileUserID);
	       pFragment.setArguments(args);                
	       FragmentManager fragmentManager = getFragmentManager();
	       // replace() leaves a single fragment in the container, so the rebuild in
	       // onActivityResult swaps the page rather than stacking a second one.
	       fragmentManager.beginTransaction().replace(R.id.profile_frame_container, pFragment).commit();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish(); // handle click on Up button
			break;
		case R.id.action_edit_profile:
			// Edit opens only when the selected user is the signed-in one; with a null selection
			// the tap is still consumed and nothing happens.
			if(StaticData.selectedUserForEdit!=null)
			if(StaticData.selectedUserForEdit.id==IBCache.getOwnID())
			{
				Intent editProfileIntent = new Intent(this,EditProfileActivity.class);
				startActivityForResult(editProfileIntent, EDIT_PROFILE);
			}
			break;
		case R.id.action_message_profile:
			if (StaticData.selectedUserForMessage != null)
				if (StaticData.selectedUserForMessage.id != IBCache.getOwnID()) {

					Intent mbubbleIntent = new Intent(this, MessageFragment.class);
					mbubbleIntent.putExtra("receiverID", StaticData.selectedUserForMessage.id);
					startActivity(mbubbleIntent);
				}
			break;

		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Example: own ID 42 with profileUserID 42 inflates the edit menu, while profileUserID 7
	    // inflates the message menu.
	    if (profileUserID == IBCache.getOwnID()) {
	        getMenuInflater().inflate(R.menu.editprofile, menu);

	    } else {
	        getMenuInflater().inflate(R.menu.messageprofile, menu);
	    }
	    return true;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		// A cancelled edit leaves the current fragment in place.
		if (requestCode == EDIT_PROFILE && resultCode == Activity.RESULT_OK) {
			//Refresh profile page
			// Create new fragment 
		       ProfileFragment pFragment = new ProfileFragment();
		       Bundle args = new Bundle();
		       args.putLong("profileUserID",profileUserID);
		       pFragment.setArguments(args);                
		       FragmentManager fragmentManager = getFragmentManager();
		       fragmentManager.beginTransaction().replace(R.id.profile_frame_container, pFragment).commit();
		      
		}
	}
}
