package com.vallerel.instab;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.facebook.Session;
import com.facebook.SessionState;
import com.vallerel.instab.model.StaticData;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.Util;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Share screen between the photo booth and the upload. It shows the composed photo (extra
 * "bitmap", a file Uri), takes the story, who may see it and Facebook sharing into
 * StaticData.skinData, then hands the same photo to AckFragment. When AckFragment closes the flow
 * with RESULT_CLOSE_ALL, this screen answers CameraFragment the same and closes too.
 */
public class PostFragment extends FragmentActivity {

	public boolean isShareFacebook = false;
	public String fbToken = "";

	public ImageView imageView;
	public EditText storyInput;
	public RadioButton everyoneButton, friendsOnlyButton;
	public Button shareFacebookButton, postButton;
	public Uri bitmapUri;
	private Bitmap bitmap;

	/**
	 * Visibility sent with the photo: 0 everyone, 1 friends only.
	 */
	private static final int VISIBILITY_EVERYONE = 0;
	private static final int VISIBILITY_FRIENDS_ONLY = 1;

	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	private boolean pendingPublishReauthorization = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_post);

		Util.setAnalyticsView(Constants.GA_SharePage);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Back");

		imageView = (ImageView) findViewById(R.id.postPhoto);
		storyInput = (EditText) findViewById(R.id.postStoryInput);
		everyoneButton = (RadioButton) findViewById(R.id.postEveryoneButton);
		friendsOnlyButton = (RadioButton) findViewById(R.id.postFriendsOnlyButton);
		shareFacebookButton = (Button) findViewById(R.id.postShareFacebookButton);
		postButton = (Button) findViewById(R.id.postButton);

		everyoneButton.setChecked(true);

		try {
			bitmapUri = (Uri) getIntent().getParcelableExtra("bitmap");
			bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), bitmapUri);
			imageView.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			Util.showAlertDialog(this, "Opss", "Sorry, something is not right, kindly try again.");
			finish();
		}

		shareFacebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A toggle: turning sharing off clears the token; turning it on may finish later,
				// through a login or a permission request.
				if (isShareFacebook) {
					fbToken = "";
					isShareFacebook = false;
					shareFacebookButton.setTextColor(getResources().getColor(R.color.instaB_blue));
					shareFacebookButton.setBackgroundResource(R.drawable.instab_button_reverse);
				} else {
					getFacebookPublish();
				}
			}
		});

		postButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StaticData.skinData.setStory(storyInput.getText().toString());
				StaticData.skinData.setVisibility(friendsOnlyButton.isChecked() ? VISIBILITY_FRIENDS_ONLY : VISIBILITY_EVERYONE);
				StaticData.skinData.setFbToken(fbToken);

				Intent intent = new Intent(PostFragment.this, AckFragment.class);
				intent.putExtra("bitmap", bitmapUri);
				startActivityForResult(intent, AckFragment.RESULT_CLOSE_ALL);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == AckFragment.RESULT_CLOSE_ALL) {
			// Any other answer (a failed upload, Up) leaves the user here to try again.
			if (resultCode == AckFragment.RESULT_CLOSE_ALL) {
				setResult(CameraFragment.RESULT_CLOSE_ALL);
				finish();
			}
		} else if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	//--Facebook sharing, as in PostItemFragment: the token is taken once publish_actions is granted
	public void getFacebookPublish() {
		Session session = Session.getActiveSession();
		if (session != null) {
			List<String> permissions = session.getPermissions();
			if (!isSubsetOf(PERMISSIONS, permissions)) {
				// onSessionStateChange turns sharing on once the updated token arrives.
				pendingPublishReauthorization = true;
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(this, PERMISSIONS);
				session.requestNewPublishPermissions(newPermissionsRequest);
			} else {
				setShareFacebook(session.getAccessToken());
			}
		} else {
			// With no session a login opens; once it is open the permission is checked again.
			Session.openActiveSession(this, true, new Session.StatusCallback() {
				@Override
				public void call(Session session, SessionState state, Exception exception) {
					if (session.isOpened()) {
						getFacebookPublish();
					}
				}
			});
		}
	}

	private void setShareFacebook(String token) {
		isShareFacebook = true;
		fbToken = token;
		shareFacebookButton.setTextColor(Color.WHITE);
		shareFacebookButton.setBackgroundColor(getResources().getColor(R.color.instaB_blue));
	}

	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}

	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (state.isOpened()) {
			// Only after a permission request from this screen, a token update and a granted
			// permission.
			if (pendingPublishReauthorization && state.equals(SessionState.OPENED_TOKEN_UPDATED)
					&& isSubsetOf(PERMISSIONS, session.getPermissions())) {
				pendingPublishReauthorization = false;
				setShareFacebook(session.getAccessToken());
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Picks up a permission grant that completed while the screen was in the background.
		Session session = Session.getActiveSession();
		if (session != null && (session.isOpened() || session.isClosed())) {
			onSessionStateChange(session, session.getState(), null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// bitmap is null if decoding failed in onCreate, and the catch absorbs that.
			bitmap.recycle();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
