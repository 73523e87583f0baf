/*
 * Turns a list of NotificationDTO objects into list rows, one inflated notification_list_item view
 * per entry, with a message, the sender's photo, an optional content image and a role tag chosen
 * by the entry's type. getCount, getItem and getView all read the same list passed to the
 * constructor, so its size and order decide the rows. getView picks one branch by comparing the
 * type against NotificationDTO constants, starts image loads through InstaBAPI, and wires taps
 * that start ExtraProfileActivity or ExtraFeedActivity through the stored context. Feed like and
 * comment rows load a content image by objId and open the feed on tap; question, answer, product
 * and offer rows load one only when imageId is positive; friend and message rows show none.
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

import com.vallerel.instab.ExtraFeedActivity;
import com.vallerel.instab.ExtraProfileActivity;
import com.vallerel.instab.R;
import com.vallerel.instab.component.IBImageView;
import com.vallerel.instab.model.NotificationDTO;
import com.vallerel.instab.utils.InstaBAPI;

import java.util.List;

/**
 * BaseAdapter over a list of notifications; rows are built from scratch on each getView call, and
 * each row's click listeners capture only that row's notification.
 */
public class NotificationListAdapter extends BaseAdapter {
	
	/**
	 * Kept for the adapter's lifetime: used once to get the inflater and again by every click
	 * listener to start activities after the row is shown.
	 */
	private Context context;
	/**
	 * Backing list read directly by every call, so later changes to it show up in the next
	 * getCount or getView; nothing here calls notifyDataSetChanged.
	 */
	private List<NotificationDTO> notificationsList;
	/**
	 * Fetched once in the constructor so getView does not look up the inflater for every row.
	 */
	private LayoutInflater vi;
	
