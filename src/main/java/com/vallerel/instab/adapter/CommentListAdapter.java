/*
 * Binds a list of CommentDTOs to rows showing the author's photo, role tag, name, relative time
 * and comment text. Tapping the photo opens that author's profile in ExtraProfileActivity.
 */
package com.vallerel.instab.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallerel.instab.ExtraProfileActivity;
import com.vallerel.instab.R;
import com.vallerel.instab.component.IBImageView;
import com.vallerel.instab.model.CommentDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

import java.util.Date;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {

	/**
	 * Held by reference from the caller, so the row count follows that list.
	 */
	private List<CommentDTO> commentList;
	private Context context;
	private LayoutInflater vi;

	
	public CommentListAdapter(Context context, List<CommentDTO> comment) {
		this.context = context;
		commentList = comment;
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int pos) {
		return commentList.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids carry no meaning here.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is ignored, so each row's listener
		// captures its own CommentDTO.
		View rowView  = vi.inflate(R.layout.comment_list_item, null);
		
		final CommentDTO comment = commentList.get(position);
		
		//profile image view
		ImageView profileImageView = (ImageView) rowView.findViewById(R.id.comment_profileImageView);
		InstaBAPI.retrievProfilePhoto(comment.log.createdBy.id, profileImageView);

		profileImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ExtraProfileActivity.class);
				intent.putExtra("profileUserID", comment.log.createdBy.id);
				// NEW_TASK lets the activity start from a context that may not be an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				context.startActivity(intent);			
			}
		});
		
		IBImageView roleTagImageView = (IBImageView) rowView.findViewById(R.id.roleTagImageView);
		roleTagImageView.loadRoleTag(comment.log.createdBy.role);
		
		//username
		TextView usernameLabel = (TextView) rowView.findViewById(R.id.comment_usernameLabel);
		usernameLabel.setText(comment.log.createdBy.name);
		
		//datetime
		String localTime = comment.getLocalDate();
		Date createdDate = Util.convertStringToDate(localTime, Constants.serverDateFormat);
		
		// The relative phrase comes from DateUtils against the current time with minute
		// resolution, e.g. a comment 90 seconds old is counted in whole minutes.
		String timeAgoString =  DateUtils.getRelativeTimeSpanString(createdDate.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
				
		TextView dateLabel = (TextView) rowView.findViewById(R.id.comment_dateLabel);
		dateLabel.setText(timeAgoString);

		//comment
		TextView commentLabel = (TextView) rowView.findViewById(R.id.comment_commentLabel);
		commentLabel.setText(comment.story);
	
		return rowView;
	}

}
