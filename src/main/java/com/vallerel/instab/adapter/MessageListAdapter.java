/*
 * Feeds a message list that reserves position 0 for a header and places each MessageDTO after it.
 * The header asks the FragmentCallback whether to show an empty view or a button whose click calls
 * the callback. Message rows choose one of two layouts by comparing the sender with IBCache's own
 * id, then fill in the avatar, role tag, name, relative date and text.
 */
package com.vallerel.instab.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallerel.instab.ExtraProfileActivity;
import com.vallerel.instab.R;
import com.vallerel.instab.component.FragmentCallback;
import com.vallerel.instab.component.IBImageView;
import com.vallerel.instab.model.MessageDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

import java.util.Date;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater vi;

	private List<MessageDTO> messageList;
	private FragmentCallback listener;

	public MessageListAdapter(Context context, final List<MessageDTO> messageList,
			final FragmentCallback callback) {
		this.context = context;
		this.messageList = messageList;
		this.listener = callback;
		this.vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// One extra row is added for the header. For example, three messages give a count of 4,
		// and position 1 maps to messageList.get(0).
		return messageList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// position 0 is the header row, messages follow it
		return position == 0 ? null : messageList.get(position-1);

	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = null;
		if (position == 0) {
			// When callBackWithResult(null) returns true, the header is the empty view; when it
			// returns false, the header is the button.
			if(listener.callBackWithResult(null)) {
				v = vi.inflate(R.layout.emptyview, null);
			} else {
				
				v = vi.inflate(R.layout.previousmessage, null);
				Button previousmessageButton =(Button) v.findViewById(R.id.previousMessageButton);
				previousmessageButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Only notifies the callback; the adapter changes nothing itself.
						listener.callBack(null);
						
					}
				});
				
			}
		} else {
			System.out.println("position : "+position);

			final MessageDTO message = messageList.get(position-1);
			final long senderID = message.log.createdBy.id;

			// A message whose creator id equals the cached own id uses message_list_item_right.
			// Both layouts must define every view id looked up below.
			if (senderID == IBCache.getOwnID()) {
				v = vi.inflate(R.layout.message_list_item_right, null);
			} else {
				v = vi.inflate(R.layout.message_list_item, null);
			}

			ImageView profileImageView = (ImageView) v
					.findViewById(R.id.message_profileImageView);
			TextView usernameLabel = (TextView) v
					.findViewById(R.id.message_usernameLabel);
			TextView dateLabel = (TextView) v
					.findViewById(R.id.message_dateLabel);

			TextView messageLabel = (TextView) v
					.findViewById(R.id.message_messageLabel);

			// Cleared to transparent before the photo for the sender's id is requested.
			profileImageView.setImageResource(android.R.color.transparent);
			InstaBAPI.retrievProfilePhoto(message.log.createdBy.id,
					profileImageView);

			profileImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Go to extra profile
					Intent intent = new Intent(context,
							ExtraProfileActivity.class);
					// senderID is a final local, so each row's click opens the profile of that
					// row's own sender.
					intent.putExtra("profileUserID", senderID);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}

			});

			IBImageView roleTag = (IBImageView) v
					.findViewById(R.id.roleTagImageView);
			roleTag.loadRoleTag(message.log.createdBy.role);		

			usernameLabel.setText(message.log.createdBy.name);

			// The local date string is parsed with the server date format, and its millisecond
			// time feeds the relative label.
			Date messageDate = Util.convertStringToDate(
					message.getLocalDate(), Constants.serverDateFormat);

			String dateString = Util
					.getRelativeDateTime(messageDate.getTime());
			dateLabel.setText(dateString);

			messageLabel.setText(message.text);

		}

		return v;
	}

}