	public NotificationListAdapter(Context context, List<NotificationDTO> notifications){
        
		this.context = context;
		notificationsList = notifications;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

	public int getCount() {
		return notificationsList.size();
	}

	/**
	 * Returns the NotificationDTO at that position as a plain Object, so callers cast it back.
	 */
	public Object getItem(int position) {
		return notificationsList.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Declared final so the anonymous listeners below can capture it; each listener then reads
		// the sender id or objId of this position's notification.
		final NotificationDTO notificationDTO = notificationsList.get(position);
		// convertView is not used: every call inflates a fresh row with no parent, so no image,
		// text or listener from another position can carry over into this one.
		View v = vi.inflate(R.layout.notification_list_item, null);
		IBImageView roleTagImageView = (IBImageView) v.findViewById(R.id.roleTagImageView);
		ImageView profileImageView = (ImageView) v.findViewById(R.id.profileImageView);
		ImageView contentImage = (ImageView) v.findViewById(R.id.notification_contentImage);
		TextView notificationTextView = (TextView) v.findViewById(R.id.notification_textView);
		
		// Both images are cleared before branching, so an image stays blank unless a branch sets
		// or loads it; a type matching no branch returns the row with cleared images, the layout's
		// own text, no role tag and no listeners.
		profileImageView.setImageResource(android.R.color.transparent);
		contentImage.setImageResource(android.R.color.transparent);
		
		// Feed branches: objId is the feed id, used both to load the content image and as the
		// "feedID" extra when the content image is tapped.
		if(notificationDTO.type == NotificationDTO.notificationTypeFeedLike){
			
			notificationTextView.setText(notificationDTO.sender.name + " liked your baby photo.");
			// Every branch loads the sender's photo by sender.id into the profile image and opens
			// that same id's profile on tap.
			InstaBAPI.retrievProfilePhoto(notificationDTO.sender.id, profileImageView);
			InstaBAPI.retrieveMediaWithFeedID(notificationDTO.objId, "M", contentImage);
			
			// Starts ExtraProfileActivity with the sender id under "profileUserID";
			// FLAG_ACTIVITY_NEW_TASK lets startActivity run when the stored context is not an
			// Activity.
			profileImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, ExtraProfileActivity.class);
					intent.putExtra("profileUserID", notificationDTO.sender.id);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			
			// Only the two feed branches give the content image a listener; in every other branch
			// tapping it does nothing.
			contentImage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, ExtraFeedActivity.class);
					intent.putExtra("feedID", notificationDTO.objId);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			
			// Each matched branch ends by tagging the row with the sender's role, so unmatched
			// types are the only rows left without a tag.
			roleTagImageView.loadRoleTag(notificationDTO.sender.role);
		}else if (notificationDTO.type == NotificationDTO.notificationTypeFeedComment) {
			
			// Same layout and taps as the like branch; only the message differs.
			notificationTextView.setText(notificationDTO.sender.name + " commented on your baby photo.");
			InstaBAPI.retrievProfilePhoto(notificationDTO.sender.id, profileImageView);
			InstaBAPI.retrieveMediaWithFeedID(notificationDTO.objId, "M", contentImage);
			
			profileImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, ExtraProfileActivity.class);
					intent.putExtra("profileUserID", notificationDTO.sender.id);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			
			contentImage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, ExtraFeedActivity.class);
					intent.putExtra("feedID", notificationDTO.objId);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			
			roleTagImageView.loadRoleTag(notificationDTO.sender.role);
		}else if(notificationDTO.type == NotificationDTO.notificationTypeFriendFollowed){
			
			// Friend branches have no content to show, so the content image is cleared and gets no
			// listener; only the profile photo is tappable.
			notificationTextView.setText(notificationDTO.sender.name + " add you as friend.");
			InstaBAPI.retrievProfilePhoto(notificationDTO.sender.id, profileImageView);
			// Clears the content image again, leaving it empty even if the layout gave it a
			// source.
			contentImage.setImageBitmap(null);
			
			profileImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, ExtraProfileActivity.class);
					intent.putExtra("profileUserID", notificationDTO.sender.id);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			
			roleTagImageView.loadRoleTag(notificationDTO.sender.role);
		}else if(notificationDTO.type == NotificationDTO.notificationTypeFriendRequest){
			
			// Same handling as the friend-follow branch, with a different message.
			notificationTextView.setText(notificationDTO.sender.name + " requested to be your friend.");
			InstaBAPI.retrievProfilePhoto(notificationDTO.sender.id, profileImageView);
			contentImage.setImageBitmap(null);
			
			profileImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, ExtraProfileActivity.class);
					intent.putExtra("profileUserID", notificationDTO.sender.id);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			
			roleTagImageView.loadRoleTag(notificationDTO.sender.role);
		}else if(notificationDTO.type == NotificationDTO.notificationTypeFriendApproved){
			
			// Same handling as the friend-follow branch, with a different message.
			notificationTextView.setText(notificationDTO.sender.name + " approved your friend request.");
			InstaBAPI.retrievProfilePhoto(notificationDTO.sender.id, profileImageView);
			contentImage.setImageBitmap(null);
			
			profileImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, ExtraProfileActivity.class);
					intent.putExtra("profileUserID", notificationDTO.sender.id);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			
			roleTagImageView.loadRoleTag(notificationDTO.sender.role);
			
		}else if(notificationDTO.type == NotificationDTO.notificationTypeQuestionAnswer){
			
			// Question, answer, product and offer branches load an optional image by imageId
			// instead of a feed by objId.
			notificationTextView.setText(notificationDTO.sender.name + " answered to your question.");
			InstaBAPI.retrievProfilePhoto(notificationDTO.sender.id, profileImageView);
			contentImage.setImageBitmap(null);
			// A positive imageId starts a load; with imageId 0 or below no call is made and the
			// content image stays cleared, e.g. imageId 0 gives a row with text and profile photo
			// only.
			if(notificationDTO.imageId > 0)
				InstaBAPI.retrieveMedia(notificationDTO.imageId, "M", contentImage);
			
			profileImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, ExtraProfileActivity.class);
					intent.putExtra("profileUserID", notificationDTO.sender.id);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			
			roleTagImageView.loadRoleTag(notificationDTO.sender.role);
		}else if(notificationDTO.type == NotificationDTO.notificationTypeQuestionNotify){
			
			// Same optional-image handling as the answer branch, with a different message.
			notificationTextView.setText(notificationDTO.sender.name + " asked a question.");
			InstaBAPI.retrievProfilePhoto(notificationDTO.sender.id, profileImageView);
			contentImage.setImageBitmap(null);
			if(notificationDTO.imageId > 0)
				InstaBAPI.retrieveMedia(notificationDTO.imageId, "M", contentImage);
			
			profileImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, ExtraProfileActivity.class);
					intent.putExtra("profileUserID", notificationDTO.sender.id);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			
			roleTagImageView.loadRoleTag(notificationDTO.sender.role);
		}else if(notificationDTO.type == NotificationDTO.notificationTypeAnswerComment){
			
			// Same optional-image handling; the content image is shown but not tappable.
			notificationTextView.setText(notificationDTO.sender.name + " commented on your answer.");
			InstaBAPI.retrievProfilePhoto(notificationDTO.sender.id, profileImageView);
			contentImage.setImageBitmap(null);
			if(notificationDTO.imageId > 0)
				InstaBAPI.retrieveMedia(notificationDTO.imageId, "M", contentImage);
			
			profileImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, ExtraProfileActivity.class);
					intent.putExtra("profileUserID", notificationDTO.sender.id);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			
			roleTagImageView.loadRoleTag(notificationDTO.sender.role);
		}else if(notificationDTO.type == NotificationDTO.notificationTypeAnswerLike){
			
			// Same optional-image handling as the answer-comment branch.
			notificationTextView.setText(notificationDTO.sender.name + " liked your answer.");
			InstaBAPI.retrievProfilePhoto(notificationDTO.sender.id, profileImageView);
			contentImage.setImageBitmap(null);
			if(notificationDTO.imageId > 0)
				InstaBAPI.retrieveMedia(notificationDTO.imageId, "M", contentImage);
			
			profileImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, ExtraProfileActivity.class);
					intent.putExtra("profileUserID", notificationDTO.sender.id);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			
			roleTagImageView.loadRoleTag(notificationDTO.sender.role);
		}else if(notificationDTO.type == NotificationDTO.notificationTypeAnswerQuestionFollowed){
			
			// Same optional-image handling, worded for a question the user follows.
			notificationTextView.setText(notificationDTO.sender.name + " answered to the question you followed.");
			InstaBAPI.retrievProfilePhoto(notificationDTO.sender.id, profileImageView);
			contentImage.setImageBitmap(null);
			if(notificationDTO.imageId > 0)
				InstaBAPI.retrieveMedia(notificationDTO.imageId, "M", contentImage);
			
			profileImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, ExtraProfileActivity.class);
					intent.putExtra("profileUserID", notificationDTO.sender.id);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			
			roleTagImageView.loadRoleTag(notificationDTO.sender.role);
		}else if(notificationDTO.type == NotificationDTO.notificationTypeNewMessage){
			
			// Message rows behave like friend rows: profile photo only, no content image or
			// content tap.
			notificationTextView.setText(notificationDTO.sender.name + " sent you a personal message.");
			InstaBAPI.retrievProfilePhoto(notificationDTO.sender.id, profileImageView);
			contentImage.setImageBitmap(null);
			
			profileImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, ExtraProfileActivity.class);
					intent.putExtra("profileUserID", notificationDTO.sender.id);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			
			roleTagImageView.loadRoleTag(notificationDTO.sender.role);
		}else if(notificationDTO.type == NotificationDTO.notificationTypeProductNotify){
			
			// Product rows reuse the optional imageId load; tapping only opens the sender's
			// profile.
			notificationTextView.setText(notificationDTO.sender.name + " posted a preloved item for sale.");
			InstaBAPI.retrievProfilePhoto(notificationDTO.sender.id, profileImageView);
			contentImage.setImageBitmap(null);
			if(notificationDTO.imageId > 0)
				InstaBAPI.retrieveMedia(notificationDTO.imageId, "M", contentImage);
			
			profileImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, ExtraProfileActivity.class);
					intent.putExtra("profileUserID", notificationDTO.sender.id);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			
			roleTagImageView.loadRoleTag(notificationDTO.sender.role);
		}else if(notificationDTO.type == NotificationDTO.notificationTypeProductOffer){
			
			// Same as the product branch, worded for an offer on the user's item.
			notificationTextView.setText(notificationDTO.sender.name + " posted an offer for your preloved item.");
			InstaBAPI.retrievProfilePhoto(notificationDTO.sender.id, profileImageView);
			contentImage.setImageBitmap(null);
			if(notificationDTO.imageId > 0)
				InstaBAPI.retrieveMedia(notificationDTO.imageId, "M", contentImage);
			
			profileImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, ExtraProfileActivity.class);
					intent.putExtra("profileUserID", notificationDTO.sender.id);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			
			roleTagImageView.loadRoleTag(notificationDTO.sender.role);
		}else if(notificationDTO.type == NotificationDTO.notificationTypeProductFollowed){
			
			// Same as the product branch, worded for an item the user follows.
			notificationTextView.setText(notificationDTO.sender.name + " posted an offer for an item you followed.");
			InstaBAPI.retrievProfilePhoto(notificationDTO.sender.id, profileImageView);
			contentImage.setImageBitmap(null);
			if(notificationDTO.imageId > 0)
				InstaBAPI.retrieveMedia(notificationDTO.imageId, "M", contentImage);
			
			profileImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, ExtraProfileActivity.class);
					intent.putExtra("profileUserID", notificationDTO.sender.id);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			
			roleTagImageView.loadRoleTag(notificationDTO.sender.role);
		}else if(notificationDTO.type == NotificationDTO.notificationTypeOfferComment){
			
			// Last matched type; a new type needs its own branch here, or its row falls through
			// with no text change, tag or listeners.
			notificationTextView.setText(notificationDTO.sender.name + " commented on your offer.");
			InstaBAPI.retrievProfilePhoto(notificationDTO.sender.id, profileImageView);
			contentImage.setImageBitmap(null);
			if(notificationDTO.imageId > 0)
				InstaBAPI.retrieveMedia(notificationDTO.imageId, "M", contentImage);
			
			profileImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, ExtraProfileActivity.class);
					intent.putExtra("profileUserID", notificationDTO.sender.id);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			
			roleTagImageView.loadRoleTag(notificationDTO.sender.role);
		}
		
		// Returns the newly inflated row; any InstaBAPI loads started above fill its images
		// through the view references they were given.
		return v;
	}
}
