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
 * None of the public fields below are saved in fragment arguments, so a fragment re-created by the
 * framework starts with ctx and mInflater null, moodType 0 and photoDate null.
 */
@SuppressLint("ValidFragment")
public class SkinFragment extends Fragment {

  public Context ctx = null;
  public LayoutInflater mInflater;
  /**
   * This is never assigned here, so it stays null unless set by reflection or a subclass, and
   * inflation then returns the layout unattached.
   */
  private ViewGroup container;

  private RelativeLayout mySkinLayout;

  /**
   * Read as 0 to 7 by the mood branches. If it is never set, the default 0 selects the first mood
   * icon.
   */
  public int moodType;
  public Date photoDate;

  private RelativeLayout getSkin68() {
    // The call uses inflate's default attach flag. With a null container it returns the inflated
    // root. With a non-null container it attaches the layout and returns the container itself, so
    // the cast then requires the container to be a RelativeLayout, and later lookups search the
    // whole container. mInflater must be set before any getSkin method runs.
    mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin68, container);

    // age label
    AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);

    // The current time is written back to the field, not used as a local. This makes the day
    // count, the date labels and later skin builds all use the same instant.
    if (photoDate == null)
      photoDate = new Date();

    // The empty-string prefix makes the count a String, so setText shows it as text instead of
    // treating a number as a resource id. The birth date goes first and the photo date second.
    ageLabel.setText("" + Util.daysBetween(IBCache.getBabyDOB(), photoDate));

    // day label
    AutoResizeTextView dateDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateDayLabel);
    // Uppercasing leaves the day digits unchanged. It is kept only for symmetry with the month
    // label.
    dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());

    // month label
    AutoResizeTextView dateMonthLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateMonthLabel);
    // The month text is uppercased so it shows in capitals whatever case the formatter returns.
    dateMonthLabel.setText(Util.formatDate(photoDate, "MMM").toUpperCase());

    // mood icon
    ImageView moodImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
    // Values 0 to 7 map to the one-based drawables thumbmood1 to thumbmood8. Any other value
    // leaves whatever image the layout itself declares.
    if (moodType == 0)
      moodImageView.setImageResource(R.drawable.thumbmood1);
    else if (moodType == 1)
      moodImageView.setImageResource(R.drawable.thumbmood2);
    else if (moodType == 2)
      moodImageView.setImageResource(R.drawable.thumbmood3);
    else if (moodType == 3)
      moodImageView.setImageResource(R.drawable.thumbmood4);
    else if (moodType == 4)
      moodImageView.setImageResource(R.drawable.thumbmood5);
    else if (moodType == 5)
      moodImageView.setImageResource(R.drawable.thumbmood6);
    else if (moodType == 6)
      moodImageView.setImageResource(R.drawable.thumbmood7);
    else if (moodType == 7)
      moodImageView.setImageResource(R.drawable.thumbmood8);

    // gender sign
    if (IBCache.getBabyGender().equalsIgnoreCase("M")) {
      // Only "M" in either case shows the boy sign. Every other value, including an empty string,
      // falls to the girl sign. A null gender would throw at the equalsIgnoreCase call.
      ImageView boyImageView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
      ImageView girlImageView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);

      // Alpha hides a sign without removing it, so both signs keep their place in the layout.
      boyImageView.setAlpha(1f);
      girlImageView.setAlpha(0f);
    } else {
      ImageView boyImageView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
      ImageView girlImageView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);

      boyImageView.setAlpha(0f);
      girlImageView.setAlpha(1f);
    }

    // logo overlay
    if (IBCache.isOverlayLogo()) {
      // The overlay stays in the layout either way. Only its visibility follows the cached
      // setting.
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(1f);
    } else {
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(0f);
    }

    // The field holds only the most recently built skin. Each getSkin call overwrites it.
    return mySkinLayout;
  }

  /**
   * This is identical to getSkin68 except for the layout resource. Change the two together.
   */
  private RelativeLayout getSkin69() {
    mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin69, container);

    // age label
    AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);

    if (photoDate == null)
      photoDate = new Date();

    ageLabel.setText("" + Util.daysBetween(IBCache.getBabyDOB(), photoDate));

    // day label
    AutoResizeTextView dateDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateDayLabel);
    dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());

    // month label
    AutoResizeTextView dateMonthLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateMonthLabel);
    dateMonthLabel.setText(Util.formatDate(photoDate, "MMM").toUpperCase());

    // mood icon
    ImageView moodImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
    if (moodType == 0)
      moodImageView.setImageResource(R.drawable.thumbmood1);
    else if (moodType == 1)
      moodImageView.setImageResource(R.drawable.thumbmood2);
    else if (moodType == 2)
      moodImageView.setImageResource(R.drawable.thumbmood3);
    else if (moodType == 3)
      moodImageView.setImageResource(R.drawable.thumbmood4);
    else if (moodType == 4)
      moodImageView.setImageResource(R.drawable.thumbmood5);
    else if (moodType == 5)
      moodImageView.setImageResource(R.drawable.thumbmood6);
    else if (moodType == 6)
      moodImageView.setImageResource(R.drawable.thumbmood7);
    else if (moodType == 7)
      moodImageView.setImageResource(R.drawable.thumbmood8);

    // gender sign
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

    // logo overlay
    if (IBCache.isOverlayLogo()) {
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(1f);
    } else {
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(0f);
    }

    return mySkinLayout;
  }

  /**
   * This is identical to getSkin68 except for the layout resource. Change the two together.
   */
  private RelativeLayout getSkin70() {
    mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin70, container);

    // age label
    AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);

    if (photoDate == null)
      photoDate = new Date();

    ageLabel.setText("" + Util.daysBetween(IBCache.getBabyDOB(), photoDate));

    // day label
    AutoResizeTextView dateDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateDayLabel);
    dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());

    // month label
    AutoResizeTextView dateMonthLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateMonthLabel);
    dateMonthLabel.setText(Util.formatDate(photoDate, "MMM").toUpperCase());

    // mood icon
    ImageView moodImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
    if (moodType == 0)
      moodImageView.setImageResource(R.drawable.thumbmood1);
    else if (moodType == 1)
      moodImageView.setImageResource(R.drawable.thumbmood2);
    else if (moodType == 2)
      moodImageView.setImageResource(R.drawable.thumbmood3);
    else if (moodType == 3)
      moodImageView.setImageResource(R.drawable.thumbmood4);
    else if (moodType == 4)
      moodImageView.setImageResource(R.drawable.thumbmood5);
    else if (moodType == 5)
      moodImageView.setImageResource(R.drawable.thumbmood6);
    else if (moodType == 6)
      moodImageView.setImageResource(R.drawable.thumbmood7);
    else if (moodType == 7)
      moodImageView.setImageResource(R.drawable.thumbmood8);

    // gender sign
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

    // logo overlay
    if (IBCache.isOverlayLogo()) {
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(1f);
    } else {
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(0f);
    }

    return mySkinLayout;
  }

  /**
   * This is identical to getSkin68 except for the layout resource. Change the two together.
   */
  private RelativeLayout getSkin71() {
    mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin71, container);

    // age label
    AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);

    if (photoDate == null)
      photoDate = new Date();

    ageLabel.setText("" + Util.daysBetween(IBCache.getBabyDOB(), photoDate));

    // day label
    AutoResizeTextView dateDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateDayLabel);
    dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());

    // month label
    AutoResizeTextView dateMonthLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateMonthLabel);
    dateMonthLabel.setText(Util.formatDate(photoDate, "MMM").toUpperCase());

    // mood icon
    ImageView moodImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
    if (moodType == 0)
      moodImageView.setImageResource(R.drawable.thumbmood1);
    else if (moodType == 1)
      moodImageView.setImageResource(R.drawable.thumbmood2);
    else if (moodType == 2)
      moodImageView.setImageResource(R.drawable.thumbmood3);
    else if (moodType == 3)
      moodImageView.setImageResource(R.drawable.thumbmood4);
    else if (moodType == 4)
      moodImageView.setImageResource(R.drawable.thumbmood5);
    else if (moodType == 5)
      moodImageView.setImageResource(R.drawable.thumbmood6);
    else if (moodType == 6)
      moodImageView.setImageResource(R.drawable.thumbmood7);
    else if (moodType == 7)
      moodImageView.setImageResource(R.drawable.thumbmood8);

    // gender sign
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

    // logo overlay
    if (IBCache.isOverlayLogo()) {
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(1f);
    } else {
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(0f);
    }

    return mySkinLayout;
  }

  /**
   * Unlike skins 68 to 71, this one shows a suffixed age, a zodiac label and a single full date
   * line instead of separate day and month labels.
   */
  private RelativeLayout getSkin72() {
    mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin72, container);

    // age label
    AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);

    if (photoDate == null)
      photoDate = new Date();

    // This builds text like "@ 120 DAYS" from a count of 120.
    ageLabel.setText("@ " + Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " DAYS");

    // zodiac label
    AutoResizeTextView zodiacLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.zodiacLabel);
    // ctx is passed through as is. It starts as null and is only filled in from outside, so it
    // must be set before building skins 72 to 74. The label does not depend on photoDate.
    zodiacLabel.setText(Util.getHoroscope(ctx).toUpperCase() + " BABY");

    // date label
    AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
    // Uppercasing affects only letters, so the am/pm marker and the month name come out in
    // capitals.
    dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

    // mood icon
    ImageView moodImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
    // These skins use the mood1 to mood8 drawables instead of the thumbnail set. The mapping from
    // 0 to 7 is the same, and out-of-range values keep the layout's own image.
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

    // gender sign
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

    // logo overlay
    if (IBCache.isOverlayLogo()) {
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(1f);
    } else {
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(0f);
    }

    return mySkinLayout;
  }

  /**
   * This is identical to getSkin72 except for the layout resource. Change the two together.
   */
  private RelativeLayout getSkin73() {
    mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin73, container);

    // age label
    AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);

    if (photoDate == null)
      photoDate = new Date();

    ageLabel.setText("@ " + Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " DAYS");

    // zodiac label
    AutoResizeTextView zodiacLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.zodiacLabel);
    zodiacLabel.setText(Util.getHoroscope(ctx).toUpperCase() + " BABY");

    // date label
    AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
    dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

    // mood icon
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

    // gender sign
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

    // logo overlay
    if (IBCache.isOverlayLogo()) {
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(1f);
    } else {
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(0f);
    }

    return mySkinLayout;
  }

  /**
   * This is identical to getSkin72 except for the layout resource. Change the two together.
   */
  private RelativeLayout getSkin74() {
    mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin74, container);

    // age label
    AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);

    if (photoDate == null)
      photoDate = new Date();

    ageLabel.setText("@ " + Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " DAYS");

    // zodiac label
    AutoResizeTextView zodiacLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.zodiacLabel);
    zodiacLabel.setText(Util.getHoroscope(ctx).toUpperCase() + " BABY");

    // date label
    AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
    dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

    // mood icon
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

    // gender sign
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

    // logo overlay
    if (IBCache.isOverlayLogo()) {
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(1f);
    } else {
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(0f);
    }

    return mySkinLayout;
  }


}
