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
 * Each getSkinNN method inflates its skin layout and fills in the photo's age, date
 * and mood views, plus the overlay logo and, for some skins, the zodiac and gender views.
 */
@SuppressLint("ValidFragment")
public class SkinFragment extends Fragment {

	/**
	 * Parent passed to every inflate call; whether it is null changes what inflate returns, as
	 * noted in getSkin25.
	 */
	private ViewGroup container;
	/**
	 * Must be assigned before any getSkin method runs, since each one inflates through it.
	 */
	public LayoutInflater mInflater;

	private RelativeLayout mySkinLayout;
	
	public Context ctx = null;

	/**
	 * Index of the mood icon; the skins map 0 to 7 and ignore anything else.
	 */
	public int moodType;
	/**
	 * Moment shown on the skin. Null stands for the time the first skin is built.
	 */
	public Date photoDate;

	
	/**
	 * Builds skin 25. Skins 25 to 28 share this fill: numeric age, weekday, short date, zodiac,
	 * mood icon, gender sign and logo. Every id looked up must exist in the layout, or
	 * findViewById returns null and the following setter call throws.
	 */
	private RelativeLayout getSkin25() {
		// Inflating with a non-null container attaches the skin to it and returns the container
		// itself, so the cast then needs container to be a RelativeLayout. With a null container
		// the skin's own root is returned instead. Either way mySkinLayout is overwritten on every
		// call and holds only the last skin built.
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin25,container);
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		// A null photoDate is replaced by the current time and stored back in the field. Every
		// later skin built from this fragment then stamps that same instant, not a fresh one.
		if (photoDate==null)
			photoDate=new Date();
		// The +"" turns the day count into text. A bare int here would pick TextView's
		// setText(int) overload, which reads the number as a string resource id instead of
		// printing it.
		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(),photoDate)+"");
		AutoResizeTextView weekDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.weekDayLabel);
		// Weekday and date are upper-cased after formatting, in the default locale, so month and
		// weekday names show in capitals whatever case the formatter returns.
		weekDayLabel.setText(Util.formatDate(photoDate,"EEEE").toUpperCase());
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		dateLabel.setText(Util.formatDate(photoDate,"MMM dd").toUpperCase());
		AutoResizeTextView zodiacLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.zodiacLabel);
		// Only skins 25 to 28 fill a zodiac label. The text comes from Util.getHoroscope with ctx
		// as the field holds it, which is null until assigned.
		zodiacLabel.setText(Util.getHoroscope(ctx).toUpperCase());
		ImageView moodImageView=(ImageView) mySkinLayout.findViewById(R.id.moodView);
		// moodType n selects drawable mood(n+1), so 0 gives mood1 and 7 gives mood8. A value
		// outside 0 to 7 leaves whatever image the skin layout declares.
		if (moodType == 0) {
			moodImageView.setImageResource(R.drawable.mood1);			
		} else if (moodType ==1) {
			moodImageView.setImageResource(R.drawable.mood2);			
		} else if (moodType ==2) {
			moodImageView.setImageResource(R.drawable.mood3);			
		} else if (moodType ==3) {
			moodImageView.setImageResource(R.drawable.mood4);			
		} else if (moodType ==4) {
			moodImageView.setImageResource(R.drawable.mood5);			
		} else if (moodType ==5) {
			moodImageView.setImageResource(R.drawable.mood6);			
		} else if (moodType ==6) {
			moodImageView.setImageResource(R.drawable.mood7);			
		} else if (moodType ==7) {
			moodImageView.setImageResource(R.drawable.mood8);			
		}
		
		// Only a gender of "M", in either case, shows the boy views; every other value takes the
		// girl branch. Both branches hide with alpha, not visibility, so the hidden sign and label
		// keep their place in the layout and the shown ones do not move.
		if (IBCache.getBabyGender().equalsIgnoreCase("M")) {
			ImageView boyImageView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);
			AutoResizeTextView boyLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.genderBoyLabel);
			AutoResizeTextView girlLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.genderGirlLabel);
			// The F suffix selects View.setAlpha(float), where 1.0 is opaque and 0.0 invisible.
			// ImageView also has an older setAlpha(int) on a 0 to 255 scale, where 1 would leave
			// the sign almost invisible.
			boyImageView.setAlpha(1.0F);
			// On a TextView these ints widen to the float overload, so 1 and 0 mean fully opaque
			// and fully transparent.
			boyLabel.setAlpha(1);
			girlImageView.setAlpha(0.0F);
			girlLabel.setAlpha(0);
		} else {
			ImageView boyImageView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);
			AutoResizeTextView boyLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.genderBoyLabel);
			AutoResizeTextView girlLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.genderGirlLabel);
			boyImageView.setAlpha(0.0F);
			boyLabel.setAlpha(0);
			girlImageView.setAlpha(1.0F);
			girlLabel.setAlpha(1);
		}
		
		// The logo is hidden by alpha only. The view keeps its size and place, so the skin is
		// arranged the same with or without it.
		if (IBCache.isOverlayLogo()) {
			ImageView tagOverlay = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView); 
			tagOverlay.setAlpha(1.0F);
		} else {
			ImageView tagOverlay = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView); 
			tagOverlay.setAlpha(0.0F);
		}
		
		
		return mySkinLayout;
	}

	/**
	 * Same fill as getSkin25, on the skin26 layout, which needs the same view ids.
	 */
	private RelativeLayout  getSkin26(){
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin26,container);
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		if (photoDate==null)
			photoDate=new Date();
		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(),photoDate)+"");
		AutoResizeTextView weekDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.weekDayLabel);
		weekDayLabel.setText(Util.formatDate(photoDate,"EEEE").toUpperCase());
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		dateLabel.setText(Util.formatDate(photoDate,"MMM dd").toUpperCase());
		AutoResizeTextView zodiacLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.zodiacLabel);
		zodiacLabel.setText(Util.getHoroscope(ctx).toUpperCase());
		ImageView moodImageView=(ImageView) mySkinLayout.findViewById(R.id.moodView);
		if (moodType == 0) {
			moodImageView.setImageResource(R.drawable.mood1);			
		} else if (moodType ==1) {
			moodImageView.setImageResource(R.drawable.mood2);			
		} else if (moodType ==2) {
			moodImageView.setImageResource(R.drawable.mood3);			
		} else if (moodType ==3) {
			moodImageView.setImageResource(R.drawable.mood4);			
		} else if (moodType ==4) {
			moodImageView.setImageResource(R.drawable.mood5);			
		} else if (moodType ==5) {
			moodImageView.setImageResource(R.drawable.mood6);			
		} else if (moodType ==6) {
			moodImageView.setImageResource(R.drawable.mood7);			
		} else if (moodType ==7) {
			moodImageView.setImageResource(R.drawable.mood8);			
		}
		
		if (IBCache.getBabyGender().equalsIgnoreCase("M")) {
			ImageView boyImageView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);
			AutoResizeTextView boyLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.genderBoyLabel);
			AutoResizeTextView girlLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.genderGirlLabel);
			boyImageView.setAlpha(1.0F);
			boyLabel.setAlpha(1);
			girlImageView.setAlpha(0.0F);
			girlLabel.setAlpha(0);
		} else {
			ImageView boyImageView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);
			AutoResizeTextView boyLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.genderBoyLabel);
			AutoResizeTextView girlLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.genderGirlLabel);
			boyImageView.setAlpha(0.0F);
			boyLabel.setAlpha(0);
			girlImageView.setAlpha(1.0F);
			girlLabel.setAlpha(1);
		}
		
		if (IBCache.isOverlayLogo()) {
			ImageView tagOverlay = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			tagOverlay.setAlpha(1.0F);
		} else {
			ImageView tagOverlay = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView); 
			tagOverlay.setAlpha(0.0F);
		}
				
		return mySkinLayout;		
	}
	
	/**
	 * Same fill as getSkin25, on the skin27 layout.
	 */
	private RelativeLayout getSkin27() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin27,container);
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		if (photoDate==null)
			photoDate=new Date();
		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(),photoDate)+"");
		AutoResizeTextView weekDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.weekDayLabel);
		weekDayLabel.setText(Util.formatDate(photoDate,"EEEE").toUpperCase());
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		dateLabel.setText(Util.formatDate(photoDate,"MMM dd").toUpperCase());
		AutoResizeTextView zodiacLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.zodiacLabel);
		zodiacLabel.setText(Util.getHoroscope(ctx).toUpperCase());
		ImageView moodImageView=(ImageView) mySkinLayout.findViewById(R.id.moodView);
		if (moodType == 0) {
			moodImageView.setImageResource(R.drawable.mood1);			
		} else if (moodType ==1) {
			moodImageView.setImageResource(R.drawable.mood2);			
		} else if (moodType ==2) {
			moodImageView.setImageResource(R.drawable.mood3);			
		} else if (moodType ==3) {
			moodImageView.setImageResource(R.drawable.mood4);			
		} else if (moodType ==4) {
			moodImageView.setImageResource(R.drawable.mood5);			
		} else if (moodType ==5) {
			moodImageView.setImageResource(R.drawable.mood6);			
		} else if (moodType ==6) {
			moodImageView.setImageResource(R.drawable.mood7);			
		} else if (moodType ==7) {
			moodImageView.setImageResource(R.drawable.mood8);			
		}
		
		if (IBCache.getBabyGender().equalsIgnoreCase("M")) {
			ImageView boyImageView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);
			AutoResizeTextView boyLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.genderBoyLabel);
			AutoResizeTextView girlLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.genderGirlLabel);
			boyImageView.setAlpha(1.0F);
			boyLabel.setAlpha(1);
			girlImageView.setAlpha(0.0F);
			girlLabel.setAlpha(0);
		} else {
			ImageView boyImageView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);
			AutoResizeTextView boyLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.genderBoyLabel);
			AutoResizeTextView girlLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.genderGirlLabel);
			boyImageView.setAlpha(0.0F);
			boyLabel.setAlpha(0);
			girlImageView.setAlpha(1.0F);
			girlLabel.setAlpha(1);
		}						

		if (IBCache.isOverlayLogo()) {
			ImageView tagOverlay = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			tagOverlay.setAlpha(1.0F);
		} else {
			ImageView tagOverlay = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView); 
			tagOverlay.setAlpha(0.0F);
		}
		
		return mySkinLayout;
	}
	
	/**
	 * Same fill as getSkin25, on the skin28 layout.
	 */
	private RelativeLayout getSkin28() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin28,container);
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		if (photoDate==null)
			photoDate=new Date();
		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(),photoDate)+"");
		AutoResizeTextView weekDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.weekDayLabel);
		weekDayLabel.setText(Util.formatDate(photoDate,"EEEE").toUpperCase());
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		dateLabel.setText(Util.formatDate(photoDate,"MMM dd").toUpperCase());
		AutoResizeTextView zodiacLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.zodiacLabel);
		zodiacLabel.setText(Util.getHoroscope(ctx).toUpperCase());
		ImageView moodImageView=(ImageView) mySkinLayout.findViewById(R.id.moodView);
		if (moodType == 0) {
			moodImageView.setImageResource(R.drawable.mood1);			
		} else if (moodType ==1) {
			moodImageView.setImageResource(R.drawable.mood2);			
		} else if (moodType ==2) {
			moodImageView.setImageResource(R.drawable.mood3);			
		} else if (moodType ==3) {
			moodImageView.setImageResource(R.drawable.mood4);			
		} else if (moodType ==4) {
			moodImageView.setImageResource(R.drawable.mood5);			
		} else if (moodType ==5) {
			moodImageView.setImageResource(R.drawable.mood6);			
		} else if (moodType ==6) {
			moodImageView.setImageResource(R.drawable.mood7);			
		} else if (moodType ==7) {
			moodImageView.setImageResource(R.drawable.mood8);			
		}
		
		if (IBCache.getBabyGender().equalsIgnoreCase("M")) {
			ImageView boyImageView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);
			AutoResizeTextView boyLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.genderBoyLabel);
			AutoResizeTextView girlLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.genderGirlLabel);
			boyImageView.setAlpha(1.0F);
			boyLabel.setAlpha(1);
			girlImageView.setAlpha(0.0F);
			girlLabel.setAlpha(0);
		} else {
			ImageView boyImageView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);
			AutoResizeTextView boyLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.genderBoyLabel);
			AutoResizeTextView girlLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.genderGirlLabel);
			boyImageView.setAlpha(0.0F);
			boyLabel.setAlpha(0);
			girlImageView.setAlpha(1.0F);
			girlLabel.setAlpha(1);
		}					

		if (IBCache.isOverlayLogo()) {
			ImageView tagOverlay = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			tagOverlay.setAlpha(1.0F);
		} else {
			ImageView tagOverlay = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView); 
			tagOverlay.setAlpha(0.0F);
		}
		
		return mySkinLayout;
	}
	
	/**
	 * Builds skin 29. Skins 29 to 32 set only age, a combined time and date, mood and logo; they
	 * touch no weekday, zodiac or gender views.
	 */
	private RelativeLayout getSkin29() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin29,container);
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		if (photoDate==null)
			photoDate=new Date();
		// The age reads as a sentence, so a day count of 120 shows as "I'M 120 DAYS OLD".
		ageLabel.setText("I'M " +Util.daysBetween(IBCache.getBabyDOB(),photoDate)+" DAYS OLD");		
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		// hh is the 12-hour clock, which is why the a marker for AM or PM follows the minutes.
		dateLabel.setText(Util.formatDate(photoDate,"hh:mma dd MMMM yyyy").toUpperCase());
		ImageView moodImageView=(ImageView) mySkinLayout.findViewById(R.id.moodView);
		// This skin uses the blackmood drawables, with the same 0 to 7 mapping as the skins above.
		if (moodType == 0) {
			moodImageView.setImageResource(R.drawable.blackmood1);			
		} else if (moodType ==1) {
			moodImageView.setImageResource(R.drawable.blackmood2);			
		} else if (moodType ==2) {
			moodImageView.setImageResource(R.drawable.blackmood3);			
		} else if (moodType ==3) {
			moodImageView.setImageResource(R.drawable.blackmood4);			
		} else if (moodType ==4) {
			moodImageView.setImageResource(R.drawable.blackmood5);			
		} else if (moodType ==5) {
			moodImageView.setImageResource(R.drawable.blackmood6);			
		} else if (moodType ==6) {
			moodImageView.setImageResource(R.drawable.blackmood7);			
		} else if (moodType ==7) {
			moodImageView.setImageResource(R.drawable.blackmood8);			
		}
		
		if (IBCache.isOverlayLogo()) {
			ImageView tagOverlay = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			tagOverlay.setAlpha(1.0F);
		} else {
			ImageView tagOverlay = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView); 
			tagOverlay.setAlpha(0.0F);
		}
		
		return mySkinLayout;
	}
	
	/**
	 * Builds skin 30 the same way as getSkin29, with the blackmood set.
	 */
	private RelativeLayout getSkin30() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin30,container);
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		if (photoDate==null)
			photoDate=new Date();
		ageLabel.setText("I'M " + Util.daysBetween(IBCache.getBabyDOB(),photoDate)+" DAYS OLD");
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		dateLabel.setText(Util.formatDate(photoDate,"hh:mma dd MMMM yyyy").toUpperCase());
		ImageView moodImageView=(ImageView) mySkinLayout.findViewById(R.id.moodView);
		if (moodType == 0) {
			moodImageView.setImageResource(R.drawable.blackmood1);			
		} else if (moodType ==1) {
			moodImageView.setImageResource(R.drawable.blackmood2);			
		} else if (moodType ==2) {
			moodImageView.setImageResource(R.drawable.blackmood3);			
		} else if (moodType ==3) {
			moodImageView.setImageResource(R.drawable.blackmood4);			
		} else if (moodType ==4) {
			moodImageView.setImageResource(R.drawable.blackmood5);			
		} else if (moodType ==5) {
			moodImageView.setImageResource(R.drawable.blackmood6);			
		} else if (moodType ==6) {
			moodImageView.setImageResource(R.drawable.blackmood7);			
		} else if (moodType ==7) {
			moodImageView.setImageResource(R.drawable.blackmood8);			
		}
		
		if (IBCache.isOverlayLogo()) {
			ImageView tagOverlay = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			tagOverlay.setAlpha(1.0F);
		} else {
			ImageView tagOverlay = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView); 
			tagOverlay.setAlpha(0.0F);
		}
		
		return mySkinLayout;
	}
	
	/**
	 * Builds skin 31 the same way as getSkin29, except for the mood icons.
	 */
	private RelativeLayout getSkin31() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin31,container);
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		if (photoDate==null)
			photoDate=new Date();
		ageLabel.setText("I'M " + Util.daysBetween(IBCache.getBabyDOB(),photoDate)+" DAYS OLD");
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		dateLabel.setText(Util.formatDate(photoDate,"hh:mma dd MMMM yyyy").toUpperCase());
		ImageView moodImageView=(ImageView) mySkinLayout.findViewById(R.id.moodView);
		if (moodType == 0) {
			// Only this skin uses the thumbmood set, still mapping 0 to thumbmood1 through 7 to
			// thumbmood8.
			moodImageView.setImageResource(R.drawable.thumbmood1);			
		} else if (moodType ==1) {
			moodImageView.setImageResource(R.drawable.thumbmood2);			
		} else if (moodType ==2) {
			moodImageView.setImageResource(R.drawable.thumbmood3);			
		} else if (moodType ==3) {
			moodImageView.setImageResource(R.drawable.thumbmood4);			
		} else if (moodType ==4) {
			moodImageView.setImageResource(R.drawable.thumbmood5);			
		} else if (moodType ==5) {
			moodImageView.setImageResource(R.drawable.thumbmood6);			
		} else if (moodType ==6) {
			moodImageView.setImageResource(R.drawable.thumbmood7);			
		} else if (moodType ==7) {
			moodImageView.setImageResource(R.drawable.thumbmood8);			
		}
		
		if (IBCache.isOverlayLogo()) {
			ImageView tagOverlay = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			tagOverlay.setAlpha(1.0F);
		} else {
			ImageView tagOverlay = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView); 
			tagOverlay.setAlpha(0.0F);
		}				
		
		return mySkinLayout;
	}
	
	/**
	 * Builds skin 32 the same way as getSkin29, with the blackmood set.
	 */
	private RelativeLayout getSkin32() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin32,container);
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		if (photoDate==null)
			photoDate=new Date();
		ageLabel.setText("I'M " + Util.daysBetween(IBCache.getBabyDOB(),photoDate)+" DAYS OLD");
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		dateLabel.setText(Util.formatDate(photoDate,"hh:mma dd MMMM yyyy").toUpperCase());
		ImageView moodImageView=(ImageView) mySkinLayout.findViewById(R.id.moodView);
		if (moodType == 0) {
			moodImageView.setImageResource(R.drawable.blackmood1);			
		} else if (moodType ==1) {
			moodImageView.setImageResource(R.drawable.blackmood2);			
		} else if (moodType ==2) {
			moodImageView.setImageResource(R.drawable.blackmood3);			
		} else if (moodType ==3) {
			moodImageView.setImageResource(R.drawable.blackmood4);			
		} else if (moodType ==4) {
			moodImageView.setImageResource(R.drawable.blackmood5);			
		} else if (moodType ==5) {
			moodImageView.setImageResource(R.drawable.blackmood6);			
		} else if (moodType ==6) {
			moodImageView.setImageResource(R.drawable.blackmood7);			
		} else if (moodType ==7) {
			moodImageView.setImageResource(R.drawable.blackmood8);			
		}
		
		if (IBCache.isOverlayLogo()) {
			ImageView tagOverlay = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			tagOverlay.setAlpha(1.0F);
		} else {
			ImageView tagOverlay = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView); 
			tagOverlay.setAlpha(0.0F);
		}
		
		return mySkinLayout;
	}

}
