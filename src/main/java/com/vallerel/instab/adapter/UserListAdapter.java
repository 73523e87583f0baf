/*
 * Binds each UserDTO to a freshly inflated row showing the user's profile photo, name and role
 * tag.
 */
package com.vallerel.instab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallerel.instab.R;
import com.vallerel.instab.component.IBImageView;
import com.vallerel.instab.model.UserDTO;
import com.vallerel.instab.utils.InstaBAPI;

import java.util.List;

public class UserListAdapter extends BaseAdapter {

	private LayoutInflater vi;
	private Context context;
	private List<UserDTO> userList;
	
	public UserListAdapter(Context context, List<UserDTO> users) {
		super();
		this.context = context;
		this.userList = users;
		this.vi=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserDTO userDTO =  userList.get(position);

		// No view recycling: convertView is ignored and a new row is inflated on each call.
		View rowView = vi.inflate(R.layout.user_list_item, null);

		ImageView profilePhoto = (ImageView)rowView.findViewById(R.id.userlist_profileImageView);
		TextView userNameLabel = (TextView)rowView.findViewById(R.id.userlist_usernameLabel);

		// The photo view is blanked before InstaBAPI fetches the user's profile photo into it.
		profilePhoto.setImageResource(android.R.color.transparent);
		InstaBAPI.retrievProfilePhoto(userDTO.id, profilePhoto);

		userNameLabel.setText(userDTO.name);

		IBImageView roleTagImageview = (IBImageView)rowView.findViewById(R.id.roleTagImageView);
		
		roleTagImageview.loadRoleTag(userDTO.role);
		
		return rowView;
	}

	@Override
	public int getCount() {
		return this.userList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

}
