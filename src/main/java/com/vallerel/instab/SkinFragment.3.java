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

/**
 * Lint is silenced because this fragment takes its state through public fields rather than a
 * fragment arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class SkinFragment extends Fragment {
	/**
	 * Holds the root returned by the most recent getSkinNN call. Each call overwrites it.
	 */
	private RelativeLayout mySkinLayout;
	public LayoutInflater mInflater;
	/**
	 * Expected range 0..7, selecting the mood1..mood8 or blackmood1..blackmood8 drawable. Any
	 * other value leaves whatever image the layout itself sets.
	 */
	public int moodType;
	private ViewGroup container;

	/**
	 * When null, each skin replaces it with the current time and keeps it in the field, so later
	 * calls reuse that same moment.
	 */
	public Date photoDate;
	

	/**
	 * Starts null and is passed unchanged to Util.getHoroscope by the zodiac skins.
	 */
	public Context ctx = null;
	
	private RelativeLayout getSkin14() {
		// With a non-null container, inflate attaches the skin and returns the container itself,
		// so the cast needs container to be a RelativeLayout. With a null container, the skin's
		// own root is returned.
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin14, container);
		
		// Must run before daysBetween and formatDate below, which both read photoDate.
		if (photoDate == null) 
			photoDate = new Date();
		
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		// Shown as "DAY " followed by the count, e.g. "DAY 12".
		ageLabel.setText("DAY " + Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		
		// Only "M", in any case, selects the boy sign. Every other value, including an empty
		// string, shows the girl sign. getBabyGender must not return null, or equalsIgnoreCase
		// throws.
		if (IBCache.getBabyGender().equalsIgnoreCase("M")) {
			ImageView boyImageView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);

			// Alpha rather than visibility is used, so the hidden sign keeps its place in the
			// RelativeLayout and siblings positioned against it do not move.
			boyImageView.setAlpha(1f);	
			girlImageView.setAlpha(0f);
		} else {
			ImageView boyImageView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);
			
			boyImageView.setAlpha(0f);	
			girlImageView.setAlpha(1f);
		}
		
		// The logo overlay follows the cached setting each time a skin is built, overriding any
		// alpha the layout sets.
		if (IBCache.isOverlayLogo()) {
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1f);
		} else {
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0f);
		}
		
		return mySkinLayout;
	}
	
	private RelativeLayout getSkin15() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin15, container);
		
		if (photoDate == null) 
			photoDate = new Date();
		
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		// No space before "DAYS": a count of 12 renders as "12DAYS".
		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(), photoDate) + "DAYS");

		AutoResizeTextView dateDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateDayLabel);
		// Patterns follow SimpleDateFormat letters. "dd" gives a two-digit day, e.g. "05".
		dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());
		
		AutoResizeTextView dateMonthLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateMonthLabel);
		// "MMM" gives a short month name in mixed case, e.g. "Mar". The upper-casing turns it into
		// "MAR".
		dateMonthLabel.setText(Util.formatDate(photoDate, "MMM").toUpperCase());
		
		AutoResizeTextView dateYearLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateYearLabel);
		// "yy" gives only the last two digits of the year.
		dateYearLabel.setText(Util.formatDate(photoDate, "yy").toUpperCase());
		
		if (IBCache.isOverlayLogo()) {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}
		
		return mySkinLayout;
	}
	
	private RelativeLayout getSkin16() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin16, container);
		
		if (photoDate == null) 
			photoDate = new Date();
		
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(), photoDate) + "DAYS");

		AutoResizeTextView dateDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateDayLabel);
		dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());
		
		AutoResizeTextView dateMonthLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateMonthLabel);
		dateMonthLabel.setText(Util.formatDate(photoDate, "MMM").toUpperCase());
		
		AutoResizeTextView dateYearLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateYearLabel);
		dateYearLabel.setText(Util.formatDate(photoDate, "yy").toUpperCase());
		
		ImageView moodImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		
		// moodType 0 maps to blackmood1 and 7 to blackmood8. Values outside 0..7 match no branch.
		if (moodType == 0)
			moodImageView.setImageResource(R.drawable.blackmood1);
		else if (moodType == 1)
			moodImageView.setImageResource(R.drawable.blackmood2);
		else if (moodType == 2)
			moodImageView.setImageResource(R.drawable.blackmood3);
		else if (moodType == 3)
			moodImageView.setImageResource(R.drawable.blackmood4);
		else if (moodType == 4)
			moodImageView.setImageResource(R.drawable.blackmood5);
		else if (moodType == 5)
			moodImageView.setImageResource(R.drawable.blackmood6);
		else if (moodType == 6)
			moodImageView.setImageResource(R.drawable.blackmood7);
		else if (moodType == 7)
			moodImageView.setImageResource(R.drawable.blackmood8);
		
		// Only this skin tilts the mood image, 45 degrees clockwise about the view's pivot, which
		// is its centre unless changed.
		moodImageView.setRotation(45);
		
		if (IBCache.isOverlayLogo()) {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}
		
		return mySkinLayout;
	}
	
	private RelativeLayout getSkin17() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin17, container);
		
		if (photoDate == null) 
			photoDate = new Date();

		AutoResizeTextView dateDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateDayLabel);
		dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());
		
		AutoResizeTextView dateMonthYearLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateMonthYearLabel);
		// The month and four-digit year share one label, e.g. "MAR" followed by the full year.
		dateMonthYearLabel.setText(Util.formatDate(photoDate, "MMM yyyy").toUpperCase());
		
		ImageView moodImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		
		if (moodType == 0)
			moodImageView.setImageResource(R.drawable.blackmood1);
		else if (moodType == 1)
			moodImageView.setImageResource(R.drawable.blackmood2);
		else if (moodType == 2)
			moodImageView.setImageResource(R.drawable.blackmood3);
		else if (moodType == 3)
			moodImageView.setImageResource(R.drawable.blackmood4);
		else if (moodType == 4)
			moodImageView.setImageResource(R.drawable.blackmood5);
		else if (moodType == 5)
			moodImageView.setImageResource(R.drawable.blackmood6);
		else if (moodType == 6)
			moodImageView.setImageResource(R.drawable.blackmood7);
		else if (moodType == 7)
			moodImageView.setImageResource(R.drawable.blackmood8);
		
		if (IBCache.isOverlayLogo()) {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}
		
		return mySkinLayout;
	}
	
	private RelativeLayout getSkin18() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin18, container);
		
		if (photoDate == null) 
			photoDate = new Date();

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		// Day and short month in one label, e.g. "05 MAR".
		dateLabel.setText(Util.formatDate(photoDate, "dd MMM").toUpperCase());
		
		ImageView moodImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		
		if (moodType == 0)
			moodImageView.setImageResource(R.drawable.blackmood1);
		else if (moodType == 1)
			moodImageView.setImageResource(R.drawable.blackmood2);
		else if (moodType == 2)
			moodImageView.setImageResource(R.drawable.blackmood3);
		else if (moodType == 3)
			moodImageView.setImageResource(R.drawable.blackmood4);
		else if (moodType == 4)
			moodImageView.setImageResource(R.drawable.blackmood5);
		else if (moodType == 5)
			moodImageView.setImageResource(R.drawable.blackmood6);
		else if (moodType == 6)
			moodImageView.setImageResource(R.drawable.blackmood7);
		else if (moodType == 7)
			moodImageView.setImageResource(R.drawable.blackmood8);
		
		return mySkinLayout;
	}
	
	private RelativeLayout getSkin19() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin19, container);
		
		if (photoDate == null) 
			photoDate = new Date();
		
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		// The horoscope text is used as returned, while the zodiac labels in later skins
		// upper-case it. The birth date uses "ddMMM" with no space, e.g. "05MAR".
		ageLabel.setText(Util.getHoroscope(ctx) + " BABY | " + Util.formatDate(IBCache.getBabyDOB(), "ddMMM").toUpperCase());

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		// e.g. "MAR 05," followed by the four-digit year.
		dateLabel.setText(Util.formatDate(photoDate, "MMM dd, yyyy").toUpperCase());
		
		// Same rule as the other skins: only "M", in any case, shows the boy sign.
		if (IBCache.getBabyGender().equalsIgnoreCase("M")) {
			ImageView boyImageView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);

			boyImageView.setAlpha(1f);	
			girlImageView.setAlpha(0f);
		} else {
			ImageView boyImageView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);
			
			boyImageView.setAlpha(0f);	
			girlImageView.setAlpha(1f);
		}
		
		return mySkinLayout;
	}
	
	private RelativeLayout getSkin20() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin20, container);
		
		if (photoDate == null) 
			photoDate = new Date();
		
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		ageLabel.setText(Util.getHoroscope(ctx) + " BABY | " + Util.formatDate(IBCache.getBabyDOB(), "ddMMM").toUpperCase());

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		dateLabel.setText(Util.formatDate(photoDate, "MMM dd, yyyy").toUpperCase());
		
		if (IBCache.getBabyGender().equalsIgnoreCase("M")) {
			ImageView boyImageView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);

			boyImageView.setAlpha(1f);	
			girlImageView.setAlpha(0f);
		} else {
			ImageView boyImageView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);
			
			boyImageView.setAlpha(0f);	
			girlImageView.setAlpha(1f);
		}
		
		return mySkinLayout;
	}
	
	
	private RelativeLayout getSkin21() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin21, container);

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		// Defaulted after the label lookup but still before photoDate is first read below.
		if (photoDate == null)
			photoDate = new Date();
		// e.g. "@ 12 DAYS".
		ageLabel.setText("@ " + Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " DAYS");
		
		AutoResizeTextView zodiacLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.zodiacLabel);		
		// Upper-cased here, unlike the mixed text in skins 19 and 20.
		zodiacLabel.setText(Util.getHoroscope(ctx).toUpperCase() + " BABY");
		
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		// "hh:mma" is a 12-hour clock with the AM/PM marker directly after the minutes. "MMMM" is
		// the full month name. Upper-casing gives e.g. "03:07PM 05 MARCH" followed by the year.
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());
		
		ImageView moodImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		
		// These skins use the mood1..mood8 set instead of the blackmood set used by skins 16 to
		// 18.
		if (moodType == 0)
			moodImageView.setImageResource(R.drawable.mood1);
		else if (moodType == 1)
			moodImageView.setImageResource(R.drawable.mood2);
		else if (moodType == 2)
			moodImageView.setImageResource(R.drawable.mood3);
		else if (moodType == 3)
			moodImageView.setImageResource(R.drawable.mood4);
		else if (moodType == 4)
			moodImageView.setImageResource(R.drawable.mood5);
		else if (moodType == 5)
			moodImageView.setImageResource(R.drawable.mood6);
		else if (moodType == 6)
			moodImageView.setImageResource(R.drawable.mood7);
		else if (moodType == 7)
			moodImageView.setImageResource(R.drawable.mood8);
		
		if (IBCache.getBabyGender().equalsIgnoreCase("M")) {
			ImageView boyImageView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);
			
			boyImageView.setAlpha(1f);
			girlImageView.setAlpha(0f);
		} else {
			ImageView boyImageView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);
			
			boyImageView.setAlpha(0f);
			girlImageView.setAlpha(1f);
		}
		
		if (IBCache.isOverlayLogo()) {
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1f);
		} else {
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0f);
		}
		
		return mySkinLayout;
	}
	
	private RelativeLayout getSkin22() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin22, container);

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		
		if (photoDate == null)
			photoDate = new Date();
		
		ageLabel.setText("@ " + Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " DAYS");
		
		AutoResizeTextView zodiacLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.zodiacLabel);		
		zodiacLabel.setText(Util.getHoroscope(ctx).toUpperCase() + " BABY");
		
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());
		
		ImageView moodImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		
		if (moodType == 0)
			moodImageView.setImageResource(R.drawable.mood1);
		else if (moodType == 1)
			moodImageView.setImageResource(R.drawable.mood2);
		else if (moodType == 2)
			moodImageView.setImageResource(R.drawable.mood3);
		else if (moodType == 3)
			moodImageView.setImageResource(R.drawable.mood4);
		else if (moodType == 4)
			moodImageView.setImageResource(R.drawable.mood5);
		else if (moodType == 5)
			moodImageView.setImageResource(R.drawable.mood6);
		else if (moodType == 6)
			moodImageView.setImageResource(R.drawable.mood7);
		else if (moodType == 7)
			moodImageView.setImageResource(R.drawable.mood8);
		
		if (IBCache.getBabyGender().equalsIgnoreCase("M")) {
			ImageView boyImageView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);

			boyImageView.setAlpha(1f);	
			girlImageView.setAlpha(0f);
		} else {
			ImageView boyImageView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);
			
			boyImageView.setAlpha(0f);	
			girlImageView.setAlpha(1f);
		}
		
		if (IBCache.isOverlayLogo()) {
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1f);
		} else {
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0f);
		}
		
		return mySkinLayout;
	}

	private RelativeLayout getSkin23() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin23, container);

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		
		if (photoDate == null) 
			photoDate = new Date();
	    
		// A "#" prefix and no trailing unit, e.g. "#DAY 12".
		ageLabel.setText("#DAY " + Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		
		AutoResizeTextView zodiacLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.zodiacLabel);
		// e.g. "#" + upper-cased horoscope + " BABY".
		zodiacLabel.setText("#" + Util.getHoroscope(ctx).toUpperCase() + " BABY");
		
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());
		
		if (IBCache.isOverlayLogo()) {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}
		
		return mySkinLayout;
	}
	
	/**
	 * Fills the same labels and overlay as getSkin23. Only the inflated layout differs.
	 */
	private RelativeLayout getSkin24() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin24, container);

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		
		if (photoDate == null) 
			photoDate = new Date();
	    
		ageLabel.setText("#DAY " + Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		
		AutoResizeTextView zodiacLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.zodiacLabel);
		zodiacLabel.setText("#" + Util.getHoroscope(ctx).toUpperCase() + " BABY");
		
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());
		
		if (IBCache.isOverlayLogo()) {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}
		
		return mySkinLayout;
	}
	
}
