package com.vallerel.instab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vallerel.instab.component.AutoResizeTextView;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.Util;

import java.util.Date;

/*
 * Builders that inflate each skin layout (skin33 to skin55), fill its labels with the
 * baby's age and the photo date, and set the overlay logo visibility.
 */
@SuppressLint("ValidFragment")
public class SkinFragment extends Fragment {

	/**
	 * Passed as the root to every inflate call. While it is null, inflate returns the skin's own
	 * root view unattached. Once it is set, inflate attaches the skin to it and returns the
	 * container instead, so every RelativeLayout cast then depends on the container's type.
	 */
	private ViewGroup container;
	/**
	 * Every builder dereferences this without a check, so it must be set before any builder runs.
	 */
	public LayoutInflater mInflater;
	/**
	 * Only getSkin47 reads this. Values 0 to 7 pick blackmood1 to blackmood8; any other value
	 * leaves the layout's own image.
	 */
	public int moodType;
	/**
	 * Each builder overwrites this, so it holds only the most recently built skin.
	 */
	private RelativeLayout mySkinLayout;
	/**
	 * If this is null, the first builder called fills it with the current time. That moment then
	 * sticks for every later builder.
	 */
	public Date photoDate;
	/**
	 * Starts null and is handed unchecked to Util.getHoroscopeResourceID, but only by getSkin33 to
	 * getSkin36.
	 */
	public Context ctx = null;
	
