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
 * Callers configure this fragment by assigning its public fields directly, so mInflater, and
 * usually moodType and photoDate, must be set before any getSkinN method runs.
 */
@SuppressLint("ValidFragment")
public class SkinFragment extends Fragment {

	/**
	 * Mood index; only 0 through 7 pick an icon. Any other value leaves moodView showing whatever
	 * the layout itself declares.
	 */
	public int moodType;
	/**
	 * Null is allowed. The first skin built replaces it with the current time, and later builds
	 * reuse that stored moment rather than taking a fresh one.
	 */
	public Date photoDate;
	/**
	 * Must be non-null before a skin is built; every getSkinN method dereferences it first.
	 */
	public LayoutInflater mInflater;
	private RelativeLayout mySkinLayout;
	/**
	 * Passed as the inflate root. When it is non-null, LayoutInflater attaches the skin to it and
	 * returns the container itself, not the skin's root. The RelativeLayout cast then applies to
	 * the container, and later findViewById calls search the whole container. When it is null, the
	 * skin's own root is returned, unattached.
	 */
	private ViewGroup container;

	/**
	 * Builds skin04 with three labels: the day count from the baby's birth date to the photo date,
	 * the two-digit day, and the upper-cased short month. It also sets the mood icon, the gender
	 * sign and the logo overlay.
	 */
	private RelativeLayout getSkin4()
	{
		// The field is overwritten on every build, so it always refers to the most recently
		// inflated skin.
		mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin04, container);
		
		AutoResizeTextView ageLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
		// The default must be in place before any formatting below, because photoDate is read by
		// daysBetween and formatDate.
		if(photoDate == null){
			photoDate = new Date();
		}

