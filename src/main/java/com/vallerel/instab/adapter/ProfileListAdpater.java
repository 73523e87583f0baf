/*
 * Backs a profile screen list in which row 0 is a header for one user and every later row is a
 * feed post. getView inflates a fresh row on each call, fills it from the DTO at that position,
 * and wires click handlers that call InstaBAPI with DataHandler callbacks. Those callbacks update
 * both the row's widgets and the flags or counts on the same DTO, so later clicks and later
 * rebuilds see the new state. Navigation goes to LikeListActivity or CommentFragment through
 * intents, and the per-post options dialog is handed to the injected object mapper.
 */
package com.vallerel.instab.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallerel.instab.CommentFragment;
import com.vallerel.instab.LikeListActivity;
import com.vallerel.instab.R;
import com.vallerel.instab.component.IBButton;
import com.vallerel.instab.model.DTO;
import com.vallerel.instab.model.FeedDTO;
import com.vallerel.instab.model.StaticData;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.model.UserDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Position decides the row type, so the list must hold a UserDTO at index 0 and FeedDTOs after it;
 * any other mix fails the casts in getView.
 */
public class ProfileListAdpater extends BaseAdapter {

	private Context context;
	private LayoutInflater vi;
	/**
	 * Kept as the caller's list rather than a copy, so getCount and getView always read its
	 * current contents after notifyDataSetChanged.
	 */
	private List<DTO> profileList;
	/**
	 * Receives the feed and its image view when the more icon of a feed row is tapped.
	 */
	private ProfileAdapterObjectMapper _objectMapper;
	

    public ProfileListAdpater(Context context, List<DTO> profile, ProfileAdapterObjectMapper objectMapper) {
        this.context = context;
        this.profileList = profile;
        this._objectMapper = objectMapper;
        // The inflater is fetched once here and reused for every row that getView builds.
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    
	@Override
	public int getCount() {
		return this.profileList.size();
	}

	@Override
	public Object getItem(int position) {
		return profileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the adapter offers no stable ids.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DTO obj = this.profileList.get(position);
		// convertView is never reused; each call inflates a new layout, so widget visibility and
		// listeners start from the layout defaults and no state leaks between rows.
		View v = null;
			if(position == 0) //first one will always be of user type
			{
				final UserDTO userDTO =  (UserDTO) obj;
				v = vi.inflate(R.layout.profile_header, null);
				ImageView profilePhoto = (ImageView) v.findViewById(R.id.profile_profileImageView);
				ImageView genderPhoto = (ImageView) v.findViewById(R.id.profile_genderImageView);
				ImageView horoscopePhoto = (ImageView) v.findViewById(R.id.profile_horoscopeImageView);
				final TextView  usernameLabel  = (TextView) v.findViewById(R.id.profile_usernameLabel);
				TextView babyageLabel = (TextView) v.findViewById(R.id.profile_babyAge);
				final Button  actionButton = (Button)v.findViewById(R.id.profile_friendButton);
				final TextView noOfFriendLabel = (TextView) v.findViewById(R.id.profile_noOfFriends);
				final IBButton roleTagButton =  (IBButton) v.findViewById(R.id.roleTagButton);
				final ImageView requestProfilePhoto = (ImageView) v.findViewById(R.id.profile_profileRequestImageView);
				final TextView requestText = (TextView) v.findViewById(R.id.profile_profileRequestText);
				final Button acceptFriendButton =(Button)v.findViewById(R.id.profile_acceptfriendButton);
				final Button rejectFriendRequest = (Button)v.findViewById(R.id.profile_rejectfriendButton);
				
				// Clears the image before the asynchronous load below fills it in.
				profilePhoto.setImageResource(android.R.color.transparent);
				
				if(userDTO.baby != null)
				{
					// Only "M" in any letter case picks the male icon; any other gender value
					// falls to the female icon.
					if(userDTO.baby.gender.equalsIgnoreCase("M"))
					{
						genderPhoto.setImageResource(R.drawable.icon_male_grey);
					}
					else
					{
						genderPhoto.setImageResource(R.drawable.icon_female_grey);
					}
					horoscopePhoto.setImageResource(Util.getHoroscopeResourceIDforProfile(userDTO.baby.dob));
					
					// Shows whole days from the parsed birth date to now; a birth date ten days
					// ago reads "10 days".
					babyageLabel.setText(Util.daysBetween(Util.convertStringToDate(userDTO.baby.dob, Constants.serverDateFormat), new Date()) + " days");
				}
				
				InstaBAPI.retrievProfilePhoto(userDTO.id, profilePhoto);
				
				roleTagButton.loadRoleTag(userDTO.role);
				
				
				usernameLabel.setText(userDTO.name);
				
				// A positive count shows a blue label that opens the friend list; zero or below
				// shows "0 friend" with no listener.
				if(userDTO.friendCount > 0)
				{
					noOfFriendLabel.setText(userDTO.friendCount + " friends");
					noOfFriendLabel.setTextColor(this.context.getResources().getColor(R.color.instaB_blue));
					noOfFriendLabel.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent i = new Intent(context, LikeListActivity.class);
							i.putExtra("userID", userDTO.id);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
						}
					});
				}
				else
				{
					noOfFriendLabel.setText("0 friend");
				}
				