	/**
	 * Skin with age, date and zodiac. While container is null, the cast requires the root of
	 * skin33 to be a RelativeLayout.
	 */
	private RelativeLayout getSkin33() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin33, container);	
		 
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);		
		// Writes the field, not a local, so a fallback time chosen here is reused by every later
		// build until photoDate is reassigned.
		if(photoDate == null)
			photoDate = new Date(); 
		// The birth date goes first and the photo date second. The label shows whatever
		// Util.daysBetween returns, e.g. 120 gives "i'm 120 days old".
		ageLabel.setText("i'm " + Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " days old");

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		// Uppercasing after formatting puts the full month name in capitals.
		dateLabel.setText(Util.formatDate(photoDate, "yyyy MMMM dd").toUpperCase());

		ImageView zodiacImageView = (ImageView) mySkinLayout.findViewById(R.id.zodiacView);
		zodiacImageView.setImageResource(Util.getHoroscopeResourceID(ctx));
		
		// This uses alpha rather than visibility, so the tag view keeps its place in the layout
		// and is only drawn fully transparent when the overlay logo is off.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}
			
		
		return mySkinLayout;
	}
	/**
	 * Same steps as getSkin33, on skin34.
	 */
	private RelativeLayout getSkin34() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin34, container);	
		
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);		
		if(photoDate == null)
			photoDate = new Date(); 
		ageLabel.setText("i'm " + Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " days old");

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		dateLabel.setText(Util.formatDate(photoDate, "yyyy MMMM dd").toUpperCase());

		ImageView zodiacImageView = (ImageView) mySkinLayout.findViewById(R.id.zodiacView);
		zodiacImageView.setImageResource(Util.getHoroscopeResourceID(ctx));
		
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Same steps as getSkin33, on skin35.
	 */
	private RelativeLayout getSkin35() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin35, container);	
		
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);		
		if(photoDate == null)
			photoDate = new Date();
		ageLabel.setText("i'm "
				+ Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " days old");

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		dateLabel.setText(Util.formatDate(photoDate, "yyyy MMMM dd").toUpperCase());

		ImageView zodiacImageView = (ImageView) mySkinLayout.findViewById(R.id.zodiacView);
		zodiacImageView.setImageResource(Util.getHoroscopeResourceID(ctx));
		
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Same steps as getSkin33, on skin36.
	 */
	private RelativeLayout getSkin36() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin36, container);	
		
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);		
		if(photoDate == null)
			photoDate = new Date();
		ageLabel.setText("i'm "
				+ Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " days old");

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		dateLabel.setText(Util.formatDate(photoDate, "yyyy MMMM dd").toUpperCase());

		ImageView zodiacImageView = (ImageView) mySkinLayout.findViewById(R.id.zodiacView);
		zodiacImageView.setImageResource(Util.getHoroscopeResourceID(ctx));
		
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Skin with time and date only; no age or zodiac. In the pattern hh:mma, the hour runs 01 to
	 * 12 and the AM/PM marker follows with no space, so half past noon reads 12:30PM.
	 */
	private RelativeLayout getSkin37() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin37, container);	
		
		if(photoDate == null)
			photoDate = new Date();

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		// Stars frame the text with a space on each side.
		dateLabel.setText("★ " + Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase() + " ★");

		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Time and date only, on skin38.
	 */
	private RelativeLayout getSkin38() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin38, container);	
		
		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Time and date only, on skin39.
	 */
	private RelativeLayout getSkin39() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin39, container);	

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Time and date only, on skin40.
	 */
	private RelativeLayout getSkin40() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin40, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Time and date only, on skin41.
	 */
	private RelativeLayout getSkin41() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin41, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Time and date only, on skin42.
	 */
	private RelativeLayout getSkin42() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin42, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Uses statusLabel instead of ageLabel. A count of 120 reads "120 days and still single ✌".
	 */
	private RelativeLayout getSkin43() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin43, container);

		if(photoDate == null)
			photoDate = new Date(); 
		AutoResizeTextView statusLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.statusLabel);		
		statusLabel.setText(Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " days and still single ✌");

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Time and date framed by hearts.
	 */
	private RelativeLayout getSkin44() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin44, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		dateLabel.setText("♡ " + Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase() + "♡");

		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Time and date only, on skin45.
	 */
	private RelativeLayout getSkin45() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin45, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * The day count is prefixed with "for", e.g. "for 120 days..".
	 */
	private RelativeLayout getSkin46() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin46, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);		
		ageLabel.setText("for " + Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " days..");

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Mood image plus time and date; no age label.
	 */
	private RelativeLayout getSkin47() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin47, container);
		if(photoDate == null)
			photoDate = new Date();
		
		ImageView statusImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		
		// The chain covers only 0 to 7 and has no else branch, so any other moodType keeps
		// whatever image skin47 declares.
		if(moodType == 0){				
			statusImageView.setImageResource(R.drawable.blackmood1);
		} else if(moodType == 1){
			statusImageView.setImageResource(R.drawable.blackmood2);
		} else if(moodType == 2){
			statusImageView.setImageResource(R.drawable.blackmood3);			
		} else if(moodType == 3){
			statusImageView.setImageResource(R.drawable.blackmood4);
		} else if(moodType == 4){
			statusImageView.setImageResource(R.drawable.blackmood5);
		} else if(moodType == 5){
			statusImageView.setImageResource(R.drawable.blackmood6);				
		} else if(moodType == 6){
			statusImageView.setImageResource(R.drawable.blackmood7);
		} else if(moodType == 7){
			statusImageView.setImageResource(R.drawable.blackmood8);
		}
			
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Time and date only, on skin48.
	 */
	private RelativeLayout getSkin48() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin48, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * One label joins the day count and the date, e.g. "120 days on " followed by the formatted
	 * date. The day and year come first-last in "dd MMMM yyyy", there is no time, and nothing is
	 * uppercased here.
	 */
	private RelativeLayout getSkin49() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin49, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);		
		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " days on "
				+ Util.formatDate(photoDate, "dd MMMM yyyy"));

		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}
		
		return mySkinLayout;
	}
	/**
	 * Time and date only, on skin50.
	 */
	private RelativeLayout getSkin50() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin50, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Time and date only, on skin51.
	 */
	private RelativeLayout getSkin51() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin51, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Time and date only, on skin52.
	 */
	private RelativeLayout getSkin52() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin52, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Here ageLabel shows the birth month and year, with the abbreviated month uppercased, instead
	 * of a day count.
	 */
	private RelativeLayout getSkin53() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin53, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);		
		// Only the birth date is formatted here; photoDate feeds only the date label below.
		ageLabel.setText(Util.formatDate(IBCache.getBabyDOB(), "MMM yyyy").toUpperCase());

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Time and date only, on skin54.
	 */
	private RelativeLayout getSkin54() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin54, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Same steps as getSkin53, on skin55: birth month and year in ageLabel, time and date in
	 * dateLabel.
	 */
	private RelativeLayout getSkin55() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin55, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);		
		ageLabel.setText(Util.formatDate(IBCache.getBabyDOB(), "MMM yyyy").toUpperCase());

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	
}
