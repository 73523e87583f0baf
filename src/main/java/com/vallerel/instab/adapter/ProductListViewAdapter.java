/*
 * Renders a list of product posts as animated rows and handles every action a user can take on a
 * row. getView builds a fresh row for each ProductDTO, fills it with seller, caption, price, like
 * and offer counts and images, and wires its click handlers. Opening a product for an offer goes
 * through the shared StaticData.selectedProductForOffer field, so that field is set before the
 * activity starts. Rows slide and scale into place the first time a position appears while
 * scrolling down, with a duration taken from the scroll listener's speed. showMoreOptionDialog
 * offers close and share to the post's owner, and a report reason list to anyone else.
 */
package com.vallerel.instab.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallerel.instab.ExtraProfileActivity;
import com.vallerel.instab.OfferFragment;
import com.vallerel.instab.R;
import com.vallerel.instab.component.IBImageView;
import com.vallerel.instab.component.SpeedScrollListener;
import com.vallerel.instab.model.DTO;
import com.vallerel.instab.model.ProductDTO;
import com.vallerel.instab.model.StaticData;
import com.vallerel.instab.model.StatusDTO;
import com.vallerel.instab.utils.Constants;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.InstaBAPI;
import com.vallerel.instab.utils.Util;
import com.kylewbanks.animlv.AnimatedListViewAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProductListViewAdapter extends AnimatedListViewAdapter {
    
    private LayoutInflater _inflater;
    private int _resourceId;
    /**
     * The caller's list itself: getView reads rows from it by position, and closing a product
     * removes the item from it before notifyDataSetChanged.
     */
    private List _objects;
	protected long animDuration;
	/**
	 * Records which positions have already played their entry animation, so each position animates
	 * at most once.
	 */
	protected SparseBooleanArray positionsMapper;
	protected int size;
	private int lastPosition = -1;
	private  Context context;
	protected static final long ANIM_DEFAULT_SPEED = 800l;
	/**
	 * Supplies the current scroll speed, which getView turns into the entry animation duration.
	 */
	protected SpeedScrollListener scrollListener;
	protected double speed;
	private List<DTO> productList;
	protected Interpolator interpolator = new DecelerateInterpolator();
	/**
	 * Highest position animated so far, starting at -1; only rows past it animate, so scrolling
	 * back up shows rows without animation.
	 */
	protected int previousPostition;
	protected int width;
	protected int height;
	

	public ProductListViewAdapter(Context context, int resource, List objects, SpeedScrollListener speedScrollListener) {
		super(context, resource, objects, null);
	    this._inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     
		this._resourceId = resource;
		this._objects = objects;
		this.context = context;
		
		this.scrollListener = speedScrollListener;	 

	    if(objects!=null){
	        // With a null list, size stays 0 and is only the initial capacity hint for
	        // positionsMapper.
	        this.size = objects.size();
	    }
	    this.previousPostition = -1;
	    this.positionsMapper = new SparseBooleanArray(size);
	        
	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    width = wm.getDefaultDisplay().getWidth();
	    // The screen height is the starting Y offset of the entry animation, so a new row begins
	    // one full screen below its final place.
	    height = wm.getDefaultDisplay().getHeight();
	        
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		 View view = convertView;
		 
		 // Only positions beyond size() return null here; get() below still requires position to
		 // be less than size().
		 if(position > _objects.size()){
			 return null;
		 }
	        
		 Object obj = _objects.get(position);
	     // An item that is not a ProductDTO gets no binding, and the view stays as convertView,
	     // which may be null.
	     if(obj instanceof ProductDTO){

	    	 final ProductDTO productDTO = (ProductDTO)obj;

			 // A new row is inflated on every call and convertView is never reused, so no earlier
			 // row's state or listeners carry over.
			 view = this._inflater.inflate(R.layout.product_list_item, parent, false);
			     
			 TextView productUsernameLabel = (TextView)view.findViewById(R.id.productUsernameLabel);
			 productUsernameLabel.setText(productDTO.log.createdBy.name);
			     
			 TextView productTitle = (TextView)view.findViewById(R.id.productTitle);
			 productTitle.setText(productDTO.caption);
			 productTitle.setSelected(true);
			 productTitle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The product is handed over through the shared static field, since the intent
					// carries no extras; the same two steps repeat for the price, the offer button
					// and the image.
					StaticData.selectedProductForOffer = productDTO;
					Intent intent = new Intent(context, OfferFragment.class);
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the adapter's
					// context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);	
				}
			});
			     					
			  TextView productPrice = (TextView)view.findViewById(R.id.productPrice);
			  // Price 12.5 with currency "USD" shows "USD 12.50", and a closed product adds "
			  // [CLOSED]".
			  if(productDTO.closed){
				  productPrice.setText(productDTO.country.currency + " " + String.format("%.2f", productDTO.price) + " [CLOSED]");
			  }else{
				  productPrice.setText(productDTO.country.currency + " " + String.format("%.2f", productDTO.price));
			  }
			  productPrice.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					StaticData.selectedProductForOffer = productDTO;
					Intent intent = new Intent(context, OfferFragment.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);	
				}
			});
			     			     						     
			 final TextView likeCountLabel = (TextView)view.findViewById(R.id.followCountLabel);
			 likeCountLabel.setText("" + productDTO.likeCount);
			 
			 final Button followButton = (Button)view.findViewById(R.id.followButton);
			 // The button's colours show the current like state: filled white-on-red when liked,
			 // outlined light red when not.
			 if(productDTO.isLiked){
				 followButton.setTextColor(Color.WHITE);
				 followButton.setBackgroundResource(R.drawable.instab_button_red_reverse);
			 }else{
				 followButton.setTextColor(context.getResources().getColor(R.color.instaB_lightRed));
				 followButton.setBackgroundResource(R.drawable.instab_button_red);
			 }
			 followButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				  // The toggle updates the button, isLiked and likeCount locally before the server
				  // call, so the row changes at once.
				  if(productDTO.isLiked){
					  followButton.setTextColor(context.getResources().getColor(R.color.instaB_lightRed));
					  followButton.setBackgroundResource(R.drawable.instab_button_red);	
					  productDTO.isLiked = false;
					  // The count never goes below 0 on unlike, so 0 stays 0.
					  if(productDTO.likeCount > 0){
						  productDTO.likeCount = productDTO.likeCount - 1;
					  }
					  // Both callbacks are empty, so the local state stays as changed whatever the
					  // server answers.
					  InstaBAPI.disLikeProduct(productDTO.id, new DataHandler<StatusDTO>(StatusDTO.class){

						@Override
						public void onSuccess(StatusDTO data) {
						}

						@Override
						public void onFailure(StatusDTO data) {
						}
						  
					  });
					  
				   }else{
					  followButton.setTextColor(Color.WHITE);
					  followButton.setBackgroundResource(R.drawable.instab_button_red_reverse);
					  productDTO.isLiked = true;
					  productDTO.likeCount = productDTO.likeCount + 1;
					  
					  InstaBAPI.likeProduct(productDTO.id, new DataHandler<StatusDTO>(StatusDTO.class){

						@Override
						public void onSuccess(StatusDTO data) {
						}

						@Override
						public void onFailure(StatusDTO data) {
						}
						  
					  });
				 }
				  
				 // Runs after either branch so the label shows the count just changed.
				 likeCountLabel.setText(""+productDTO.likeCount);
			  }
		   });
			     
			   TextView offerCountLabel = (TextView)view.findViewById(R.id.offerCountLabel);
			   offerCountLabel.setText("" + productDTO.offerCount);

			   Button offerButton = (Button)view.findViewById(R.id.offerButton);
			   offerButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					StaticData.selectedProductForOffer = productDTO;
					Intent intent = new Intent(context, OfferFragment.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			     
			   String extractDateTime = productDTO.getLocalDate();
			   // The server-format date string is parsed and turned into a relative time; a later
			   // date gives a shorter relative span.
			   Date postDate = Util.convertStringToDate(extractDateTime, Constants.serverDateFormat);
			   String relativeTime = Util.getRelativeDateTime(postDate.getTime());
			   TextView datetimeLabel = (TextView)view.findViewById(R.id.productDatetimeLabel);
			   datetimeLabel.setText(relativeTime);
			     
			   final ImageView feedImage = (ImageView)view.findViewById(R.id.productImageView);
			   // The image is cleared first so the row shows nothing until retrieveMedia fills it.
			   feedImage.setImageResource(android.R.color.transparent);
			     
			   if(productDTO.image != null){
				   // The "L" argument is passed to retrieveMedia as is; without an image the
				   // placeholder drawable is shown instead.
				   InstaBAPI.retrieveMedia(productDTO.image.id, "L", feedImage);
			   }else{
				   feedImage.setImageResource(R.drawable.emptyquestion);
			   }
			     
			   feedImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					StaticData.selectedProductForOffer = productDTO;
					Intent intent = new Intent(context, OfferFragment.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			     
			   final ImageView profileImage = (ImageView)view.findViewById(R.id.productProfileImageView);
			   profileImage.setImageResource(android.R.color.transparent);
			   InstaBAPI.retrievProfilePhoto(productDTO.log.createdBy.id, profileImage);
			   profileImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ExtraProfileActivity.class);
					// The profile screen gets the creator's id under the "profileUserID" key.
					intent.putExtra("profileUserID", productDTO.log.createdBy.id);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			
			IBImageView roleTagImageView = (IBImageView)view.findViewById(R.id.roleTagImageView);
			roleTagImageView.loadRoleTag(productDTO.log.createdBy.role);
			   
			 ImageView moreIcon = (ImageView)view.findViewById(R.id.productMoreIconImageView);
			 moreIcon.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("Touch More Button");
					// The product image view is passed along so the share option can read the
					// bitmap it is showing.
					showMoreOptionDialog(productDTO, feedImage);
				}
			});    	    
	       }
	       
		   if(view != null){

		       // Animates only a position not yet marked and beyond previousPostition, so a row
		       // animates only while scrolling down.
		       if(!positionsMapper.get(position) && position > previousPostition){
		    	   
		       speed = scrollListener.getSpeed();

		       // Speed 30 gives 15000/30 = 500 ms; speed 10 gives 1500, capped to 800 below; any
		       // speed under 1 truncates to 0 and uses the 800 ms default.
		       animDuration = ((int)speed) == 0 ? ANIM_DEFAULT_SPEED : (long)((1/speed)*15000);
		            
		       if(animDuration > ANIM_DEFAULT_SPEED){
		            animDuration = ANIM_DEFAULT_SPEED;
		       }
		            
		       previousPostition = position;

		       // Starting pose: one screen lower, tilted 45 degrees on X and shrunk; the animation
		       // below returns each value to neutral.
		       view.setTranslationX(0);
		       view.setTranslationY(height);
		       view.setRotationX(45);
		       view.setScaleX(0.7f);
		       view.setScaleY(0.55f);

		       view.animate()
		       .rotationX(0)
		       .rotationY(0)
		       .translationX(0)
		       .translationY(0)
		       .setDuration(animDuration)
		       .scaleX(1)
		       .scaleY(1)
		       .setInterpolator(interpolator)
		       .start();

		       // Marks the position so later getView calls for it skip the animation.
		       positionsMapper.put(position, true);
		   }

		 }


		// Returns the bound row, or convertView for items that are not ProductDTO.
		return view;
	}
	
	public void showMoreOptionDialog(final ProductDTO productDTO, final ImageView imageView){
		// The post's owner gets the close and share options; anyone else gets the report list.
		if(IBCache.isOwnFeed(productDTO.log.createdBy.id)){
			
			// The wrapper gives the dialog the Holo light dialog theme whatever theme the context
			// has.
			ContextThemeWrapper ctw = new ContextThemeWrapper( context, android.R.style.Theme_Holo_Light_Dialog);
			AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
			builder.setTitle("Option");
			builder.setItems(R.array.product_more_option, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialogResult, int which) {
			        	   dialogResult.dismiss();

			               // Indeterminate and cancellable progress dialog, dismissed by each
			               // branch's callback or catch block.
			               final ProgressDialog pd = ProgressDialog.show(context, "", "", true, true);
			        	   pd.show();
			        	   
			           		// Item 0 closes the product; the row is removed only after the server
			           		// reports success.
			           		if(which == 0){
			        	   // Close Product
						
								InstaBAPI.closeProduct(productDTO.id, new DataHandler<StatusDTO>(StatusDTO.class){

								@Override
								public void onSuccess(StatusDTO data) {
								 pd.dismiss();
			        	   		 _objects.remove(productDTO);
			        	   		 // Needed so the list redraws without the removed product.
			        	   		 ProductListViewAdapter.this.notifyDataSetChanged();
								}

								@Override
								public void onFailure(StatusDTO data) {
									pd.dismiss();
								  }
			        	     });
			           		
			           		}else if(which == 1){
			           		 // Item 1 saves the shown image as a PNG and opens a share chooser for
			           		 // it.
			           		 try{
			           			 // Throws if the image view holds no BitmapDrawable, such as while
			           			 // the image is still transparent; the catch block below handles
			           			 // it.
			           			 Bitmap bitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap(); 
			               		 String root = Environment.getExternalStorageDirectory().toString();

			               		 Util.createDirIfNotExists("InstaB Photos");
			               		 
			               		 SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
			               		 String timeStamp = dateFormat.format(new Date());
			               		 // Writes to "InstaB Photos" on external storage as
			               		 // instab_yyyyMMdd_HHmmss.png, so saves made at different seconds
			               		 // never overwrite each other.
			               		 File file = new File (root, "/InstaB Photos/instab_"+timeStamp+".png");
			               		 OutputStream fOut = new FileOutputStream(file);
			               		 bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			               		 fOut.flush();
			               		 fOut.close();
			               		 pd.dismiss();

			               		 Intent share = new Intent();
			               		 share.setAction(Intent.ACTION_SEND);
			               		 // The share intent points at the saved file through a file Uri.
			               		 share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			               		 share.setType("image/png");
			               		 context.startActivity(Intent.createChooser(share, "Share your post to.."));	
			             
			           		    }catch(Exception ex){
			           		 	    //if ImageView or Bitmap is null.
			           		    	  pd.dismiss();

			           		    	  // Any failure while saving or sharing dismisses the progress
			           		    	  // dialog and shows a generic error alert.
			           		    	  Util.showAlertDialog(context, "Ops", "Something is not right. Please try again later.");
			           		    	  return;
			           		     }
			           			
			  					return;		
			           		}
			           } 
			});
			builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialogResult, int id) {
		        	   dialogResult.dismiss();
		           }
			});
			    
			builder.show();	
			
		}else{
			
			ContextThemeWrapper ctw = new ContextThemeWrapper( context, android.R.style.Theme_Holo_Light_Dialog);
			AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
			builder.setTitle("Report Inappropriate");
			// The list shows the product_report_option entries, and the picked index chooses the
			// reason text.
			builder.setItems(R.array.product_report_option, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialogResult, int which) {
			        	   dialogResult.dismiss();

			               final ProgressDialog pd = ProgressDialog.show(context, "", "", true, true);
			        	   pd.show();

			        	// Report Product
			        	   String[] reasonArray = context.getResources().getStringArray(R.array.feed_report_option);
			        	   // The reason string sent is taken from the feed_report_option array at
			        	   // the chosen index.
			        	   InstaBAPI.reportProduct(productDTO.id, reasonArray[which], new DataHandler<StatusDTO>(StatusDTO.class){

							@Override
							public void onSuccess(StatusDTO data) {
							 pd.dismiss();
							 // Both outcomes dismiss the progress dialog and tell the user the
							 // result.
							 Util.showAlertDialog(context, "Done", "Post reported. Thanks.");
							}

							@Override
							public void onFailure(StatusDTO data) {
								pd.dismiss();
								Util.showAlertDialog(context, "Ops", "Something is not right. Please try again later.");
							  }
							 				        	   
			        	   });

			           } 
			});
			builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialogResult, int id) {
		        	   dialogResult.dismiss();
		           }
			});
			    
			builder.show();
		}
	}
}
