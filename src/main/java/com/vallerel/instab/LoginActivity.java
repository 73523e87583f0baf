/*
 * Runs the sign-in screen, where a ViewFlipper moves between a landing page and the email login
 * and registration pages, and each button checks its fields before calling InstaBAPI with a
 * DataHandler callback. Email login, registration (which logs in right after it succeeds) and
 * Facebook login all end in the same success path: dismiss the shared ProgressDialog pd, check the
 * server's minimum API version, save the user in IBCache, then go to country setup, baby profile
 * or MainActivity. A registration photo is picked with ACTION_GET_CONTENT, cropped by a crop
 * intent, and both results return through onActivityResult. Notification extras from the launch
 * intent are passed on to MainActivity.
 */
package com.vallerel.instab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.vallerel.instab.component.AutoResizeTextView;
import com.vallerel.instab.model.Notification;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.model.UserDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class LoginActivity extends Activity {
	public EditText 			registerName, registerEmail, registerPassword;
	public EditText				loginEmail, loginPassword;
	public Button 				registerButton, loginButton, forgotButton;
	public Button 				gotoEmailLoginButton, gotoRegisterButton, backButton1, backButton2;
    public AutoResizeTextView 	termsLabel1, policyLabel1;
    public AutoResizeTextView 	termsLabel2, policyLabel2;
    /**
     * Set by onSessionStateChange, the token from the open session and the id from the Graph "me"
     * request, then read by callFacebookLogin, so both must be set before it runs.
     */
    public String				fbUserIDStr, fbAccessTokenStr;
	public ViewFlipper 			viewFlipper;
	/**
	 * Non-null only after a crop was loaded; registration uses it only as a flag for whether to
	 * upload the file at picUri.
	 */
	public Bitmap 				profileBmp;
    public ImageView 			profilePhoto;
    /**
     * Request codes for startActivityForResult; onActivityResult passes any other code to the
     * active Facebook session, so a new code needs its own branch there.
     */
    final int 					GET_CONTENT = 0;
    final int 					PIC_CROP = 1;
    /**
     * Credentials of the email login in flight, kept here because the async success callback saves
     * them to IBCache; Facebook login sets both to null.
     */
    public String 				emailAddressStr = null;
    public String 				passwordStr = null;
    /**
     * Fixed external-storage file that the crop writes to and that the bitmap and the upload are
     * read from; set only when the photo is tapped.
     */
    private Uri 				picUri;
    /**
     * Image the user picked, used only as the crop input.
     */
    private Uri 				picSourceUri;
    /**
     * Built from the launch intent's extras; null when the activity was started without extras.
     */
    private Notification		notification = null;
    /**
     * One dialog shared by every request; each show replaces the reference, and every callback
     * dismisses the current one inside a try so a failed dismiss is ignored.
     */
    private ProgressDialog		pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginpage);
		
		//Initialize IBCache
        IBCache.init(getApplicationContext());
        
        //Log Google Analytics
        Util.setAnalyticsView(Constants.GA_LandingPage);
        
    	//Handle notification
    	handleNotification();
    	
		profileBmp = null;
		profilePhoto = (ImageView)findViewById(R.id.instaBChangeProfileImage);
		
		registerButton = (Button)findViewById(R.id.btnRegister);
		loginButton = (Button)findViewById(R.id.btnLogin);
		forgotButton = (Button)findViewById(R.id.forgotPasswordButton);
		gotoEmailLoginButton = (Button)findViewById(R.id.btnGoToEmailLogin);
		gotoRegisterButton = (Button)findViewById(R.id.btnGoToRegister);
		viewFlipper = (ViewFlipper)findViewById(R.id.loginViewFlipper);
		backButton1 = (Button)findViewById(R.id.btnBack);
		backButton2 = (Button)findViewById(R.id.btnBack2);
		
		registerName = (EditText)findViewById(R.id.registerNameText);
		registerEmail = (EditText)findViewById(R.id.registerUserNameText);
		registerPassword = (EditText)findViewById(R.id.registerPasswordText);
		loginEmail = (EditText)findViewById(R.id.loginUserNameText);
		loginPassword = (EditText)findViewById(R.id.loginPasswordText);
		
		termsLabel1 = (AutoResizeTextView)findViewById(R.id.termsLabel1);
	    policyLabel1 = (AutoResizeTextView)findViewById(R.id.privacyLabel1);
	    termsLabel2 = (AutoResizeTextView)findViewById(R.id.termsLabel2);
	    policyLabel2 = (AutoResizeTextView)findViewById(R.id.privacyLabel2);
		
	    termsLabel1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
	    policyLabel1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
	    termsLabel2.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
	    policyLabel2.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
	    
	    LoginButton authButton = (LoginButton)findViewById(R.id.authButton);
        // The Facebook button's result comes back through the else branch of onActivityResult, and
        // onResume replays the session state.
        authButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_friends", "user_birthday", "user_location"));
	    
        profilePhoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try {
			        // Every pick uses the same file name, so a new crop overwrites the previous
			        // one.
			        String imageFileName = Environment.getExternalStorageDirectory().toString();
			        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			        imageFileName = imageFileName + "/InstaBProfileRaw" + ".jpg";
			        picUri = Uri.fromFile(new File(imageFileName));

					Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
					intent.setType("image/*");
				    intent.putExtra("return-data", true);
					startActivityForResult(intent, GET_CONTENT);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		registerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Checks run in order name, email (non-empty and format), password; the first
				// failure shows an alert and returns before pd is shown.
				if (registerName.getText().toString() == null || registerName.getText().toString().length() == 0) {
					Util.showAlertDialog(LoginActivity.this, "Invalid Name", "Please enter a valid name. Thanks");
					return;
				}
				if (registerEmail.getText().toString() == null || registerEmail.getText().toString().length() == 0 || !Util.isValidEmailAddress(registerEmail.getText().toString())) {
					Util.showAlertDialog(LoginActivity.this, "Invalid Email", "Please enter a valid email address. Thanks");
					return;
				}				
				if (registerPassword.getText().toString() == null || registerPassword.getText().toString().length() == 0) {
					Util.showAlertDialog(LoginActivity.this, "Invalid Password", "Please enter a valid password. Thanks");
					return;
				}
				
				pd = ProgressDialog.show(LoginActivity.this, "" , "Please wait..", true, false);			
				// The photo is uploaded only when a crop produced a bitmap; picUri is passed
				// either way and stays null if the photo was never tapped.
				boolean withProfilePhoto = false;
				if (profileBmp != null)
					withProfilePhoto = true;

				InstaBAPI.register(registerEmail.getText().toString(), registerPassword.getText().toString(), registerName.getText().toString(), withProfilePhoto, picUri, new DataHandler<UserDTO>(UserDTO.class) {
					@Override
					public void onSuccess(UserDTO data) {
						// Registration goes on as an email login with the same credentials, and
						// that callback dismisses the pd still showing.
						callEmailLogin(registerEmail.getText().toString(), registerPassword.getText().toString());
					}

				    @Override
					public void onFailure(UserDTO data) {
				    	if (pd != null)
						{
							try {
								pd.dismiss();
							}
							catch (Exception e) {
							}
						}
				    	// Maps the server's error code to a message, and any other code or a null
				    	// code gets the generic alert.
				    	if (data.code != null && data.code.equalsIgnoreCase("API_USER_REGISTER_EMAIL_DUPLICATED")) {
							Util.showAlertDialog(LoginActivity.this, "Duplicate Email", "Email address already existed in our system. You can reset your password using Forgot Password if you need to retrieve your password. Thanks");
						} 
				    	else if (data.code != null && data.code.equalsIgnoreCase("API_USER_REGISTER_EMAIL_INVALID")) {
				    		Util.showAlertDialog(LoginActivity.this, "Invalid Email", "Please enter a valid email address. Thanks");
						}
						else {
							Util.showAlertDialog(LoginActivity.this, "Ops", "Something is wrong. Please kindly try again. Thanks");
						}				
					}
				});
			}
		});

		loginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Login only checks that the fields are non-empty, with no format check as
				// registration has.
				if (loginEmail.getText().toString() == null || loginEmail.getText().toString().length() == 0) {
					Util.showAlertDialog(LoginActivity.this, "Invalid Email", "Please enter a valid email address. Thanks");
					return;
				}		
				if (loginPassword.getText().toString() == null || loginPassword.getText().toString().length() == 0) {
					Util.showAlertDialog(LoginActivity.this, "Invalid Password", "Please enter a valid password. Thanks");
					return;
				}
				
				pd = ProgressDialog.show(LoginActivity.this, "" , "Please wait..", true, false);			
				callEmailLogin(loginEmail.getText().toString(), loginPassword.getText().toString());
			}
		});

		forgotButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Forgot password reuses the login page's email field, so it only works from that
				// page.
				if (loginEmail.getText().toString() == null || loginEmail.getText().toString().length() == 0) {
					Util.showAlertDialog(LoginActivity.this, "Invalid Email", "Please enter a valid email address. Thanks");
					return;
				}				
				
				pd = ProgressDialog.show(LoginActivity.this, "" , "Please wait..", true, false);			
				callForgotPassword(loginEmail.getText().toString());
			}
		});		

		backButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Both back buttons step the flipper one child back to the previous page.
				viewFlipper.showPrevious();
			}
		});	
		
		backButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				viewFlipper.showPrevious();
			}
		});	

		gotoEmailLoginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Logs the analytics screen before the flipper moves one child forward.
				Util.setAnalyticsView(Constants.GA_LoginPage);
				
				viewFlipper.showNext();
			}
		});	

		gotoRegisterButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Util.setAnalyticsView(Constants.GA_RegisterPage);
				
				viewFlipper.showNext();
			}
		});	

		// Auto-login when both stored values are non-empty, for example after an earlier email
		// login saved them through saveUserData; it goes through the same path as the login
		// button.
		if (IBCache.getString("EMAIL_ADDRESS_PREF").length() > 0 && IBCache.getString("PASSWORD_PREF").length() > 0) {
			pd = ProgressDialog.show(LoginActivity.this, "" , "Please wait..", true, false);
			callEmailLogin(IBCache.getString("EMAIL_ADDRESS_PREF"), IBCache.getString("PASSWORD_PREF"));
		}
	}
	
	@Override
    public void onResume() {
		// Replays a Facebook session that is already opened or closed, so a login finished while
		// this activity was in the background still reaches onSessionStateChange.
		super.onResume();
	    
        //Check if facebook login
    	Session s = Session.getActiveSession();
		if (s != null && (s.isOpened() || s.isClosed()) ) {
	        onSessionStateChange(s, s.getState(), null);
	    }
    }	
    
    //--Handle Privacy Policy
    public void onClickPrivacyPolicy(View v) {
		Intent i = new Intent(this, BrowserActivity.class);
		i.putExtra("url", "http://www.babycare.example/terms/policy.html");
		startActivity(i);
    }    
    
    //--Handle Terms Of Use
    public void onClickTermsOfUse(View v) {
		Intent i = new Intent(this, BrowserActivity.class);
		i.putExtra("url", "http://www.babycare.example/terms/terms.html");
		startActivity(i);
    }    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// Two-step photo flow: GET_CONTENT gives a source image that goes to performCrop, and
    	// PIC_CROP means the cropped file at picUri is ready.
    	if (requestCode == GET_CONTENT) {
	        if (resultCode == RESULT_OK) { 
	    		try {
		            // Any exception here, including a result with no data intent, ends in the
		            // alert and no crop.
		            picSourceUri = data.getData();
		
		            //Perform cropping action here
		            performCrop();
	    		}
	    		catch (Exception e) {
	    			e.printStackTrace();
	    			Util.showAlertDialog(LoginActivity.this, "Opss", "Sorry, please kindly choose photo that is store locally on your phone. Thanks");
	    		}
	        }
    	}
    	else if (requestCode == PIC_CROP) {
	        if (resultCode == RESULT_OK) {
	        	// Reset first so a failed load leaves profileBmp null and registration skips the
	        	// upload.
	        	profileBmp = null;
	        	try {
	        		//Load the cropped image into the profile photo
			   	    profileBmp = MediaStore.Images.Media.getBitmap(getContentResolver(), picUri);			   	    
			   	    profilePhoto.setImageBitmap(profileBmp);	   	 			   	   	    	
	            } catch (FileNotFoundException e1) {
					e1.printStackTrace();
					Util.showAlertDialog(LoginActivity.this, "Opss", "Sorry, please kindly choose photo that is store locally on your phone. Thanks");
	            } catch (IOException e1) {
	            	e1.printStackTrace();
	            	Util.showAlertDialog(LoginActivity.this, "Opss", "Sorry, please kindly choose photo that is store locally on your phone. Thanks");
	            } catch (Exception e) {
	    			e.printStackTrace();
	    			Util.showAlertDialog(LoginActivity.this, "Opss", "Sorry, please kindly choose photo that is store locally on your phone. Thanks");
	    		}
	        }
    	} else {
    		// Any other request code is taken as the Facebook login result so the SDK can finish
    		// opening the session.
    		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    	}
    }
    
    //--Perform Crop
    private void performCrop(){
        // Asks for a square 1:1 crop scaled to 600x600 and written straight to picUri instead of
        // returned in the intent; if no app handles the crop action, a toast is shown and the
        // profile photo is unchanged.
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
	    	//write the cropped image to picUri instead of returning data
	    	cropIntent.putExtra("output", picUri);
	    	cropIntent.putExtra("return-data", false);
	    	//start the activity - we handle returning in onActivityResult
	        startActivityForResult(cropIntent, PIC_CROP);
        }
        catch(ActivityNotFoundException anfe){
    		String errorMessage = "Whoops - your device doesn't support the crop action!";
    		Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
    		toast.show();
        }
    }
    
    //--Call email login
    private void callEmailLogin(String username, String password) {
    	// Stored in fields because the success callback saves them to IBCache.
    	emailAddressStr = username;
    	passwordStr = password;
    	
    	InstaBAPI.login(username, password, new DataHandler<UserDTO>(UserDTO.class) {
			@Override
			public void onSuccess(UserDTO data) {
				if (pd != null)
				{
					try {
						pd.dismiss();
					}
					catch (Exception e) {
					}
				}
				
				//Check local client version against minimum API version
				if (!Util.isAPIValid(Constants.clientVersion, data.apiMinVersion)) {
					final ContextThemeWrapper ctw = new ContextThemeWrapper(LoginActivity.this, android.R.style.Theme_Holo_Light_Dialog);			
					final AlertDialog.Builder dialogResult = new AlertDialog.Builder(ctw);
					dialogResult.setTitle("Update Required");
					dialogResult.setIcon(R.drawable.ic_launcher);
					dialogResult.setMessage("Newer version is now available on Google Play Store. Please kindly update to latest version before login. Thanks");
					dialogResult.setNeutralButton("Ok",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogResult, int id) {				
					    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.vallerel.instab"));
					    	startActivity(browserIntent);
							dialogResult.dismiss();
						}
					});
					dialogResult.show();				
				}
				else {
					//Save credential
					IBCache.saveUserData(data, emailAddressStr, passwordStr);
					
					//Validate usercountry and baby profile
					if (IBCache.getUserCountryCode().length() == 0) {
						Intent i = new Intent(LoginActivity.this, CountrySettingFragment.class);
						i.putExtra("firstTimer", true);
						startActivity(i);
						
						// Finishing keeps Back from returning to the login screen once signed in.
						finish();
					}
					else if (IBCache.getString("BABY_ID_PREF").length() == 0) {
						Intent i = new Intent(LoginActivity.this, BabyProfileFragment.class);
						i.putExtra("firstTimer", true);
						startActivity(i);
						
						finish();
					}
					else {
						Intent i = new Intent(LoginActivity.this, MainActivity.class);
				    	// Only the main screen receives the notification extras; the setup screens
				    	// do not.
				    	if (notification != null) {
				    		i.putExtra("actionType", notification.actionType);
					    	i.putExtra("oid", notification.oid);
					    	i.putExtra("url", notification.url);
					    	i.putExtra("msg", notification.msg);
					    	i.putExtra("title", notification.title);
				    	}
						startActivity(i);
						
						finish();
					}
				}
			}

		    @Override
			public void onFailure(UserDTO data) {
		    	if (pd != null)
				{
					try {
						pd.dismiss();
					}
					catch (Exception e) {
					}
				}
		    	// Only the bad-credentials code gets its own message, and every other failure
		    	// shows the generic alert.
		    	if (data.code != null && data.code.equalsIgnoreCase("API_AUTH_LOGIN_USER_BAD_CREDENTIALS")) {
					Util.showAlertDialog(LoginActivity.this, "Invalid", "Please enter valid Email address and Password");
				}
				else {
					Util.showAlertDialog(LoginActivity.this, "Ops", "Something is wrong. Please kindly try again. Thanks");
				}
			}
		});	
    }
    
    //--Call facebook login
    private void callFacebookLogin() {
    	// Cleared so that no email or password is kept for a Facebook user; the success path saves
    	// the Facebook id and token instead.
    	emailAddressStr = null;
    	passwordStr = null;
    	
    	// Requires fbUserIDStr and fbAccessTokenStr, which onSessionStateChange sets before
    	// calling here.
    	InstaBAPI.facebookLogin(fbUserIDStr, fbAccessTokenStr, new DataHandler<UserDTO>(UserDTO.class) {
			@Override
			public void onSuccess(UserDTO data) {
				if (pd != null)
				{
					try {
						pd.dismiss();
					}
					catch (Exception e) {
					}
				}
				
				//Check local client version against minimum API version
				if (!Util.isAPIValid(Constants.clientVersion, data.apiMinVersion)) {
					final ContextThemeWrapper ctw = new ContextThemeWrapper(LoginActivity.this, android.R.style.Theme_Holo_Light_Dialog);			
					final AlertDialog.Builder dialogResult = new AlertDialog.Builder(ctw);
					dialogResult.setTitle("Update Required");
					dialogResult.setIcon(R.drawable.ic_launcher);
					dialogResult.setMessage("Newer version is now available on Google Play Store. Please kindly update to latest version before login. Thanks");
					dialogResult.setNeutralButton("Ok",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogResult, int id) {				
					    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.vallerel.instab"));
					    	startActivity(browserIntent);
							dialogResult.dismiss();
						}
					});
					dialogResult.show();				
				}
				else {
					//Save credential
					IBCache.saveUserDataForFacebook(data, fbUserIDStr, fbAccessTokenStr);
					
					//Validate usercountry and baby profile
					if (IBCache.getUserCountryCode().length() == 0) {
						Intent i = new Intent(LoginActivity.this, CountrySettingFragment.class);
						i.putExtra("firstTimer", true);
						startActivity(i);
						
						finish();
					}
					else if (IBCache.getString("BABY_ID_PREF").length() == 0) {
						Intent i = new Intent(LoginActivity.this, BabyProfileFragment.class);
						i.putExtra("firstTimer", true);
						startActivity(i);
						
						finish();
					}
					else {
						Intent i = new Intent(LoginActivity.this, MainActivity.class);
				    	if (notification != null) {
				    		i.putExtra("actionType", notification.actionType);
					    	i.putExtra("oid", notification.oid);
					    	i.putExtra("url", notification.url);
					    	i.putExtra("msg", notification.msg);
					    	i.putExtra("title", notification.title);
				    	}
						startActivity(i);
						
						finish();
					}
				}
			}

		    @Override
			public void onFailure(UserDTO data) {
		    	if (pd != null)
				{
					try {
						pd.dismiss();
					}
					catch (Exception e) {
					}
				}
		    	
				Util.showAlertDialog(LoginActivity.this, "Ops", "Something is wrong. Please kindly try again. Thanks");

		    	// Closes the session and clears its token after a failed login, so the next
		    	// attempt starts a fresh Facebook login.
		    	try {
			    	Session s = Session.getActiveSession();
		        	if (s != null)
		        		s.closeAndClearTokenInformation();		    		
		    	}
		    	catch (Exception e) {
		    		e.printStackTrace();
		    	}				
			}
		});	
    }    
    
    //--Call forgot password
    private void callForgotPassword(String email) {    		
    	// A success shows only a confirmation; the user stays on the login page.
    	InstaBAPI.forgotPassword(email, new DataHandler<StatusDTO>(StatusDTO.class) {
			@Override
			public void onSuccess(StatusDTO data) {
				if (pd != null)
				{
					try {
						pd.dismiss();
					}
					catch (Exception e) {
					}
				}

				Util.showAlertDialog(LoginActivity.this, "Done", "An email had been sent to your email address. Please kindly check your email on steps how to retrieve your password. Thanks");
			}

		    @Override
			public void onFailure(StatusDTO data) {
		    	if (pd != null)
				{
					try {
						pd.dismiss();
					}
					catch (Exception e) {
					}
				}
		    	// Two failure codes get specific messages, and any other code or a null code gets
		    	// the generic alert.
		    	if (data.code != null && data.code.equalsIgnoreCase("API_AUTH_LOGIN_USER_BAD_CREDENTIALS")) {
					Util.showAlertDialog(LoginActivity.this, "Invalid Email", "Please enter a valid email address. Thanks");
				}
		    	else if (data.code != null && data.code.equalsIgnoreCase("API_USER_FORGOTPASSWORD_USER_NOT_FOUND")) {
					Util.showAlertDialog(LoginActivity.this, "Invalid Email", "That e-mail address doesn't have an associated user account. Are you sure you've registered?");
				}
				else {
					Util.showAlertDialog(LoginActivity.this, "Ops", "Something is wrong. Please kindly try again. Thanks");
				}
			}
		});	    	
    }
    
    //--Handle facebook callback
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session,
                SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };
    
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        // Only an opened session does anything; a closed one is ignored here.
        if (state.isOpened()) {
        	fbAccessTokenStr = session.getAccessToken();
        	
    		// This pd stays up across two async calls, the Graph "me" request and then the server
    		// login, and is dismissed by the callFacebookLogin callbacks.
    		pd = ProgressDialog.show(LoginActivity.this, "" , "Please wait..", true, false);					
    		Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {	
    		      @Override
    		      public void onCompleted(GraphUser user, Response response) {
    		        // The user id is needed for the server login, so a null user only dismisses
    		        // the dialog and starts no login.
    		        if (user != null) {
    		        	fbUserIDStr = user.getId();
    		        	callFacebookLogin();
    		        }
    		        else {
    		        	pd.dismiss();
    		        }
    		      }
    		});
        } else if (state.isClosed()) {
        }
    }
    
    //-- Retrieve handle notification
    public void handleNotification() {
    	// Any non-null extras bundle creates a Notification; keys that are missing leave their
    	// fields null, and those nulls are then passed on to MainActivity.
    	notification = null;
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
}
