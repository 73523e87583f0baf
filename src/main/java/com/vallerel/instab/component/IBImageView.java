/*
 * ImageView that loads a remote image into itself, keeps its height in proportion to the
 * drawable's width, and can show a role badge. loadImage first cancels any earlier download. It
 * then uses the bitmap in IBCache if there is one that is not recycled, and otherwise starts a
 * DownloadImage task. The task fetches bytes on a worker thread through the shared
 * IBHttpDefaultDriver client. On the UI thread it decodes them, sets them on the view and stores
 * the bitmap in IBCache under the URL.
 */
package com.vallerel.instab.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vallerel.instab.R;
import com.vallerel.instab.ibhttp.IBHttpDefaultDriver;
import com.vallerel.instab.model.UserRoles;
import com.vallerel.instab.utils.IBCache;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

public class IBImageView extends ImageView {
	
	/**
	 * Holds the task for the latest load so the next loadImage can cancel it; it is set to null
	 * and replaced each time a download starts.
	 */
	public DownloadImage downloadImage = new DownloadImage();
	
	public IBImageView(Context context) {
		super(context);
	}

	public IBImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	

    public IBImageView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    }

    /**
     * Static, so it holds no hidden reference to the outer view; the target view and the URL
     * arrive as execute arguments instead.
     */
    private static class DownloadImage extends AsyncTask<Object, Void, byte[]> {
		private ImageView imgView;
		private String url;

		/** The system calls this to perform work in a worker thread and
	      * delivers it the parameters given to AsyncTask.execute() */
	     protected byte[] doInBackground(Object... urls) {
	    	 	// Arguments must be (String url, ImageView target) in that order, as loadImage
	    	 	// passes them; any other types fail these casts.
	    	 	url = (String)urls[0];
	    	 	imgView = (ImageView) urls[1];
	    	 	byte[] data = null;
	 			HttpUriRequest request = new HttpGet(url);
	 	        try {
	 	            HttpResponse response = IBHttpDefaultDriver.client.execute(request);
	 	            StatusLine statusLine = response.getStatusLine();
	 	            // Only status 200 yields bytes. Any other status or an exception leaves data
	 	            // null, so onPostExecute does nothing and the view keeps its current image.
	 	            if (statusLine.getStatusCode() == 200) {
	 	                HttpEntity entity = response.getEntity();
	 		            data = EntityUtils.toByteArray(entity);
	 	            }
	 	        } catch (Exception ex) {
	 	            ex.printStackTrace();
	 	        }
		    return data;
	     }

	     /** The system calls this to perform work in the UI thread and delivers
	      * the result from doInBackground() */
	     protected void onPostExecute(byte[] result) {
	    	 if(result != null) {
	    		 try {
	    			 Bitmap img = BitmapFactory.decodeByteArray(result, 0, result.length);
					 imgView.setImageBitmap(img);
					 
					 // Cache the images
					 IBCache.setCacheImage(url, img);
	    		 } catch (Exception ex) {
	    			 
	    		 }
	    	 }
	     }
	}

 

	/**
	 * Example: a 400x200 drawable gives an aspect of 2.0, so a measured width of 300 makes the
	 * height exactly 150. With no drawable the incoming specs pass through unchanged.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		   // Keep the drawable's aspect ratio for the given width
		   Drawable mDrawable = getDrawable();
		   if(mDrawable != null) {
		      int mDrawableWidth = mDrawable.getIntrinsicWidth();  
		      int mDrawableHeight = mDrawable.getIntrinsicHeight();
		      float actualAspect = (float)mDrawableWidth / (float)mDrawableHeight;
		   	
		      int actualWidth = MeasureSpec.getSize(widthMeasureSpec);
		      heightMeasureSpec =   MeasureSpec.makeMeasureSpec((int)((float) actualWidth / actualAspect), MeasureSpec.EXACTLY) ;
		   }
		  super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
	}
	
	public void loadRoleTag(String userRole) {

		if (userRole != null && userRole.length() > 0) {
			if (UserRoles.Founder.toString().equalsIgnoreCase(userRole)) {
				this.setImageResource(R.drawable.ic_founder_tag); 
			} else if (UserRoles.Specialist.toString().equalsIgnoreCase(userRole)){
				this.setImageResource(R.drawable.ic_specialist_tag); 
			} else if (UserRoles.Elite.toString().equalsIgnoreCase(userRole)){
				this.setImageResource(R.drawable.ic_elite_tag); 
			} else if (UserRoles.Angel.toString().equalsIgnoreCase(userRole)){
				this.setImageResource(R.drawable.ic_angels_tag); 
			} else {
				this.setImageResource(R.drawable.empty_tag); 
			}
		} else {
			this.setImageResource(R.drawable.empty_tag); 
		}
	}
	
	/**
	 * A cancelled AsyncTask does not run onPostExecute, so an older request that finishes late
	 * cannot overwrite this image. Exceptions from cancel are ignored.
	 */
	public void loadImage(String url) {
		try {
			if(downloadImage != null) {
				downloadImage.cancel(true);
				downloadImage = null;
			}
		} catch (Exception ex) {}
		
		if(IBCache.isCacheImage(url)) {
			// A recycled bitmap cannot be drawn, so the image is downloaded again and the new
			// bitmap replaces the cache entry.
			if(!IBCache.getCacheImage(url).isRecycled()) {
				try {
					this.setImageBitmap(IBCache.getCacheImage(url));
				} catch (Exception ex) {
					ex.printStackTrace();	
				}
			} else {
				downloadImage = new DownloadImage();
				downloadImage.execute(url, this);
			}
		} else {
			downloadImage = new DownloadImage();
			downloadImage.execute(url, this);
		}
	}
}