		// The empty-string prefix turns the numeric result into text, so setText takes the
		// CharSequence overload and not the int resource-id overload. A bare int here would be
		// looked up as a string resource.
		ageLabel.setText("" +Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		
		AutoResizeTextView dateDayLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateDayLabel);
		// "dd" zero-pads, so day 5 shows as "05". Upper-casing leaves digits unchanged.
		dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());
		
		AutoResizeTextView dateMonthLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateMonthLabel);
		// "MMM" gives the short month name in the default locale, for example "Mar", shown as
		// "MAR".
		dateMonthLabel.setText(Util.formatDate(photoDate, "MMM").toUpperCase());
		
		ImageView moodImageView = (ImageView)mySkinLayout.findViewById(R.id.moodView);

		
		// moodType 0 maps to thumbmood1, and so on up to 7 mapping to thumbmood8. The image is
		// left untouched for values outside that range.
		if(moodType == 0){
			moodImageView.setImageResource(R.drawable.thumbmood1);
		}
		else if(moodType == 1){
			moodImageView.setImageResource(R.drawable.thumbmood2);
		}
		else if(moodType == 2){
			moodImageView.setImageResource(R.drawable.thumbmood3);
		}
		else if(moodType == 3){
			moodImageView.setImageResource(R.drawable.thumbmood4);
		}
		else if(moodType == 4){
			moodImageView.setImageResource(R.drawable.thumbmood5);
		}
		else if(moodType == 5){
			moodImageView.setImageResource(R.drawable.thumbmood6);
		}
		else if(moodType == 6){
			moodImageView.setImageResource(R.drawable.thumbmood7);
		}
		else if(moodType == 7){
			moodImageView.setImageResource(R.drawable.thumbmood8);
		}
		
		// Only "M", in either case, shows the boy sign. Every other value, including an empty
		// string, shows the girl sign.
		if(IBCache.getBabyGender().equalsIgnoreCase("M"))
		{
			ImageView boyImageView = (ImageView)mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView)mySkinLayout.findViewById(R.id.girlSignView);
			// Both signs stay in the layout and still take up space; alpha only controls which one
			// is seen.
			boyImageView.setAlpha(1.0F);
			girlImageView.setAlpha(0.0F);
		}
		else
		{
			ImageView boyImageView = (ImageView)mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView)mySkinLayout.findViewById(R.id.girlSignView);
			boyImageView.setAlpha(0.0F);
			girlImageView.setAlpha(1.0F);
		}
		
		// The overlay is hidden through alpha, so it keeps its place in the layout either way.
		if(IBCache.isOverlayLogo())
		{
			ImageView overlayImageView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1.0F);
		}
		else {
			ImageView overlayImageView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0.0F);
		}
		
		return mySkinLayout;		

	}
	
	
	/**
	 * Same steps as getSkin4, but inflating skin05.
	 */
	private RelativeLayout getSkin5()
	{
		mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin05, container);
		
		AutoResizeTextView ageLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
		if(photoDate == null){
			photoDate = new Date();
		}

		ageLabel.setText("" +Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		
		AutoResizeTextView dateDayLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateDayLabel);
		dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());
		
		AutoResizeTextView dateMonthLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateMonthLabel);
		dateMonthLabel.setText(Util.formatDate(photoDate, "MMM").toUpperCase());
		
		ImageView moodImageView = (ImageView)mySkinLayout.findViewById(R.id.moodView);

		
		if(moodType == 0){
			moodImageView.setImageResource(R.drawable.thumbmood1);
		}
		else if(moodType == 1){
			moodImageView.setImageResource(R.drawable.thumbmood2);
		}
		else if(moodType == 2){
			moodImageView.setImageResource(R.drawable.thumbmood3);
		}
		else if(moodType == 3){
			moodImageView.setImageResource(R.drawable.thumbmood4);
		}
		else if(moodType == 4){
			moodImageView.setImageResource(R.drawable.thumbmood5);
		}
		else if(moodType == 5){
			moodImageView.setImageResource(R.drawable.thumbmood6);
		}
		else if(moodType == 6){
			moodImageView.setImageResource(R.drawable.thumbmood7);
		}
		else if(moodType == 7){
			moodImageView.setImageResource(R.drawable.thumbmood8);
		}
		
		if(IBCache.getBabyGender().equalsIgnoreCase("M"))
		{
			ImageView boyImageView = (ImageView)mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView)mySkinLayout.findViewById(R.id.girlSignView);
			boyImageView.setAlpha(1.0F);
			girlImageView.setAlpha(0.0F);
		}
		else
		{
			ImageView boyImageView = (ImageView)mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView)mySkinLayout.findViewById(R.id.girlSignView);
			boyImageView.setAlpha(0.0F);
			girlImageView.setAlpha(1.0F);
		}
		
		if(IBCache.isOverlayLogo())
		{
			ImageView overlayImageView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1.0F);
		}
		else {
			ImageView overlayImageView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0.0F);
		}
		
		return mySkinLayout;		

	}
	
	/**
	 * Same steps as getSkin4, but inflating skin06.
	 */
	private RelativeLayout getSkin6()
	{
		mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin06, container);
		
		AutoResizeTextView ageLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
		if(photoDate == null){
			photoDate = new Date();
		}

		ageLabel.setText("" +Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		
		AutoResizeTextView dateDayLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateDayLabel);
		dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());
		
		AutoResizeTextView dateMonthLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateMonthLabel);
		dateMonthLabel.setText(Util.formatDate(photoDate, "MMM").toUpperCase());
		
		ImageView moodImageView = (ImageView)mySkinLayout.findViewById(R.id.moodView);

		
		if(moodType == 0){
			moodImageView.setImageResource(R.drawable.thumbmood1);
		}
		else if(moodType == 1){
			moodImageView.setImageResource(R.drawable.thumbmood2);
		}
		else if(moodType == 2){
			moodImageView.setImageResource(R.drawable.thumbmood3);
		}
		else if(moodType == 3){
			moodImageView.setImageResource(R.drawable.thumbmood4);
		}
		else if(moodType == 4){
			moodImageView.setImageResource(R.drawable.thumbmood5);
		}
		else if(moodType == 5){
			moodImageView.setImageResource(R.drawable.thumbmood6);
		}
		else if(moodType == 6){
			moodImageView.setImageResource(R.drawable.thumbmood7);
		}
		else if(moodType == 7){
			moodImageView.setImageResource(R.drawable.thumbmood8);
		}
		
		if(IBCache.getBabyGender().equalsIgnoreCase("M"))
		{
			ImageView boyImageView = (ImageView)mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView)mySkinLayout.findViewById(R.id.girlSignView);
			boyImageView.setAlpha(1.0F);
			girlImageView.setAlpha(0.0F);
		}
		else
		{
			ImageView boyImageView = (ImageView)mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView)mySkinLayout.findViewById(R.id.girlSignView);
			boyImageView.setAlpha(0.0F);
			girlImageView.setAlpha(1.0F);
		}
		
		if(IBCache.isOverlayLogo())
		{
			ImageView overlayImageView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1.0F);
		}
		else {
			ImageView overlayImageView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0.0F);
		}
		
		return mySkinLayout;		

	}
	
	/**
	 * Unlike skins 4–6, this skin has no age label. The month label also carries the year, for
	 * example "MAR" followed by the four-digit year.
	 */
	private RelativeLayout getSkin7()
	{
		mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin07, container);
		
		if(photoDate == null){
			photoDate = new Date();
		}
		
		AutoResizeTextView dateDayLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateDayLabel);
		dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());
		
		AutoResizeTextView dateMonthLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateMonthLabel);
		dateMonthLabel.setText(Util.formatDate(photoDate, "MMM yyyy").toUpperCase());
		
		ImageView moodImageView = (ImageView)mySkinLayout.findViewById(R.id.moodView);

		
		if(moodType == 0){
			moodImageView.setImageResource(R.drawable.thumbmood1);
		}
		else if(moodType == 1){
			moodImageView.setImageResource(R.drawable.thumbmood2);
		}
		else if(moodType == 2){
			moodImageView.setImageResource(R.drawable.thumbmood3);
		}
		else if(moodType == 3){
			moodImageView.setImageResource(R.drawable.thumbmood4);
		}
		else if(moodType == 4){
			moodImageView.setImageResource(R.drawable.thumbmood5);
		}
		else if(moodType == 5){
			moodImageView.setImageResource(R.drawable.thumbmood6);
		}
		else if(moodType == 6){
			moodImageView.setImageResource(R.drawable.thumbmood7);
		}
		else if(moodType == 7){
			moodImageView.setImageResource(R.drawable.thumbmood8);
		}
		
		if(IBCache.getBabyGender().equalsIgnoreCase("M"))
		{
			ImageView boyImageView = (ImageView)mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView)mySkinLayout.findViewById(R.id.girlSignView);
			boyImageView.setAlpha(1.0F);
			girlImageView.setAlpha(0.0F);
		}
		else
		{
			ImageView boyImageView = (ImageView)mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView)mySkinLayout.findViewById(R.id.girlSignView);
			boyImageView.setAlpha(0.0F);
			girlImageView.setAlpha(1.0F);
		}
		
		if(IBCache.isOverlayLogo())
		{
			ImageView overlayImageView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1.0F);
		}
		else {
			ImageView overlayImageView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0.0F);
		}
		
		return mySkinLayout;		

	}
	
	/**
	 * Same steps as getSkin7, but inflating skin08.
	 */
	private RelativeLayout getSkin8()
	{
		mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin08, container);
		
		if(photoDate == null){
			photoDate = new Date();
		}
		
		AutoResizeTextView dateDayLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateDayLabel);
		dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());
		
		AutoResizeTextView dateMonthLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateMonthLabel);
		dateMonthLabel.setText(Util.formatDate(photoDate, "MMM yyyy").toUpperCase());
		
		ImageView moodImageView = (ImageView)mySkinLayout.findViewById(R.id.moodView);

		
		if(moodType == 0){
			moodImageView.setImageResource(R.drawable.thumbmood1);
		}
		else if(moodType == 1){
			moodImageView.setImageResource(R.drawable.thumbmood2);
		}
		else if(moodType == 2){
			moodImageView.setImageResource(R.drawable.thumbmood3);
		}
		else if(moodType == 3){
			moodImageView.setImageResource(R.drawable.thumbmood4);
		}
		else if(moodType == 4){
			moodImageView.setImageResource(R.drawable.thumbmood5);
		}
		else if(moodType == 5){
			moodImageView.setImageResource(R.drawable.thumbmood6);
		}
		else if(moodType == 6){
			moodImageView.setImageResource(R.drawable.thumbmood7);
		}
		else if(moodType == 7){
			moodImageView.setImageResource(R.drawable.thumbmood8);
		}
		
		if(IBCache.getBabyGender().equalsIgnoreCase("M"))
		{
			ImageView boyImageView = (ImageView)mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView)mySkinLayout.findViewById(R.id.girlSignView);
			boyImageView.setAlpha(1.0F);
			girlImageView.setAlpha(0.0F);
		}
		else
		{
			ImageView boyImageView = (ImageView)mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView)mySkinLayout.findViewById(R.id.girlSignView);
			boyImageView.setAlpha(0.0F);
			girlImageView.setAlpha(1.0F);
		}
		
		if(IBCache.isOverlayLogo())
		{
			ImageView overlayImageView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1.0F);
		}
		else {
			ImageView overlayImageView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0.0F);
		}
		
		return mySkinLayout;		

	}
	
	/**
	 * Same steps as getSkin7, but inflating skin09.
	 */
	private RelativeLayout getSkin9()
	{
		mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin09, container);
		
		if(photoDate == null){
			photoDate = new Date();
		}
		
		AutoResizeTextView dateDayLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateDayLabel);
		dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());
		
		AutoResizeTextView dateMonthLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateMonthLabel);
		dateMonthLabel.setText(Util.formatDate(photoDate, "MMM yyyy").toUpperCase());
		
		ImageView moodImageView = (ImageView)mySkinLayout.findViewById(R.id.moodView);

		
		if(moodType == 0){
			moodImageView.setImageResource(R.drawable.thumbmood1);
		}
		else if(moodType == 1){
			moodImageView.setImageResource(R.drawable.thumbmood2);
		}
		else if(moodType == 2){
			moodImageView.setImageResource(R.drawable.thumbmood3);
		}
		else if(moodType == 3){
			moodImageView.setImageResource(R.drawable.thumbmood4);
		}
		else if(moodType == 4){
			moodImageView.setImageResource(R.drawable.thumbmood5);
		}
		else if(moodType == 5){
			moodImageView.setImageResource(R.drawable.thumbmood6);
		}
		else if(moodType == 6){
			moodImageView.setImageResource(R.drawable.thumbmood7);
		}
		else if(moodType == 7){
			moodImageView.setImageResource(R.drawable.thumbmood8);
		}
		
		if(IBCache.getBabyGender().equalsIgnoreCase("M"))
		{
			ImageView boyImageView = (ImageView)mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView)mySkinLayout.findViewById(R.id.girlSignView);
			boyImageView.setAlpha(1.0F);
			girlImageView.setAlpha(0.0F);
		}
		else
		{
			ImageView boyImageView = (ImageView)mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView)mySkinLayout.findViewById(R.id.girlSignView);
			boyImageView.setAlpha(0.0F);
			girlImageView.setAlpha(1.0F);
		}
		
		if(IBCache.isOverlayLogo())
		{
			ImageView overlayImageView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1.0F);
		}
		else {
			ImageView overlayImageView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0.0F);
		}
		
		return mySkinLayout;	
		
	}
	
	/**
	 * Shows the age as a sentence and sets no mood or gender views. Only the logo overlay is
	 * toggled.
	 */
	private RelativeLayout getSkin10()
	{
		mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin10, container);
		
		if(photoDate == null){
			photoDate = new Date();
		}
		
		AutoResizeTextView ageLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
		// The wording is fixed whatever the count; a count of 1 still reads "days".
		ageLabel.setText("I'm " +Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " days old");
		
		AutoResizeTextView dateDayLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateDayLabel);
		dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());
		
		AutoResizeTextView dateMonthLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateMonthLabel);
		dateMonthLabel.setText(Util.formatDate(photoDate, "MMM").toUpperCase());
		

		
		if(IBCache.isOverlayLogo())
		{
			ImageView overlayImageView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1.0F);
		}
		else {
			ImageView overlayImageView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0.0F);
		}
		
		return mySkinLayout;
	}
	
	/**
	 * Upper-case variant of the age sentence, plus one combined date label in place of separate
	 * day and month labels.
	 */
	private RelativeLayout getSkin11()
	{
		mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin11, container);
		
		if(photoDate == null){
			photoDate = new Date();
		}
		
		AutoResizeTextView ageLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
		ageLabel.setText("I'M " +Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " DAYS OLD");
		
		AutoResizeTextView dateLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
		// "MMMM" is the full month name, so the label reads like "05 MARCH" followed by the
		// four-digit year.
		dateLabel.setText(Util.formatDate(photoDate, "dd MMMM yyyy").toUpperCase());
		
		if(IBCache.isOverlayLogo())
		{
			ImageView overlayImageView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1.0F);
		}
		else {
			ImageView overlayImageView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0.0F);
		}
		
		return mySkinLayout;		

	}
	

	
	/**
	 * A single label holds both the age and the date. It is not upper-cased, and the year is two
	 * digits ("yy"). The mood icons come from the blackmood set, not the thumbmood set.
	 */
	private RelativeLayout getSkin12()
	{
		mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin12, container);
		
		if(photoDate == null){
			photoDate = new Date();
		}
		
		AutoResizeTextView ageLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " days old. " +Util.formatDate(photoDate, "dd MMMM yy"));
		
		ImageView moodImageView = (ImageView)mySkinLayout.findViewById(R.id.moodView);

		// Same index rule as the other skins, but drawn from blackmood1 through blackmood8.
		if(moodType == 0){
			moodImageView.setImageResource(R.drawable.blackmood1);
		}
		else if(moodType == 1){
			moodImageView.setImageResource(R.drawable.blackmood2);
		}
		else if(moodType == 2){
			moodImageView.setImageResource(R.drawable.blackmood3);
		}
		else if(moodType == 3){
			moodImageView.setImageResource(R.drawable.blackmood4);
		}
		else if(moodType == 4){
			moodImageView.setImageResource(R.drawable.blackmood5);
		}
		else if(moodType == 5){
			moodImageView.setImageResource(R.drawable.blackmood6);
		}
		else if(moodType == 6){
			moodImageView.setImageResource(R.drawable.blackmood7);
		}
		else if(moodType == 7){
			moodImageView.setImageResource(R.drawable.blackmood8);
		}
		
		if(IBCache.isOverlayLogo())
		{
			ImageView overlayImageView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1.0F);
		}
		else {
			ImageView overlayImageView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0.0F);
		}
		
		return mySkinLayout;		

	}
	
	
	/**
	 * The age is shown as "DAY " followed by the count. This skin has a gender sign but no mood
	 * icon and no date labels, so photoDate here only feeds the day count.
	 */
	private RelativeLayout getSkin13()
	{
		mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin13, container);
		
		if(photoDate == null){
			photoDate = new Date();
		}
		
		AutoResizeTextView ageLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
		ageLabel.setText("DAY " +Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		

		if(IBCache.getBabyGender().equalsIgnoreCase("M"))
		{
			ImageView boyImageView = (ImageView)mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView)mySkinLayout.findViewById(R.id.girlSignView);
			boyImageView.setAlpha(1.0F);
			girlImageView.setAlpha(0.0F);
		}
		else
		{
			ImageView boyImageView = (ImageView)mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView)mySkinLayout.findViewById(R.id.girlSignView);
			boyImageView.setAlpha(0.0F);
			girlImageView.setAlpha(1.0F);
		}
		
		if(IBCache.isOverlayLogo())
		{
			ImageView overlayImageView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(1.0F);
		}
		else {
			ImageView overlayImageView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
			overlayImageView.setAlpha(0.0F);
		}
		
		return mySkinLayout;		

	}
	
}
