package com.vallerel.instab;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.vallerel.instab.model.Notification;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

/**
 * The main screen: one section at a time in main_frame_container, chosen from the options menu.
 */
public class MainActivity extends Activity {
	private Notification notification = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainpage);

		//Initialize IBCache
		IBCache.init(getApplicationContext());

		if (!IBCache.isLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}

		//Handle notification
		handleNotification();

		if (savedInstanceState == null) {
			showSection(new OptionFragment());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_settings:
			showSection(new OptionFragment());
			break;
		case R.id.action_logout:
			// The server session ends first; the account is forgotten whatever the answer.
			InstaBAPI.logout(new DataHandler<StatusDTO>(StatusDTO.class) {
				@Override
				public void onSuccess(StatusDTO data) {
					Util.logout();
					finish();
				}

				@Override
				public void onFailure(StatusDTO data) {
					Util.logout();
					finish();
				}
			});
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	//--Replace the section, with the standard action bar back in place
	public void showSection(Fragment fragment) {
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(R.string.app_name);
		actionBar.setIcon(R.drawable.ic_launcher);
		actionBar.show();
		getFragmentManager().beginTransaction().replace(R.id.main_frame_container, fragment).commit();
	}

	//-- Retrieve the push extras LoginActivity passes on
	public void handleNotification() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			notification = new Notification();
			notification.actionType = extras.getString("actionType");
			notification.oid = extras.getString("oid");
			notification.url = extras.getString("url");
			notification.msg = extras.getString("msg");
			notification.title = extras.getString("title");
		}
	}
}
