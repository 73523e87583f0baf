/*
 * Binds each RoomDTO to a freshly inflated row showing the other participant's photo, name and
 * role tag, the room story and a relative date. Tapping the photo opens that participant's
 * profile.
 */
package com.vallerel.instab.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallerel.instab.ExtraProfileActivity;
import com.vallerel.instab.R;
import com.vallerel.instab.component.IBImageView;
import com.vallerel.instab.model.RoomDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

import java.util.Date;
import java.util.List;

public class RoomListAdapter extends BaseAdapter {

	private LayoutInflater vi;
	private Context context;
	private List<RoomDTO> roomsList;
	
	public RoomListAdapter(Context context, List<RoomDTO> rooms) {
		super();
		this.context = context;
		this.roomsList = rooms;
		this.vi=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RoomDTO roomDTO =  roomsList.get(position);

		View rowView = vi.inflate(R.layout.room_list_item, null);

		ImageView profilePhoto = (ImageView)rowView.findViewById(R.id.room_profileImageView);
		TextView descTextView = (TextView)rowView.findViewById(R.id.room_messageLabel);
		TextView userNameTextView = (TextView)rowView.findViewById(R.id.room_usernameLabel);
		TextView dateTextView = (TextView)rowView.findViewById(R.id.room_dateLabel);

		profilePhoto.setImageResource(android.R.color.transparent);
		
		// the other participant of the room is shown as the sender
		RoomDTO senderData = null;
		// The sender is the first member of users whose id differs from the logged-in user's id
		// taken from IBCache; in a two-person room that is the other person.
		for (RoomDTO member : roomDTO.users) {
			if (member.id != IBCache.getOwnID()) {
				senderData = member;
				break;
			}
		}
		// The id is copied into a final local so the click listener can capture it.
		final long senderID = senderData.id;

		InstaBAPI.retrievProfilePhoto(senderData.id, profilePhoto);
		descTextView.setText(roomDTO.story);
		userNameTextView.setText(senderData.name);

		// The date string is parsed with the server format and shown as relative time from its
		// epoch milliseconds.
		Date roomDate = Util.convertStringToDate(roomDTO.getLocalDate(), Constants.serverDateFormat);
		String relativeTime = Util.getRelativeDateTime(roomDate.getTime());

		dateTextView.setText(relativeTime);
		
		profilePhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent profileIntent = new Intent(context, ExtraProfileActivity.class);
				profileIntent.putExtra("profileUserID", senderID);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
				profileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(profileIntent);
			}
		});
		
		IBImageView roleTagImageview = (IBImageView)rowView.findViewById(R.id.roleTagImageView);
		roleTagImageview.loadRoleTag(senderData.role);
		
		return rowView;
	}

	@Override
	public int getCount() {
		return this.roomsList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.roomsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

}