				// The checks run in a fixed order, so own profile wins over isFriend, which wins
				// over hasRequest, then hasResponse; the click handler below repeats this order so
				// each label matches what a tap will do.
				if(IBCache.isOwnFeed(userDTO.id))
				{
					//this is the user own feed
					actionButton.setText("View friends");
				}
				else if (userDTO.isFriend) {
					actionButton.setText("Unfriend");
					
				} else if (userDTO.hasRequest) {
					actionButton.setText("Awaiting approval");
					
				} else if (userDTO.hasResponse) {

					// An incoming request swaps the main photo and role tag for the request photo,
					// text and accept and reject buttons until one of them succeeds.
					actionButton.setText("Approve request");
					InstaBAPI.retrievProfilePhoto(userDTO.id, requestProfilePhoto);
					requestText.setText(userDTO.name + " would like to add you.");
					profilePhoto.setVisibility(View.INVISIBLE);
					roleTagButton.setVisibility(View.INVISIBLE);
					requestProfilePhoto.setVisibility(View.VISIBLE);
					requestText.setVisibility(View.VISIBLE);
					acceptFriendButton.setVisibility(View.VISIBLE);
					rejectFriendRequest.setVisibility(View.VISIBLE);
					
					acceptFriendButton.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							InstaBAPI.acceptFriend(userDTO.id, new DataHandler<StatusDTO>(StatusDTO.class)
							{

								@Override
								public void onSuccess(StatusDTO t) {
									// On success the header returns to the normal layout and the
									// flags move to friend, so a later tap on the action button
									// takes the unfriend branch.
									profilePhoto.setVisibility(View.VISIBLE);
									roleTagButton.setVisibility(View.VISIBLE);
									requestProfilePhoto.setVisibility(View.INVISIBLE);
									requestText.setVisibility(View.INVISIBLE);
									acceptFriendButton.setVisibility(View.INVISIBLE);
									rejectFriendRequest.setVisibility(View.INVISIBLE);
									actionButton.setText("Unfriend");
									userDTO.hasResponse = false;
									userDTO.isFriend = true;
									
								}

								// A failed call changes neither the widgets nor the flags, so the
								// request controls stay up.
								@Override
								public void onFailure(StatusDTO t) {
									
									
								}
								
							});
						}
					});
					
					rejectFriendRequest.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							InstaBAPI.rejectFriend(userDTO.id, new DataHandler<StatusDTO>(StatusDTO.class)
							{

								@Override
								public void onSuccess(StatusDTO t) {
									profilePhoto.setVisibility(View.VISIBLE);
									roleTagButton.setVisibility(View.VISIBLE);
									requestProfilePhoto.setVisibility(View.INVISIBLE);
									requestText.setVisibility(View.INVISIBLE);
									acceptFriendButton.setVisibility(View.INVISIBLE);
									rejectFriendRequest.setVisibility(View.INVISIBLE);
									// Rejection clears only hasResponse; with isFriend and
									// hasRequest still false the next tap on the action button
									// sends a new friend request.
									actionButton.setText("Add friend");
									userDTO.hasResponse = false;
								}

								@Override
								public void onFailure(StatusDTO t) {
									
									
								}
								
							});
						}
					});
					
				}
				else
				{
					actionButton.setText("Add friend");
				}
				
				actionButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Flags are read at tap time, not when the row was built, so they reflect
						// any change made by earlier callbacks on this same DTO.
						if(IBCache.isOwnFeed(userDTO.id))
						{
							Intent i = new Intent(context, LikeListActivity.class);
							i.putExtra("userID", userDTO.id);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
						}
						else if (userDTO.isFriend) {
							
							InstaBAPI.removeFriend(userDTO.id, new DataHandler<StatusDTO>(StatusDTO.class)
							{

								@Override
								public void onSuccess(StatusDTO t) {
									
									// After removal the label and flag fall back to the add-friend
									// state, so the next tap takes the final branch.
									actionButton.setText("Add friend");
									userDTO.isFriend = false;
								}

								@Override
								public void onFailure(StatusDTO t) {
									
									
								}
								
							});
							
						} else if (userDTO.hasRequest) {
							
							// request already pending, nothing to do
						} else if (userDTO.hasResponse) {
							
							// Does the same as the separate accept button, so accepting from
							// either control leaves the header in one layout.
							InstaBAPI.acceptFriend(userDTO.id, new DataHandler<StatusDTO>(StatusDTO.class)
							{

								@Override
								public void onSuccess(StatusDTO t) {
									
									actionButton.setText("Unfriend");
									userDTO.hasResponse = false;
									userDTO.isFriend = true;
									profilePhoto.setVisibility(View.VISIBLE);
									roleTagButton.setVisibility(View.VISIBLE);
									requestProfilePhoto.setVisibility(View.INVISIBLE);
									requestText.setVisibility(View.INVISIBLE);
									acceptFriendButton.setVisibility(View.INVISIBLE);
									rejectFriendRequest.setVisibility(View.INVISIBLE);
								}

								@Override
								public void onFailure(StatusDTO t) {
									
									
								}
								
							});
						}
						else
						{
							InstaBAPI.addFriend(userDTO.id, new DataHandler<StatusDTO>(StatusDTO.class)
							{

								@Override
								public void onSuccess(
										StatusDTO t) {
								
									// Setting hasRequest makes later taps hit the empty pending
									// branch instead of sending the request again.
									actionButton.setText("Awaiting approval");
									userDTO.hasRequest = true;
								}

								@Override
								public void onFailure(
										StatusDTO t) {
									
									
								}
								
							});
						}
					}
				});
				

			}
			else
			{
				//feed starts here
				v = vi.inflate(R.layout.feed_list_item, null);
				
				final FeedDTO feed = (FeedDTO) obj;
				TextView feedCaption = (TextView) v.findViewById(R.id.feedCaption);
				feedCaption.setText(feed.story);
				RelativeLayout feedCaptionWrapper = (RelativeLayout) v.findViewById(R.id.feedCaptionWrapper);
				// A null or empty story collapses the caption wrapper to zero height; otherwise it
				// wraps its content.
				if(feed.story == null || feed.story.length() == 0)
				{
					feedCaptionWrapper.getLayoutParams().height = 0;
					feedCaptionWrapper.requestLayout();
				}
				else
				{
				
					// Each run of one or more '#' followed by tag characters becomes a link whose
					// target is the content URI prefix joined to the matched text, e.g. "#sleep"
					// links to the prefix followed by "#sleep".
					Pattern p = Pattern.compile("[#]+[A-Za-z0-9-_]+\\b");
					
					String url = "content://com.vallerel.instab.extrafeedactivity/";
					Linkify.addLinks(feedCaption, p, url);
					ViewGroup.LayoutParams params = feedCaptionWrapper.getLayoutParams();
					params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					feedCaptionWrapper.setLayoutParams(params);
					feedCaptionWrapper.requestLayout();
				}
				
				final TextView usernameLabel = (TextView) v.findViewById(R.id.usernameLabel);
				usernameLabel.setText(feed.log.createdBy.name);
				
				final TextView likeCountLabel  = (TextView)v.findViewById(R.id.likeCountLabel);
				// One like reads "1 like" and more read "N likes", both blue and opening the liker
				// list; zero reads "0 likes" in black with the listener cleared.
				if(feed.likeCount > 0)
				{
					likeCountLabel.setTextColor(this.context.getResources().getColor(R.color.instaB_blue));
					likeCountLabel.setText(feed.likeCount + (feed.likeCount > 1 ? " likes" : " like"));
					likeCountLabel.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent i = new Intent(context, LikeListActivity.class);
							i.putExtra("feedID", feed.id);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
						}
					});
				}
				else
				{
					likeCountLabel.setTextColor(Color.BLACK);
					likeCountLabel.setText(feed.likeCount + " likes");
					likeCountLabel.setOnClickListener(null);
				}
				
				
				TextView commentCountLabel = (TextView)v.findViewById(R.id.commentCountLabel);
				// Only counts above one are plural, so both 0 and 1 take the singular "comment".
				if(feed.commentCount > 1)
					commentCountLabel.setText(feed.commentCount + " comments");
				else
					commentCountLabel.setText(feed.commentCount + " comment");
				
				commentCountLabel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The feed is stored in shared static state before the screen starts,
						// alongside its id in the intent extra.
						StaticData.setSelectedFeedForComment(feed);	
				        Intent i = new Intent(context, CommentFragment.class);
				        // The context may not be an Activity, and Android requires this flag to
				        // start an activity from such a context.
				        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        i.putExtra("feedID", feed.id);
				        context.startActivity(i);
					}
				});
				
				// The local date string is parsed with the server format and then turned into
				// relative text from its epoch milliseconds.
				Date feedDate = Util.convertStringToDate(feed.getLocalDate(), Constants.serverDateFormat);
				
				String relDay = Util.getRelativeDateTime(feedDate.getTime());
				 
				TextView relativeDayLabel = (TextView)v.findViewById(R.id.datetimeLabel);
				relativeDayLabel.setText(relDay);
				
				
				final ImageView feedImage = (ImageView)v.findViewById(R.id.feedImageView);
				// A placeholder shows until the asynchronous photo load replaces it.
				feedImage.setImageResource(R.drawable.emptyfeed);
				InstaBAPI.retrieveFeedPhoto(feed.image.id, feedImage);
				ImageView profileImage = (ImageView)v.findViewById(R.id.profileImageView);
				profileImage.setImageResource(android.R.color.transparent);
				InstaBAPI.retrievProfilePhoto(feed.log.createdBy.id, profileImage);
				
				ImageView commentIcon = (ImageView)v.findViewById(R.id.commentIconImageView);
				commentIcon.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						

						StaticData.setSelectedFeedForComment(feed);	
				        Intent i = new Intent(context, CommentFragment.class);
				        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        i.putExtra("feedID", feed.id);
				        context.startActivity(i);
					}
				});
				
				final ImageView likeIcon = (ImageView)v.findViewById(R.id.likeIconImageView);
				if(feed.isLiked) {
					likeIcon.setImageResource(R.drawable.pacifier_liked);
					
				} else {
					likeIcon.setImageResource(R.drawable.pacifier_like);
				}
				
				 likeIcon.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The icon, flag and count change at once, before the server answers;
						// neither empty callback undoes them if the call fails.
						if(feed.isLiked)
						{
							//need to dislike
							likeIcon.setImageResource(R.drawable.pacifier_like);
							feed.isLiked = false;
							// The guard stops the count going below zero, so a liked post showing
							// 0 stays at 0 when unliked.
							if(feed.likeCount > 0)
								feed.likeCount = feed.likeCount - 1;
							InstaBAPI.dislikeFeed(feed.id, new DataHandler<StatusDTO>(StatusDTO.class) {

								@Override
								public void onSuccess(StatusDTO result) {

								}

								@Override
								public void onFailure(StatusDTO result) {
									
								}
							});
						}
						else
						{
							//need to like
							likeIcon.setImageResource(R.drawable.pacifier_liked);
							feed.isLiked = true;
							feed.likeCount = feed.likeCount + 1;
							InstaBAPI.likeFeed(feed.id, new DataHandler<StatusDTO>(StatusDTO.class) {

								@Override
								public void onSuccess(StatusDTO result) {

								}

								@Override
								public void onFailure(StatusDTO result) {
									
								}
							});
						}
						
						// This quick update writes "0 like" at zero; the rebuild that follows
						// writes "0 likes" in black, and a count of 1 turns blue and clickable.
						if(feed.likeCount > 1)
							likeCountLabel.setText(feed.likeCount + " likes");
						else
							likeCountLabel.setText(feed.likeCount + " like");
						// Built again, the row's label turns blue and opens the likers once there are any.
						notifyDataSetChanged();
					}
				});
				
				ImageView moreIconImage = (ImageView)v.findViewById(R.id.moreIconImageView);
				moreIconImage.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Options for the post are left to the mapper, which gets the image view
						// along with the feed.
						_objectMapper.showMoreOptionDialog(feed, feedImage);
						
					}
				});
				
			}
			
		// The returned row is always newly inflated, either the header or a feed item.
		return v;
		}

		
}
