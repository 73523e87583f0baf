package com.vallerel.instab;

import android.annotation.SuppressLint;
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
 * Lint's ValidFragment check is silenced for this class.
 */
@SuppressLint("ValidFragment")
public class SkinFragment extends Fragment {

	/**
	 * Holds only the most recently built skin. Each builder overwrites it, so a reference kept
	 * from an earlier call is not updated.
	 */
	private RelativeLayout mySkinLayout;
	/**
	 * Only 0 to 7 pick a mood image (0 gives thumbmood1, 7 gives thumbmood8). Any other value
	 * leaves the moodView with whatever the layout itself sets.
	 */
	public int moodType;
	/**
	 * May be null. The first builder to run then fills it with the current time and writes that
	 * back, so later builders reuse the same moment rather than a fresh one.
	 */
	public Date photoDate;
	/**
	 * Passed as the inflate root. With a non-null value the layout is attached to it and inflate
	 * returns this container, so the RelativeLayout cast then applies to the container. With null,
	 * inflate returns the layout's own root view.
	 */
	private ViewGroup container;
	/**
	 * Must be set before any builder runs, since each one inflates through it first.
	 */
	public LayoutInflater mInflater;


	/**
	 * The skin56 layout shows age as "N DAYS OLD", the full timestamp, a doubled gender word and
	 * the optional logo.
	 */
	private RelativeLayout getSkin56()
	{
		// Each call inflates a fresh copy, so calling a builder twice with a non-null container
		// adds the views twice.
		mySkinLayout = (RelativeLayout) mInflater.inflate(
				R.layout.skin56, container);
		// Must run before daysBetween and formatDate below, which both read photoDate.
		if (photoDate == null)
		{
			photoDate = new Date();
		}

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		// The age is counted up to the photo's date, not to today, unless photoDate was null
		// above.
		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(),photoDate) + " DAYS OLD");

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		// "hh" is the 12-hour clock padded to two digits and "a" is the AM/PM marker, so
		// mid-afternoon gives "03:45PM". The upper-casing also covers the full month name and a
		// lower-case marker.
		String dateText = Util.formatDate(photoDate,"hh:mma dd MMMM yyyy");
		dateLabel.setText(dateText.toUpperCase());

		AutoResizeTextView genderLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.genderLabel);
		// Only "M", in any case, counts as a boy. Every other value, including an empty string,
		// falls to the girl branch. A null gender would throw NullPointerException here.
		if (IBCache.getBabyGender().equalsIgnoreCase("M"))
		{
			genderLabel.setText("BOY BOY");
		}
		else
		{
			genderLabel.setText("GIRL GIRL");
		}
		
		// Alpha 0 hides the logo but leaves it in the layout, so it still takes up its space.
		if(IBCache.isOverlayLogo())
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1f);
		}
		else
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0f);
		}

		return mySkinLayout;
	}


	/**
	 * The skin57 layout shows the timestamp, the mood image and a single gender word, but no age.
	 */
	private RelativeLayout getSkin57()
	{
		mySkinLayout = (RelativeLayout) mInflater.inflate(
				R.layout.skin57, container);
		if (photoDate == null)
		{
			photoDate = new Date();
		}

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		String dateText = Util.formatDate(photoDate,"hh:mma dd MMMM yyyy");
		dateLabel.setText(dateText.toUpperCase());

		ImageView moodView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		// A value outside 0 to 7 matches no branch and leaves the image unchanged, without raising
		// an error.
		if (moodType == 0)
		{
			moodView.setImageResource(R.drawable.thumbmood1);
		}
		else if (moodType == 1)
		{
			moodView.setImageResource(R.drawable.thumbmood2);
		}
		else if (moodType == 2)
		{
			moodView.setImageResource(R.drawable.thumbmood3);
		}
		else if (moodType == 3)
		{
			moodView.setImageResource(R.drawable.thumbmood4);
		}
		else if (moodType == 4)
		{
			moodView.setImageResource(R.drawable.thumbmood5);
		}
		else if (moodType == 5)
		{
			moodView.setImageResource(R.drawable.thumbmood6);
		}
		else if (moodType == 6)
		{
			moodView.setImageResource(R.drawable.thumbmood7);
		}
		else if (moodType == 7)
		{
			moodView.setImageResource(R.drawable.thumbmood8);
		}


		AutoResizeTextView genderLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.genderLabel);
		if (IBCache.getBabyGender().equalsIgnoreCase("M"))
		{
			genderLabel.setText("BOY");
		}
		else
		{
			genderLabel.setText("GIRL");
		}

		if(IBCache.isOverlayLogo())
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1f);
		}
		else
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0f);
		}
		return mySkinLayout;
	}


	/**
	 * The skin58 layout matches skin57 but has no gender label.
	 */
	private RelativeLayout getSkin58()
	{
		mySkinLayout = (RelativeLayout) mInflater.inflate(
				R.layout.skin58, container);
		if (photoDate == null)
		{
			photoDate = new Date();
		}

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		String dateText = Util.formatDate(photoDate,"hh:mma dd MMMM yyyy");
		dateLabel.setText(dateText.toUpperCase());

		ImageView moodView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		if (moodType == 0)
		{
			moodView.setImageResource(R.drawable.thumbmood1);
		}
		else if (moodType == 1)
		{
			moodView.setImageResource(R.drawable.thumbmood2);
		}
		else if (moodType == 2)
		{
			moodView.setImageResource(R.drawable.thumbmood3);
		}
		else if (moodType == 3)
		{
			moodView.setImageResource(R.drawable.thumbmood4);
		}
		else if (moodType == 4)
		{
			moodView.setImageResource(R.drawable.thumbmood5);
		}
		else if (moodType == 5)
		{
			moodView.setImageResource(R.drawable.thumbmood6);
		}
		else if (moodType == 6)
		{
			moodView.setImageResource(R.drawable.thumbmood7);
		}
		else if (moodType == 7)
		{
			moodView.setImageResource(R.drawable.thumbmood8);
		}

		if(IBCache.isOverlayLogo())
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1f);
		}
		else
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0f);
		}
		return mySkinLayout;
	}


	/**
	 * The skin59 to skin63 builders are identical apart from the layout they inflate. Each shows
	 * the timestamp, "DAY N" and the optional logo, so a change to one usually belongs in all
	 * five.
	 */
	private RelativeLayout getSkin59()
	{
		mySkinLayout = (RelativeLayout) mInflater.inflate(
				R.layout.skin59, container);
		if (photoDate == null)
		{
			photoDate = new Date();
		}

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		String dateText = Util.formatDate(photoDate,"hh:mma dd MMMM yyyy");
		dateLabel.setText(dateText.toUpperCase());

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		// The string concatenation makes setText take text. For example, 12 days gives "DAY 12".
		ageLabel.setText("DAY " +  Util.daysBetween(IBCache.getBabyDOB(),photoDate));

		if(IBCache.isOverlayLogo())
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1f);
		}
		else
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0f);
		}
		return mySkinLayout;
	}


	private RelativeLayout getSkin60()
	{
		mySkinLayout = (RelativeLayout) mInflater.inflate(
				R.layout.skin60, container);
		if (photoDate == null)
		{
			photoDate = new Date();
		}

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		String dateText = Util.formatDate(photoDate,"hh:mma dd MMMM yyyy");
		dateLabel.setText(dateText.toUpperCase());

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		ageLabel.setText("DAY " +  Util.daysBetween(IBCache.getBabyDOB(),photoDate));

		if(IBCache.isOverlayLogo())
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1f);
		}
		else
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0f);
		}
		return mySkinLayout;
	}


	private RelativeLayout getSkin61()
	{
		mySkinLayout = (RelativeLayout) mInflater.inflate(
				R.layout.skin61, container);
		if (photoDate == null)
		{
			photoDate = new Date();
		}

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		String dateText = Util.formatDate(photoDate,"hh:mma dd MMMM yyyy");
		dateLabel.setText(dateText.toUpperCase());

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		ageLabel.setText("DAY " +  Util.daysBetween(IBCache.getBabyDOB(),photoDate));

		if(IBCache.isOverlayLogo())
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1f);
		}
		else
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0f);
		}
		return mySkinLayout;
	}


	private RelativeLayout getSkin62()
	{
		mySkinLayout = (RelativeLayout) mInflater.inflate(
				R.layout.skin62, container);
		if (photoDate == null)
		{
			photoDate = new Date();
		}

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		String dateText = Util.formatDate(photoDate,"hh:mma dd MMMM yyyy");
		dateLabel.setText(dateText.toUpperCase());

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		ageLabel.setText("DAY " +  Util.daysBetween(IBCache.getBabyDOB(),photoDate));

		if(IBCache.isOverlayLogo())
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1f);
		}
		else
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0f);
		}
		return mySkinLayout;
	}


	private RelativeLayout getSkin63()
	{
		mySkinLayout = (RelativeLayout) mInflater.inflate(
				R.layout.skin63, container);
		if (photoDate == null)
		{
			photoDate = new Date();
		}

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		String dateText = Util.formatDate(photoDate,"hh:mma dd MMMM yyyy");
		dateLabel.setText(dateText.toUpperCase());

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		ageLabel.setText("DAY " +  Util.daysBetween(IBCache.getBabyDOB(),photoDate));

		if(IBCache.isOverlayLogo())
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1f);
		}
		else
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0f);
		}
		return mySkinLayout;
	}


	/**
	 * The skin64 to skin67 builders are identical apart from the layout they inflate. Each shows
	 * the age as a bare number, the day and short month on separate labels, the mood image and a
	 * boy or girl sign in place of a gender word.
	 */
	private RelativeLayout getSkin64()
	{
		mySkinLayout = (RelativeLayout) mInflater.inflate(
				R.layout.skin64, container);

		// Looking up this label before the null check is harmless, because only the setText below
		// reads photoDate.
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		if (photoDate == null)
		{
			photoDate = new Date();
		}

		// Adding "" turns the count into a String. An int passed directly would be taken by
		// setText as a string resource id, not shown as a number.
		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(),photoDate) + "");

	    AutoResizeTextView dateDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateDayLabel);
		// "dd" yields digits only, so upper-casing changes nothing here. A day of 7 gives "07".
		String dateDayText = Util.formatDate(photoDate,"dd");
		dateDayLabel.setText(dateDayText.toUpperCase());

	    AutoResizeTextView dateMonthLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateMonthLabel);
		// "MMM" gives the short month name, for example "Mar", which becomes "MAR".
		String dateMonthText = Util.formatDate(photoDate,"MMM");
		dateMonthLabel.setText(dateMonthText.toUpperCase());

		ImageView moodView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		if (moodType == 0)
		{
			moodView.setImageResource(R.drawable.thumbmood1);
		}
		else if (moodType == 1)
		{
			moodView.setImageResource(R.drawable.thumbmood2);
		}
		else if (moodType == 2)
		{
			moodView.setImageResource(R.drawable.thumbmood3);
		}
		else if (moodType == 3)
		{
			moodView.setImageResource(R.drawable.thumbmood4);
		}
		else if (moodType == 4)
		{
			moodView.setImageResource(R.drawable.thumbmood5);
		}
		else if (moodType == 5)
		{
			moodView.setImageResource(R.drawable.thumbmood6);
		}
		else if (moodType == 6)
		{
			moodView.setImageResource(R.drawable.thumbmood7);
		}
		else if (moodType == 7)
		{
			moodView.setImageResource(R.drawable.thumbmood8);
		}

		// Exactly one of the two signs is left visible, and both stay in the layout.
		if (IBCache.getBabyGender().equalsIgnoreCase("M"))
		{
			ImageView boySignView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlSignView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);
			boySignView.setAlpha(1f);
			girlSignView.setAlpha(0f);
			
		}
		else
		{
			ImageView boySignView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlSignView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);
			boySignView.setAlpha(0f);
			girlSignView.setAlpha(1f);
		}
		
		if(IBCache.isOverlayLogo())
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1f);
		}
		else
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0f);
		}
		return mySkinLayout;
	}


	/**
	 * Same steps as skin64, applied to the skin65 layout.
	 */
	private RelativeLayout getSkin65()
	{
		mySkinLayout = (RelativeLayout) mInflater.inflate(
				R.layout.skin65, container);

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		if (photoDate == null)
		{
			photoDate = new Date();
		}

		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(),photoDate) + "");

	    AutoResizeTextView dateDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateDayLabel);
		String dateDayText = Util.formatDate(photoDate,"dd");
		dateDayLabel.setText(dateDayText.toUpperCase());

	    AutoResizeTextView dateMonthLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateMonthLabel);
		String dateMonthText = Util.formatDate(photoDate,"MMM");
		dateMonthLabel.setText(dateMonthText.toUpperCase());


		ImageView moodView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		if (moodType == 0)
		{
			moodView.setImageResource(R.drawable.thumbmood1);
		}
		else if (moodType == 1)
		{
			moodView.setImageResource(R.drawable.thumbmood2);
		}
		else if (moodType == 2)
		{
			moodView.setImageResource(R.drawable.thumbmood3);
		}
		else if (moodType == 3)
		{
			moodView.setImageResource(R.drawable.thumbmood4);
		}
		else if (moodType == 4)
		{
			moodView.setImageResource(R.drawable.thumbmood5);
		}
		else if (moodType == 5)
		{
			moodView.setImageResource(R.drawable.thumbmood6);
		}
		else if (moodType == 6)
		{
			moodView.setImageResource(R.drawable.thumbmood7);
		}
		else if (moodType == 7)
		{
			moodView.setImageResource(R.drawable.thumbmood8);
		}

		if (IBCache.getBabyGender().equalsIgnoreCase("M"))
		{
			ImageView boySignView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlSignView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);
			boySignView.setAlpha(1f);
			girlSignView.setAlpha(0f);
			
		}
		else
		{
			ImageView boySignView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlSignView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);
			boySignView.setAlpha(0f);
			girlSignView.setAlpha(1f);
		}
		
		if(IBCache.isOverlayLogo())
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1f);
		}
		else
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0f);
		}
		
		return mySkinLayout;
	}


	/**
	 * Same steps as skin64, applied to the skin66 layout.
	 */
	private RelativeLayout getSkin66()
	{
		mySkinLayout = (RelativeLayout) mInflater.inflate(
				R.layout.skin66, container);

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		if (photoDate == null)
		{
			photoDate = new Date();
		}

		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(),photoDate) + "");

	    AutoResizeTextView dateDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateDayLabel);
		String dateDayText = Util.formatDate(photoDate,"dd");
		dateDayLabel.setText(dateDayText.toUpperCase());

	    AutoResizeTextView dateMonthLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateMonthLabel);
		String dateMonthText = Util.formatDate(photoDate,"MMM");
		dateMonthLabel.setText(dateMonthText.toUpperCase());

		ImageView moodView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		if (moodType == 0)
		{
			moodView.setImageResource(R.drawable.thumbmood1);
		}
		else if (moodType == 1)
		{
			moodView.setImageResource(R.drawable.thumbmood2);
		}
		else if (moodType == 2)
		{
			moodView.setImageResource(R.drawable.thumbmood3);
		}
		else if (moodType == 3)
		{
			moodView.setImageResource(R.drawable.thumbmood4);
		}
		else if (moodType == 4)
		{
			moodView.setImageResource(R.drawable.thumbmood5);
		}
		else if (moodType == 5)
		{
			moodView.setImageResource(R.drawable.thumbmood6);
		}
		else if (moodType == 6)
		{
			moodView.setImageResource(R.drawable.thumbmood7);
		}
		else if (moodType == 7)
		{
			moodView.setImageResource(R.drawable.thumbmood8);
		}

		if (IBCache.getBabyGender().equalsIgnoreCase("M"))
		{
			ImageView boySignView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlSignView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);
			boySignView.setAlpha(1f);
			girlSignView.setAlpha(0f);
			
		}
		else
		{
			ImageView boySignView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlSignView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);
			boySignView.setAlpha(0f);
			girlSignView.setAlpha(1f);
		}
		
		if(IBCache.isOverlayLogo())
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1f);
		}
		else
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0f);
		}
		return mySkinLayout;
	}


	/**
	 * Same steps as skin64, applied to the skin67 layout.
	 */
	private RelativeLayout getSkin67()
	{
		mySkinLayout = (RelativeLayout) mInflater.inflate(
				R.layout.skin67, container);

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		if (photoDate == null)
		{
			photoDate = new Date();
		}

		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(),photoDate) + "");

	    AutoResizeTextView dateDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateDayLabel);
		String dateDayText = Util.formatDate(photoDate,"dd");
		dateDayLabel.setText(dateDayText.toUpperCase());

	    AutoResizeTextView dateMonthLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateMonthLabel);
		String dateMonthText = Util.formatDate(photoDate,"MMM");
		dateMonthLabel.setText(dateMonthText.toUpperCase());

		ImageView moodView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		if (moodType == 0)
		{
			moodView.setImageResource(R.drawable.thumbmood1);
		}
		else if (moodType == 1)
		{
			moodView.setImageResource(R.drawable.thumbmood2);
		}
		else if (moodType == 2)
		{
			moodView.setImageResource(R.drawable.thumbmood3);
		}
		else if (moodType == 3)
		{
			moodView.setImageResource(R.drawable.thumbmood4);
		}
		else if (moodType == 4)
		{
			moodView.setImageResource(R.drawable.thumbmood5);
		}
		else if (moodType == 5)
		{
			moodView.setImageResource(R.drawable.thumbmood6);
		}
		else if (moodType == 6)
		{
			moodView.setImageResource(R.drawable.thumbmood7);
		}
		else if (moodType == 7)
		{
			moodView.setImageResource(R.drawable.thumbmood8);
		}

		if (IBCache.getBabyGender().equalsIgnoreCase("M"))
		{
			ImageView boySignView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlSignView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);
			boySignView.setAlpha(1f);
			girlSignView.setAlpha(0f);
			
		}
		else
		{
			ImageView boySignView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlSignView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);
			boySignView.setAlpha(0f);
			girlSignView.setAlpha(1f);
		}
		
		if(IBCache.isOverlayLogo())
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1f);
		}
		else
		{
			ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0f);
		}
		return mySkinLayout;
	}

}
