/*
 * Shows an image picked on an earlier screen and uploads it in two chained server steps.
 * uploadImage sends the image Uri, keeps the returned id on the shared StaticData.skinData and
 * then calls createPhoto, which sends that shared object and on success switches the screen to its
 * finished state. Sharing and the home menu action only work after that second step succeeds, and
 * a failure at either step shows an alert and closes the screen.
 */
package com.vallerel.instab;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vallerel.instab.model.StaticData;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class AckFragment extends FragmentActivity {

	/**
	 * Result code passed back to the calling activity through setResult, and only when the home
	 * action is chosen after the upload has finished.
	 */
	public final static int RESULT_CLOSE_ALL = 99;

	private Handler customHandler = new Handler();
	private float fakeProgress = 0;

	public Button shareOtherButton;
	public ImageView imageView;
	private Bitmap bitmap;
	private Bitmap finalBitmap;
	public Uri bitmapUri;
	public CircularProgressBar circularProgressBar;
	public RelativeLayout progressBarWrapper;
	/**
	 * Becomes true only in createPhoto's success callback and gates the home menu action.
	 */
	public boolean uploadSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_ack);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Uploading..");
		circularProgressBar = (CircularProgressBar) findViewById(R.id.holoCircularProgressBar);
		progressBarWrapper = (RelativeLayout) findViewById(R.id.progressBarWrapper);
		shareOtherButton = (Button) findViewById(R.id.shareOtherButton);
		imageView = (ImageView) findViewById(R.id.ackImageView);
		// If the "bitmap" extra is missing or cannot be decoded, getBitmap throws, so the alert is
		// shown and the screen closes; the return keeps the upload from starting with no image.
		try {
			bitmapUri = (Uri) getIntent().getParcelableExtra("bitmap");
			finalBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), bitmapUri);
			imageView.setImageBitmap(finalBitmap);
		} catch (Exception e1) {
			Util.showAlertDialog(this, "Opss", "Sorry, something is not right, kindly try again.");
			this.finish();
			return;
		}

		// Stays disabled until createPhoto succeeds, so only an uploaded photo can be shared.
		shareOtherButton.setEnabled(false);
		shareOtherButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					// Shares the content Uri that was passed in, not the decoded bitmap, labelled
					// as a PNG.
					shareIntent.putExtra(Intent.EXTRA_STREAM, (Uri) getIntent().getParcelableExtra("bitmap"));
					shareIntent.setType("image/png");
					startActivity(Intent.createChooser(shareIntent, "Share InstaB Photo to.."));
				} catch (Exception e) {
					e.printStackTrace();
					Util.showAlertDialog(AckFragment.this, "Ops", "Something is not right. Please try again later.");
				}
			}
		});
		// Half transparent while uploading; createPhoto's success sets it back to fully opaque.
		imageView.setAlpha(0.5f);
		uploadImage();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ackmenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for both handled items, so action_home counts as consumed even while the
		// upload is unfinished and it does nothing.
		boolean flag = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		case R.id.action_home:
			if (uploadSuccess) {
				setResult(RESULT_CLOSE_ALL);
				finish();
			}
			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}

	/**
	 * First upload step: it sends the image by its Uri, and createPhoto runs only after this
	 * succeeds.
	 */
	private void uploadImage() {
		InstaBAPI.uploadImage(bitmapUri, new DataHandler<StatusDTO>(StatusDTO.class) {

			@Override
			public void onProgress(double progressPercentage) {
			}

			@Override
			public void onSuccess(StatusDTO data) {
				System.out.println("data.id : " + data.id);
				// createPhoto reads StaticData.skinData, so the id must be stored before it is
				// called.
				StaticData.skinData.setPhotoID(data.id);
				createPhoto();
			}

			@Override
			public void onFailure(StatusDTO data) {
				System.out.println("Error: " + data.code);
				Util.showAlertDialog(AckFragment.this, "Ops", "Something is wrong. Please kindly try again. Thanks");
				AckFragment.this.finish();
			}
		});
	}

	/**
	 * Second step: it sends the shared skinData, replaces its photo id with the id this call
	 * returns and moves the screen to the completed state.
	 */
	private void createPhoto() {
		InstaBAPI.createPhoto(StaticData.skinData, new DataHandler<StatusDTO>(StatusDTO.class) {

			@Override
			public void onSuccess(StatusDTO data) {
				StaticData.skinData.setPhotoID(data.id);
				circularProgressBar.setVisibility(View.INVISIBLE);
				imageView.setAlpha(1.0f);
				// The up arrow is hidden once done, so from here the screen is left through the
				// home action, which returns RESULT_CLOSE_ALL.
				getActionBar().setDisplayHomeAsUpEnabled(false);
				getActionBar().setTitle("Upload Completed");
				shareOtherButton.setEnabled(true);
				uploadSuccess = true;
			}

			@Override
			public void onFailure(StatusDTO data) {
				Util.showAlertDialog(AckFragment.this, "Ops", "Something is wrong. Please kindly try again. Thanks");
				AckFragment.this.finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back navigation is disabled on this screen
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("Recycle Bitmap in AckView");
		try {
			// The catch covers the case where onCreate failed before the bitmap was loaded and
			// finalBitmap is still null.
			finalBitmap.recycle();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
