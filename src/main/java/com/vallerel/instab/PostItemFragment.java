/*
 * Runs the screen for posting an item for sale. Touching the photo opens a content picker, and the
 * picked image goes to the system crop activity, which writes a 600x600 square to picUri; that
 * file is then loaded into saleBmp and shown in both image views. The age buttons open
 * NumberPickerFragment, which writes fromAge or toAge back into this activity. The Facebook button
 * gets publish_actions permission and keeps the session token in fbToken. The sale menu item
 * validates the inputs, saves the photo booth view to a file, uploads it, then creates the product
 * with the returned photo id under one progress dialog, and finishes with RESULT_OK.
 */
package com.vallerel.instab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Extends FragmentActivity so that getSupportFragmentManager can show the support DialogFragment
 * used for age picking.
 */
public class PostItemFragment extends FragmentActivity 
{
	
	/**
	 * True only after the publish permission is confirmed; in that state fbToken holds the session
	 * access token that createProduct sends, and toggling off resets it to empty.
	 */
	public boolean isShareFacebook = false;
	public String fbToken = "";

	public EditText postInput, titleInput, priceInput;
	public Button fromAgeButton, toAgeButton, shareFacebookButton;
	public ImageView imageView, boothImageView;
	public RelativeLayout photoBoothView;
	/**
	 * picUri is a fixed file on external storage that the crop activity writes to and
	 * onActivityResult reads back; picSourceUri is the picked image handed to the crop.
	 */
	private Uri picUri, picSourceUri;
	public String story = "", title = "", price = "";
	/**
	 * Set by the upload success callback, then read by createProduct.
	 */
	public long photoID = 0;
	/**
	 * Tells the shared NumberPickerFragment, through its arguments, which bound it edits: 0 for the
	 * "from" age, 1 for the "to" age.
	 */
	public int ageFlag = 0;
	
	public Bitmap saleBmp = null; 
	/**
	 * A value of -1 means no age chosen yet, which getReadyToPost rejects; the picker sets a month
	 * count from 0 to 99.
	 */
	public int fromAge = -1; 
	public int toAge = -1;
	
	/**
	 * Created in getReadyToPost and dismissed on each end of the upload and create chain.
	 */
	private ProgressDialog pd;
	
