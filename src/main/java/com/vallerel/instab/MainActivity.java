package com.vallerel.instab;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.vallerel.instab.adapter.RoomListAdapter;
import com.vallerel.instab.model.Notification;
import com.vallerel.instab.model.NotificationDTO;
import com.vallerel.instab.model.RoomDTO;
import com.vallerel.instab.model.RoomWrapperDTO;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

/**
 * The main screen: one section at a time in main_frame_container, chosen from the options menu.
 */
public class MainActivity extends Activity {
	private final int SELL_ITEM = 1;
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
			showSection(new HomeFragment());
			openNotification();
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
		case R.id.action_home:
			showSection(new HomeFragment());
			break;
		case R.id.action_featured:
			showSection(new FeaturedFragment());
			break;
		case R.id.action_questions:
			showSection(new BabyQuestionFragment());
			break;
		case R.id.action_products:
			showSection(new ProductFragment());
			break;
		case R.id.action_notifications:
			showSection(new NotificationFragment());
			break;
		case R.id.action_profile:
			Intent profile = new Intent(this, ExtraProfileActivity.class);
			profile.putExtra("profileUserID", IBCache.getOwnID());
			startActivity(profile);
			break;
		case R.id.action_messages:
			showSection(new RoomListFragment());
			break;
		case R.id.action_search:
			showSearch();
			break;
		case R.id.action_canvas:
			showSection(new CanvasFragment());
			break;
		case R.id.action_settings:
			showSection(new OptionFragment());
			break;
		case R.id.action_new_photo:
			startActivity(new Intent(this, CameraFragment.class));
			break;
		case R.id.action_sell:
			startActivityForResult(new Intent(this, PostItemFragment.class), SELL_ITEM);
			break;
		case R.id.action_new_message:
			Intent friends = new Intent(this, LikeListActivity.class);
			friends.putExtra("userIDforMessage", IBCache.getOwnID());
			startActivity(friends);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A posted item shows in a fresh product list.
		if (requestCode == SELL_ITEM && resultCode == RESULT_OK) {
			showSection(new ProductFragment());
		}
	}

	//--Search users by name, or tags by a #word
	public void showSearch() {
		final EditText input = new EditText(this);
		input.setHint("Name or #tag");
		final ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);
		final AlertDialog.Builder dialog = new AlertDialog.Builder(ctw);
		dialog.setTitle("Search");
		dialog.setView(input);
		dialog.setPositiveButton("Search", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				Util.setAnalyticsView(Constants.GA_SearchPage);
				String word = input.getText().toString().trim();
				Bundle args = new Bundle();
				Fragment result;
				if (word.startsWith("#")) {
					result = new TagListFragment();
					args.putString("searchTagString", word.substring(1));
				} else {
					result = new UserListFragment();
					args.putString("searchUserString", word);
				}
				result.setArguments(args);
				showSection(result);
			}
		});
		dialog.setNegativeButton("Cancel", null);
		dialog.show();
	}

	//--Replace the section, with the standard action bar back in place
	public void showSection(Fragment fragment) {
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(R.string.app_name);
		actionBar.setIcon(R.drawable.ic_launcher);
		actionBar.show();
		// Only the home feed keeps its own room for the overlaid action bar.
		TypedValue barSize = new TypedValue();
		getTheme().resolveAttribute(android.R.attr.actionBarSize, barSize, true);
		int top = fragment instanceof HomeFragment ? 0 : TypedValue.complexToDimensionPixelSize(barSize.data, getResources().getDisplayMetrics());
		findViewById(R.id.main_frame_container).setPadding(0, top, 0, 0);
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

	//-- Open what the push names, as NotificationFragment maps the same types; a url opens in the browser
	public void openNotification() {
		if (notification == null) {
			return;
		}
		int type = 0;
		long oid = 0;
		try {
			type = Integer.parseInt(notification.actionType);
			oid = Long.parseLong(notification.oid);
		} catch (NumberFormatException e) {
		}
		Intent i = null;
		if (notification.url != null && notification.url.length() > 0) {
			i = new Intent(this, BrowserActivity.class);
			i.putExtra("url", notification.url);
		} else if (type == NotificationDTO.notificationTypeFeedLike || type == NotificationDTO.notificationTypeFeedComment) {
			i = new Intent(this, ExtraFeedActivity.class);
			i.putExtra("feedID", oid);
		} else if (type >= NotificationDTO.notificationTypeFriendRequest && type <= NotificationDTO.notificationTypeFriendFollowed) {
			i = new Intent(this, ExtraProfileActivity.class);
			i.putExtra("profileUserID", oid);
		} else if (type >= NotificationDTO.notificationTypeQuestionAnswer && type <= NotificationDTO.notificationTypeAnswerQuestionFollowed) {
			i = new Intent(this, AnswerFragment.class);
			i.putExtra("answerID", oid);
		} else if (type == NotificationDTO.notificationTypeNewMessage) {
			i = new Intent(this, MessageFragment.class);
			i.putExtra("receiverID", oid);
		} else if (type >= NotificationDTO.notificationTypeProductOffer && type <= NotificationDTO.notificationTypeOfferComment) {
			i = new Intent(this, OfferFragment.class);
			i.putExtra("productID", oid);
		} else if (notification.msg != null && notification.msg.length() > 0) {
			// Nothing to open (a system notice): the message itself is shown.
			Util.showAlertDialog(this, notification.title, notification.msg);
		}
		if (i != null) {
			startActivity(i);
		}
	}

	/**
	 * The user's conversations; a row opens the conversation by its room.
	 */
	public static class RoomListFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final ListView listView = new ListView(getActivity());
			Util.setAnalyticsView(Constants.GA_RoomPage);

			InstaBAPI.fetchRoom(null, 50, new DataHandler<RoomWrapperDTO>(RoomWrapperDTO.class) {
				@Override
				public void onSuccess(RoomWrapperDTO data) {
					if (getActivity() != null && data.rooms != null) {
						listView.setAdapter(new RoomListAdapter(getActivity(), data.rooms));
					}
				}

				@Override
				public void onFailure(RoomWrapperDTO data) {
				}
			});

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					RoomDTO room = (RoomDTO) parent.getItemAtPosition(position);
					Intent i = new Intent(getActivity(), MessageFragment.class);
					i.putExtra("roomID", room.id);
					startActivity(i);
				}
			});
			return listView;
		}
	}
}
