/*
 * Edits the profile of StaticData.selectedUserForEdit: display name, photo and password, with
 * buttons leading to the baby and country screens. Tapping the photo points picUri at a fixed file
 * on external storage and opens an image picker; onActivityResult hands the picked image to the
 * crop intent, which writes into picUri, and the crop result is loaded into profileBmp and shown.
 * Save chains server calls: with a new bitmap uploadImage, then editProfile with the returned id,
 * then updatePassword if a password was typed; with only a changed name editProfile(0) and then
 * the password; with only a password updatePassword. The progress dialog pd is shown at the start
 * of the chain and dismissed by whichever callback ends it.
 */
package com.vallerel.instab;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.vallerel.instab.model.StaticData;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EditProfileActivity extends Activity {
	public ImageView profilePhoto;
	public ImageView editPhoto;
	public EditText userNameText;
	public EditText loginPasswordText;
	public Button editBabyButton;	
	public Button backButton;
	public Button editCountryButton;
	public Button saveButton;
	
	public Bitmap profileBmp = null;
	
	private ProgressDialog pd;
	
	/**
	 * Request codes that tell the picker result apart from the crop result in onActivityResult.
	 */
	final int GET_CONTENT = 0;
	final int PIC_CROP = 1;
	
	/**
	 * Crop output file and the file later uploaded; set on each photo tap, before the picker
	 * opens.
	 */
	private Uri picUri;
	/**
	 * Image picked by the user, fed to the crop intent as its input.
	 */
	private Uri picSourceUri;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editprofilepage);
		getActionBar().hide();
		
		Util.setAnalyticsView(Constants.GA_EditProfilePage);

		profilePhoto = (ImageView) findViewById(R.id.editProfile_ProfileImage);
		editPhoto = (ImageView) findViewById(R.id.editProfile_PlaceHolderImage);
		userNameText = (EditText) findViewById(R.id.editProfile_userNameText);
		loginPasswordText = (EditText) findViewById(R.id.editProfile_PasswordText);
		editBabyButton = (Button) findViewById(R.id.btnEditBabyProfile);
		backButton = (Button) findViewById(R.id.btnBackEditProfile);
		editCountryButton = (Button) findViewById(R.id.btnEditCountryInfo);
		saveButton = (Button) findViewById(R.id.btnSaveProfile);
		
		// An empty cached password hides the field, and its empty text then keeps every password
		// step in save from running.
		if(IBCache.getString("PASSWORD_PREF").length() == 0) {
			loginPasswordText.setVisibility(View.INVISIBLE);
		}
				
		userNameText.setText(StaticData.selectedUserForEdit.name);	
		
		// Shows the current server photo until a new crop replaces it.
		InstaBAPI.retrievProfilePhoto(StaticData.selectedUserForEdit.id, profilePhoto);
		
		editPhoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				  try {
				      String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
				      
				      String timeLog = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
						// Fixed file name, so each new crop overwrites the previous one.
						String path = "/InstaBProfileRaw.jpg";
						path = extStorageDirectory + path;
				      
						// the cropped image is written here
						picUri = Uri.fromFile(new File(path));
				      
				      
				      Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
		    					  null);
		    		  intent.setType("image/*");
		    		  // Only data.getData() is read from the result, so the returned content Uri
		    		  // is what matters.
		    		  intent.putExtra("return-data", true);

		          startActivityForResult(intent, GET_CONTENT);


		         }
		         catch(Exception e){
		            // Failures are only logged; the user sees no message.
		            e.printStackTrace();
		          }
			}
		});
		
		editBabyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				Intent i = new Intent(EditProfileActivity.this, BabyProfileFragment.class);
				i.putExtra("firstTimer", false);				
				startActivity(i);
			}
		});	
		
		editCountryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				Intent i = new Intent(EditProfileActivity.this, CountrySettingFragment.class);
				i.putExtra("firstTimer", false);				
				startActivity(i);
			}
		});	
		
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{			
				Intent returnIntent = new Intent(); 
				// When hosted inside a parent activity the result must be set on the parent to
				// reach the caller.
				if(getParent() == null){
					setResult(Activity.RESULT_OK,returnIntent);
			    } else{
			        getParent().setResult(Activity.RESULT_OK,returnIntent);
			    }
				
				finish();
			}
		});		

		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{	
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard so the progress dialog and alerts are not covered.
				imm.hideSoftInputFromWindow(userNameText.getWindowToken(), 0);
				
				// A new photo takes precedence, and its chain also covers the name and password.
				// Example: no photo, name changed, password typed gives editProfile(0), whose
				// success calls updatePassword, and one dialog is dismissed at the end. If nothing
				// changed, no branch runs and no dialog appears.
				if(profileBmp!=null) {
			    	pd = ProgressDialog.show(EditProfileActivity.this, "", "Please wait..", true,false);
			    	uploadImage();
				}
				else if(userNameText.getText().toString().length() > 0 && (!(userNameText.getText().toString().equalsIgnoreCase(StaticData.selectedUserForEdit.name)) || profileBmp!=null))
					{
					pd = ProgressDialog.show(EditProfileActivity.this, "", "Please wait..", true,false);
					editProfile(0);
				    }
				else if(loginPasswordText.getText().toString().length() > 0) {						
					pd = ProgressDialog.show(EditProfileActivity.this, "", "Please wait..", true, false);
				    updatePassword();
				}	
			}
		});	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    if (requestCode == GET_CONTENT) {
	        if (resultCode == RESULT_OK) {
	        	//choose file
				try {
	        	  // A null result intent throws here and lands in the catch, which shows the alert
	        	  // instead of cropping.
	        	  picSourceUri = data.getData();
	        	  
	        	  performCrop();
	        	}
	        	catch (Exception e)
	            {
					e.printStackTrace();
	            	Util.showAlertDialog(EditProfileActivity.this, "Opss", "Sorry, please kindly choose photo that is store locally on your phone. Thanks");
	            }
	        }
	    }
	    else if (requestCode == PIC_CROP) {
	        if (resultCode == RESULT_OK) {	        	
	        	// Cleared first so a failed load leaves no earlier bitmap for save to upload.
	        	profileBmp = null;
				try {
					// Reads the file the crop activity wrote to picUri, not the originally picked
					// image.
					profileBmp = MediaStore.Images.Media.getBitmap(getContentResolver(), picUri);
	            	profilePhoto.setImageBitmap(profileBmp);				
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Util.showAlertDialog(EditProfileActivity.this, "Opss", "Sorry, please kindly choose photo that is store locally on your phone. Thanks");
				} catch (IOException e) {
					e.printStackTrace();
					Util.showAlertDialog(EditProfileActivity.this, "Opss", "Sorry, please kindly choose photo that is store locally on your phone. Thanks");
				} catch (Exception e) {
					e.printStackTrace();
	            	Util.showAlertDialog(EditProfileActivity.this, "Opss", "Sorry, please kindly choose photo that is store locally on your phone. Thanks");
	            	return;
				}
	        }
	    }
	}
	
	private void performCrop(){
	    //take care of exceptions
	    try {
	        //call the standard crop action intent (the user device may not support it)
	        Intent cropIntent = new Intent("com.android.camera.action.CROP");
	        //indicate image type and Uri
	        cropIntent.setDataAndType(picSourceUri, "image/*");
	        //set crop properties
	        cropIntent.putExtra("crop", "true");
	        //indicate aspect of desired crop
	        cropIntent.putExtra("aspectX", 1);
	        cropIntent.putExtra("aspectY", 1);
	        //indicate output X and Y
	        cropIntent.putExtra("outputX", 600);
	        cropIntent.putExtra("outputY", 600);
	        //write the result to picUri instead of returning the data
	        cropIntent.putExtra("output", picUri);
	        cropIntent.putExtra("return-data", false);
	        
	        //start the activity - we handle returning in onActivityResult
	        startActivityForResult(cropIntent, PIC_CROP);
	    }
	    //respond to users whose devices do not support the crop action
	    catch(ActivityNotFoundException anfe){
	        //display an error message
	        String errorMessage = "Whoops - your device doesn't support the crop action!";
	        Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
	        toast.show();
	    }
	}
	
	/**
	 * avatarID is 0 when no photo was uploaded; the empty country string goes with the name
	 * update.
	 */
	private void editProfile(final long avatarID) {
		  InstaBAPI.updateUser(	userNameText.getText().toString(), avatarID, "", new DataHandler<StatusDTO>(StatusDTO.class) {
		  	public void onSuccess(StatusDTO data) {
				// A typed password continues the chain, and that call dismisses the dialog, so it
				// stays up until the last step.
				if(loginPasswordText.getText().toString().length() > 0) {						
				    updatePassword();
				} else {
					if(pd!=null)
						try {
							pd.dismiss();
						} catch (Exception e2) {}
					Util.showAlertDialog(EditProfileActivity.this, "Update Done", "Profile updated. Thanks");
				}
		  	}

			@Override
			public void onFailure(StatusDTO data) {
				if(pd!=null) 
		  			try {
		  				pd.dismiss();
		  			} catch (Exception e2) {}
				Util.showAlertDialog(EditProfileActivity.this, "Ops", "Something is wrong. Please kindly try again. Thanks");
			}
		  	
		});		  
	}
	
	private void updatePassword() {
		  // The old password comes from the cache and the new one from the field.
		  InstaBAPI.changePassword(	IBCache.getString("PASSWORD_PREF"), loginPasswordText.getText().toString(), new DataHandler<StatusDTO>(StatusDTO.class) {
		  	public void onSuccess(StatusDTO data) {
		  		// The new password is the one to log in with from now on.
		  		IBCache.putString("PASSWORD_PREF", loginPasswordText.getText().toString().trim());
		  		if(pd!=null)
					try {
						pd.dismiss();
					} catch (Exception e) {}
		  		// Last step of every chain that changes the password, so it closes the shared
		  		// dialog.
		  		Util.showAlertDialog(EditProfileActivity.this, "Update Done", "Profile updated. Thanks");
		  	}

			@Override
			public void onFailure(StatusDTO data) {
				if(pd!=null) 
		  			try {
		  				pd.dismiss();
		  			} catch (Exception e) {}
				Util.showAlertDialog(EditProfileActivity.this, "Ops", "Something is wrong. Please kindly try again. Thanks");
			}
		  	
		});		  
	}
	
	private void uploadImage() {
		  // Uploads the cropped file at picUri; a failure ends the chain before any name or
		  // password change is sent.
		  InstaBAPI.uploadImage(picUri, new DataHandler<StatusDTO>(StatusDTO.class) {
				@Override
				public void onSuccess(StatusDTO data) {
				    // The id the server returns becomes the avatar id passed to editProfile.
				    final long avatarID = data.id;
					editProfile(avatarID);					
				}
				@Override
				public void onFailure(StatusDTO data) {
					if(pd!=null) 
			  			try {
			  				pd.dismiss();
			  			} catch (Exception e) {}
					Util.showAlertDialog(EditProfileActivity.this, "Ops", "Something is wrong. Please kindly try again. Thanks");
				}
			});		
	}
}