	/**
	 * Request codes for onActivityResult; results with any other code are handed to the active
	 * Facebook session.
	 */
	final int GET_CONTENT = 0;
	final int PIC_CROP = 1;
	
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
    /**
     * Set when a publish permission request is sent, and cleared by onSessionStateChange once an
     * updated token carries the permission.
     */
    private boolean pendingPublishReauthorization = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);    
        // Has to run before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.fragment_post_item);
        
        Util.setAnalyticsView(Constants.GA_ProductPost);
        
        // Shows the up arrow, whose android.R.id.home selection finishes the activity in
        // onOptionsItemSelected.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Back"); 
        
        fromAgeButton = (Button) findViewById(R.id.saleFromAgeButton);
        toAgeButton = (Button) findViewById(R.id.saleToAgeButton);
        shareFacebookButton = (Button) findViewById(R.id.saleShareFacebookButton);
        postInput = (EditText) findViewById(R.id.salePostInput);
        priceInput = (EditText) findViewById(R.id.salePriceInput);
        titleInput = (EditText) findViewById(R.id.saleTitleInput);
        imageView = (ImageView) findViewById(R.id.salePostPhoto);
        photoBoothView = (RelativeLayout) findViewById(R.id.salePhotoBoothView);
        boothImageView = (ImageView) findViewById(R.id.salePhoto);
        
        imageView.setOnTouchListener(new OnTouchListener()
        {
			@SuppressLint("SimpleDateFormat")
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Dropping focus fires the focus listener below, which hides the soft keyboard
				// before the picker opens.
				postInput.clearFocus();
		    	
		    	String path = Environment.getExternalStorageDirectory().toString();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String timeStamp = dateFormat.format(new Date());            
                // Always the same file name, so each new crop overwrites the previous raw image.
                String imageFileName = path + "/InstaBSaleRaw.jpg";
                picUri = Uri.fromFile(new File(imageFileName));
                
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                intent.setType("image/*");
                intent.putExtra("return-data", true);
                startActivityForResult(intent, GET_CONTENT);
                
				// Returning false leaves the touch event unconsumed by this listener.
				return false;
			}
        });
        
        fromAgeButton.setOnClickListener(new OnClickListener() 
        {			
			@Override
			public void onClick(View view) 
			{
				try 
				{					
					// Clearing focus here hides the keyboard before the dialog appears.
					postInput.clearFocus();
					priceInput.clearFocus();
					titleInput.clearFocus();
					
					// Handed to the dialog in its arguments, which it reads when it builds its title
					// and again when Ok is pressed.
					ageFlag = 0;
					DialogFragment newFragment = new NumberPickerFragment();
					Bundle args = new Bundle();
					args.putInt("ageFlag", ageFlag);
					newFragment.setArguments(args);
                    newFragment.show(getSupportFragmentManager(), "numberPicker");
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}							
			}
		});
        
        toAgeButton.setOnClickListener(new OnClickListener() 
        {			
			@Override
			public void onClick(View view) 
			{
				try 
				{					
					postInput.clearFocus();
					priceInput.clearFocus();
					titleInput.clearFocus();
					
					ageFlag = 1;
					DialogFragment newFragment = new NumberPickerFragment();
					Bundle args = new Bundle();
					args.putInt("ageFlag", ageFlag);
					newFragment.setArguments(args);
                    newFragment.show(getSupportFragmentManager(), "numberPicker");
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}							
			}
		});
        
		shareFacebookButton.setOnClickListener(new OnClickListener() 
		{			
			@Override
			public void onClick(View view) 
			{
				try 
				{	
					postInput.clearFocus();					
					
					// Works as a toggle: a second press turns sharing off and restores the
					// button's unselected look.
					if (isShareFacebook)
					{
						fbToken = "";
						isShareFacebook = false;
						shareFacebookButton.setTextColor(getResources().getColor(R.color.instaB_blue));
						shareFacebookButton.setBackgroundResource(R.drawable.instab_button_reverse);
					}
					else
					{
						// May finish asynchronously, through a login or a permission request whose
						// outcome arrives in onActivityResult and onResume.
						getFacebookPublish();
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}							
			}
		});
		
		postInput.setOnFocusChangeListener(new OnFocusChangeListener() 
		{
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) 
		    {
		        // Only focus loss matters; gaining focus leaves the keyboard to the system.
		        if (!hasFocus) 
		        {
		        	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		        	imm.hideSoftInputFromWindow(postInput.getWindowToken(), 0);
		        }
		    }
		});                
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
	{
        getMenuInflater().inflate(R.menu.productmenu, menu);
        return super.onCreateOptionsMenu(menu);
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        // Stays true for the items handled here; any other item's result comes from the
        // superclass.
        boolean bReturn = true;
        
        switch (item.getItemId()) 
        {
            case android.R.id.home:
                finish();
                break;
     
            case R.id.action_sale:
            	getReadyToPost();
                break;     
                
            default:
                bReturn = super.onOptionsItemSelected(item);
                break;
        }    
        return bReturn;
    }
    
    @SuppressLint("NewApi") 
	public void getReadyToPost()
    {
    	// The checks run in order and stop at the first failure with an alert, so the photo is
    	// checked only after all text fields and ages pass.
    	if (postInput.getText() == null || postInput.getText().toString().length() == 0)
    	{
    		Util.showAlertDialog(PostItemFragment.this, "Ops", "Kindly put some description for your item. Thanks");
    	}
    	else if (titleInput.getText() == null || titleInput.getText().toString().length() == 0)
    	{
    		Util.showAlertDialog(PostItemFragment.this, "Ops", "Kindly put a title for your item. Thanks");
    	}
    	else if (priceInput.getText() == null || priceInput.getText().toString().length() == 0)
    	{
    		Util.showAlertDialog(PostItemFragment.this, "Ops", "Kindly put your best price. Thanks");
    	}
    	else if (fromAge < 0 || toAge < 0)
		{
			Util.showAlertDialog(PostItemFragment.this, "Ops", "Kindly select the suitable age range for your item. Thanks");
		}
    	else if (fromAge >= toAge)
    	{
    		Util.showAlertDialog(PostItemFragment.this, "Ops", "Kindly select a valid suitable age range for your item. Thanks");
    	}
    	else 
		{    		
			story = postInput.getText().toString();
			title = titleInput.getText().toString();
			price = priceInput.getText().toString();
			
			// saleBmp is non-null only after a crop result was loaded in onActivityResult.
			if (saleBmp != null)
			{
				try 
				{
					// The dialog cannot be cancelled. It stays up through both the upload and
					// createProduct, and every failure path and the final success path dismiss it.
					pd = ProgressDialog.show(PostItemFragment.this, "", "Please wait..", true, false);
					
					//Take screenshot of photo booth, to be uploaded
					String path = Environment.getExternalStorageDirectory().toString();
					// The snapshot goes under the "InstaB Photos" folder of external storage,
					// named with a timestamp down to the second.
					Util.createDirIfNotExists("InstaB Photos");
					
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
					String timeStamp = dateFormat.format(new Date());
					
					File file = new File(path, "/InstaB Photos/instab_"+timeStamp+".png");
					OutputStream fOut = new FileOutputStream(file);
					
					// Captures the photo booth layout, which shows saleBmp in boothImageView, then
					// scales it to 600x600 and writes it at quality 90.
					Bitmap screenshotBitmap = Util.getBitmapFromView(photoBoothView);
					
					screenshotBitmap = Bitmap.createScaledBitmap(screenshotBitmap, 600, 600, false);
					screenshotBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);					
					
					fOut.flush();
					fOut.close();
					
					// Only the snapshot is recycled; saleBmp is still shown in the views and is
					// recycled in onDestroy.
					screenshotBitmap.recycle();
					screenshotBitmap = null;						
					
					// Uploading starts a chain. On success the returned id feeds createProduct,
					// which ends the screen.
					uploadImage(Uri.fromFile(file));	
				} 
				catch (Exception e) 
				{
					// Reached by errors while writing the file or starting the upload; upload
					// failures that arrive later go to the handler's onFailure.
					e.printStackTrace();
										
					if (pd != null)
					{
						try 
						{
							pd.dismiss();
						} 
						catch (Exception ex) {}
					}
					
					Util.showAlertDialog(PostItemFragment.this, "Ops", "Something is wrong. Please kindly try again. Thanks");
				}
			}
			else
			{
				Util.showAlertDialog(PostItemFragment.this, "Ops", "Kindly select a photo for you item. Thanks");
			}
		} 
    }
    
    private void uploadImage(Uri bitmapUri)
    {    	
    	// The response is read as a StatusDTO; on success its id becomes photoID.
    	InstaBAPI.uploadImage(bitmapUri, new DataHandler<StatusDTO>(StatusDTO.class) 
		{
			@Override
			public void onSuccess(StatusDTO data) 
			{
				// createProduct reads this field, so it has to be set first.
				photoID = data.id;
				System.out.println("photo id : "+photoID);
				createProduct();
			}

			@Override
			public void onFailure(StatusDTO data) 
			{
				// Dismissal is wrapped in try because the dialog may already be gone, and errors
				// there are ignored.
				if (pd != null)
				{
					try 
					{
						pd.dismiss();
					} 
					catch (Exception e) {}
				}
				
				Util.showAlertDialog(PostItemFragment.this, "Ops", "Something is wrong. Please kindly try again. Thanks");
			}
			
			// Upload progress is not shown; the indeterminate dialog stays up instead.
			@Override
			public void onProgress(double progress) 
			{
				
			}
		});
    }
    
    private void createProduct()
    {
    	// fbToken is sent as-is, so it is empty when sharing was never turned on or was turned
    	// off.
    	InstaBAPI.createProduct(photoID, story,
				title, price, fromAge, toAge, fbToken,
				new DataHandler<StatusDTO>(StatusDTO.class) 
		{
			@Override
			public void onSuccess(StatusDTO data) 
			{
				if (pd != null)
				{
					try 
					{
						pd.dismiss();
					} 
					catch (Exception e) {}
				}
				
				Intent intent = new Intent();
		        
		        // When this activity is embedded in a parent, the result is set on the parent
		        // instead.
		        if (getParent() == null) 
				{
		            setResult(Activity.RESULT_OK, intent);
		        } 
				else
				{
		            getParent().setResult(Activity.RESULT_OK, intent);
		        }
		        finish();	
			}

			@Override
			public void onFailure(StatusDTO data) 
			{
				if (pd != null)
				{
					try 
					{
						pd.dismiss();
					} 
					catch (Exception e) {}
				}
				
				// Only this one error code shows the server's error text; every other failure,
				// including a null response, gets the generic message.
				if(data!=null && data.code!=null &&  data.code.equalsIgnoreCase("API_PRODUCT_CREATE_PRODUCT_COUNT_MAX"))
			    {
					Util.showAlertDialog(PostItemFragment.this, "Ops", data.error);		            
			    }
			    else
			    {
			    	Util.showAlertDialog(PostItemFragment.this, "Ops", "Something is wrong. Please kindly try again. Thanks");
			    }		
			}
		});
    }
    
    /**
     * A static class, so the framework can make it anew when the activity is recreated. ageFlag
     * comes in its arguments; it writes the activity's fromAge or toAge and age button.
     */
    @SuppressLint("ValidFragment") 
    public static class NumberPickerFragment extends DialogFragment implements NumberPicker.OnValueChangeListener
    {
    	public String[] values = null;
    	
    	@SuppressWarnings("deprecation") 
    	@SuppressLint("NewApi") 
    	@Override
        public Dialog onCreateDialog(Bundle savedInstanceState) 
    	{
    		// Cast to the host activity, so this dialog only works when PostItemFragment shows it.
    		final PostItemFragment post = (PostItemFragment) getActivity();
    		// getArguments is expected to carry ageFlag, which both age buttons always set before
    		// showing the dialog.
    		final int ageFlag = getArguments().getInt("ageFlag");
    		ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Panel);
    		
    		final AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
    		   
		    // Inflate the layout for the dialog
		    LayoutInflater inflater = getActivity().getLayoutInflater();
		   
		    View DialogView = inflater.inflate(R.layout.numberpickerview, null);
		   
		    String title = "";
		    
		    final NumberPicker np = (NumberPicker) DialogView.findViewById(R.id.numberpicker);
		    
		    // Both branches build the same 100 labels and range 0..99; only the title differs.
		    if (ageFlag == 0)
			{
		    	title = "From month";
		    	values = new String[100];
			    np.setMinValue(0);
			    np.setMaxValue(99);			    
			    
			    for (int i = 0; i < values.length; i++)
			    {
			    	// The label index equals the picker value, so picking 12 shows "12 month" and
			    	// stores 12.
			    	values[i] = Integer.toString(i)+" month";
			    }
			}
			else if (ageFlag == 1)
			{
				title = "To month";
				values = new String[100];
			    np.setMinValue(0);
			    np.setMaxValue(99);			    
			   
			    for (int i = 0; i < values.length; i++)
			    {
			    	values[i] = Integer.toString(i)+" month";
			    }
			}
		    
		    // setDisplayedValues needs as many entries as the range holds, here 100 for values 0
		    // to 99.
		    np.setDisplayedValues(values);
		    np.setWrapSelectorWheel(false);
		   
		    builder.setTitle(title)		    	
		           .setView(DialogView)
		           .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
		           {
		               @Override
		               public void onClick(DialogInterface dialog, int id) 
		               {	            	   
		            	   // getValue gives the selected value, which is also the index into
		            	   // values used for the button text.
		            	   int position = np.getValue();	            	   
		            	   
		            	   if(ageFlag ==0)
		            	   {
		            		   System.out.println("from age = "+position);
		            		   post.fromAge = position;
		            		   post.fromAgeButton.setText(values[position]);		            		   
		            	   }
		            	   else if(ageFlag ==1)
		            	   {
		            		   System.out.println("to age = "+position);
		            		   post.toAge = position;
		            		   post.toAgeButton.setText(values[position]);
		            	   }
		               }
		           })
		           .setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
		           {
		               @Override
		               public void onClick(DialogInterface dialog, int id) 
		               {		            		            	   
		            	   
		               }
		           });
		   
		    return builder.create();
    	}

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) 
		{
			
		}    	
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        if (requestCode == GET_CONTENT) 
        {
        	if (resultCode == Activity.RESULT_OK) 
        	{
        		try 
        		{        			
        			// A null result intent throws here and lands in the catch, which shows the
        			// local photo message.
        			picSourceUri = data.getData();
    				performCrop();
			    } 
        		catch (Exception e) 
			    {
			    	e.printStackTrace();
			    	
			    	Util.showAlertDialog(PostItemFragment.this, "Opss", "Sorry, please kindly choose photo that is store locally on your phone. Thanks");
			    }
        	}
        }
        else if (requestCode == PIC_CROP) 
     	{
     		if (resultCode == Activity.RESULT_OK) 
     		{		     			
     			try 
     			{	
					// Cleared first, so if loading fails saleBmp stays null and getReadyToPost
					// will ask for a photo again.
					saleBmp = null;
     				// Reads the cropped image from picUri, the file the crop activity was told to
     				// write.
     				saleBmp = android.provider.MediaStore.Images.Media.getBitmap(
     						getContentResolver(), picUri);
					
					imageView.setImageBitmap(saleBmp);
					boothImageView.setImageBitmap(saleBmp);
     			} 
     			catch (FileNotFoundException e) 
     			{
     				// For these two exceptions only a stack trace is logged, with no alert to the
     				// user.
     				e.printStackTrace();
     			} 
     			catch (IOException e) 
     			{
     				e.printStackTrace();
     			}
        		catch (Exception e) 
			    {
			    	e.printStackTrace();
			    	
			    	Util.showAlertDialog(PostItemFragment.this, "Opss", "Sorry, please kindly choose photo that is store locally on your phone. Thanks");
			    }
     		}
     	}
        else
        {
        	// Covers the login and permission requests started by getFacebookPublish, whose
        	// results come back with other request codes.
        	if (Session.getActiveSession() != null)
        	{
        		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        	}
        }
        
        // Runs for every request code, after the branch above.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
  //Perform the crop operation
    private void performCrop()
    {
  	 	try
  	 	{
	        //call the standard crop action intent (the user device may not support it)
	        Intent cropIntent = new Intent("com.android.camera.action.CROP"); 
	            //indicate image type and Uri
	        cropIntent.setDataAndType(picSourceUri, "image/*");
	            //set crop properties
	        cropIntent.putExtra("crop", "true");
	            //indicate aspect of desired crop ratio
	        cropIntent.putExtra("aspectX", 1);
	        cropIntent.putExtra("aspectY", 1);
	            //indicate output X and Y
	        cropIntent.putExtra("outputX", 600);
	        cropIntent.putExtra("outputY", 600);
	        
	        // The cropped image is written to picUri rather than returned in the intent, which is
	        // why return-data is false.
	        cropIntent.putExtra("output", picUri);
	        
	        cropIntent.putExtra("return-data", false);
	            
	        // Its result comes back to onActivityResult under PIC_CROP.
	        startActivityForResult(cropIntent, PIC_CROP);
         }
         catch(ActivityNotFoundException anfe)
         {
  	         //display an error message
  	         String errorMessage = "Whoops - your device doesn't support the crop action!";
  	         Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
  	         toast.show();
         }
    }
    
    @Override
	public void onBackPressed()
	{
	    // Ignore the back key
	}
    
    @Override
	protected void onDestroy() 
	{	
		// If saleBmp was never set, the recycle call throws a NullPointerException, which the
		// catch logs.
		super.onDestroy();
		System.out.println("Recycle Bitmap in PostView");
		try 
		{
			saleBmp.recycle();
        }
        catch(Exception ex) 
        {
        	ex.printStackTrace();
        }
	}
    
    public void getFacebookPublish()
    {				
		// Three paths: no session opens one and retries, a session without the permission asks for
		// it, and a session with it turns sharing on at once.
		Session session = Session.getActiveSession();
		if (session != null) 
		{
	        List<String> permissions = session.getPermissions();
	        if (!isSubsetOf(PERMISSIONS, permissions)) 
	        {
	            // The flag lets onSessionStateChange finish the toggle when the updated token
	            // arrives.
	            pendingPublishReauthorization = true;
	            Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(this, PERMISSIONS);
	            session.requestNewPublishPermissions(newPermissionsRequest);
	            
	            return;
	        }
	        else
	        {
	        	isShareFacebook = true;
				shareFacebookButton.setTextColor(Color.WHITE);
				shareFacebookButton.setBackgroundColor(getResources().getColor(R.color.instaB_blue));
				fbToken = session.getAccessToken();
	        }
	    }
		else
		{
			// Opening with the login UI allowed; once the session opens, the callback calls this
			// method again so the permission check runs on the new session.
			Session.openActiveSession(this, true, new Session.StatusCallback() 
			{
				@Override	
				public void call(Session session, SessionState state, Exception exception) 
				{
					if (session.isOpened())
					{
						getFacebookPublish();
					}							
			    }
			});
		}
	}
    
    /**
     * Returns true for an empty subset; on the first missing element it returns false without
     * checking the rest.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) 
    {
        for (String string : subset) 
        {
            if (!superset.contains(string)) 
            {
                return false;
            }
        }
        return true;
    }    
    
    /**
     * Passes every state change to onSessionStateChange.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() 
	{
        @Override
        public void call(Session session, SessionState state, Exception exception) 
        {
        	onSessionStateChange(session, state, exception);
        }
    };
    
    private void onSessionStateChange(Session session, SessionState state, Exception exception) 
	{
        if (state.isOpened()) 
        {
            // Check for an OPENED_TOKEN_UPDATED session with pending publish permissions.
            List<String> permissions = session.getPermissions();
    		
            // All three must hold, so a plain OPENED state or a token update without
            // publish_actions leaves sharing off.
            if (pendingPublishReauthorization && state.equals(SessionState.OPENED_TOKEN_UPDATED) && 
            		isSubsetOf(PERMISSIONS, permissions)) 
            {
                pendingPublishReauthorization = false;
				
				// Same effect as the direct path in getFacebookPublish: the button looks selected
				// and the token is kept for createProduct.
				isShareFacebook = true;
				shareFacebookButton.setTextColor(Color.WHITE);
				shareFacebookButton.setBackgroundColor(getResources().getColor(R.color.instaB_blue));
				fbToken = session.getAccessToken();
            }        
        } 
        else if (state.isClosed()) 
        {
        }
    }    
    
    @Override
    public void onResume() 
    {
        super.onResume();
        
        // Checks the session again each time the activity resumes, for example after returning
        // from the Facebook permission screen.
        Session session = Session.getActiveSession();
        
        // Sessions that are neither open nor closed are skipped until a later resume.
        if (session != null && (session.isOpened() || session.isClosed())) 
        {
            onSessionStateChange(session, session.getState(), null);        
        }
    }
}
