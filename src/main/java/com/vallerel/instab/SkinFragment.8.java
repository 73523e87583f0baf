package com.vallerel.instab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vallerel.instab.component.AutoResizeTextView;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.Util;

import java.util.Date;

/**
 * Builds the skin layouts, each one inflating its layout and filling in
 * the date, age, zodiac, mood and overlay views.
 */
@SuppressLint("ValidFragment")
public class SkinFragment extends Fragment {

    /**
     * Used by every getSkin method to build its layout, so it must be set before any of them runs.
     */
    public LayoutInflater mInflater;
    /**
     * When null at build time, it is replaced by the current time and kept.
     */
    public Date photoDate;
    /**
     * Passed to the zodiac lookup; it starts as null and must be assigned before skins 75 to 79
     * are built.
     */
    public Context ctx = null;
    /**
     * Receives every touch on the dynamic labels of skins 80 to 89, so it must be set before one
     * can be touched.
     */
    public GestureDetector gestureDetector;
    /**
     * Holds whatever the most recent getSkin call inflated; each call overwrites it.
     */
    private RelativeLayout mySkinLayout;
    /**
     * The root the skins are inflated into; see getSkin75 for what inflate returns when it is set.
     */
    private ViewGroup container;
    // This hold a temporary selected number for milk measurement
    public String selectedNumberForMilk = "";
    /**
     * Text shown by skins 87 to 89. Empty means nothing has been chosen yet and shows the
     * double-tap prompt. Like the milk value, it must not be null.
     */
    public String selectedNumberForWeight = "";


    /**
     * Picks the mood image in skin75 only: 0 to 7 select mood1 to mood8.
     */
    public int moodType;

    //-----------------------------------------------------------------------

    private RelativeLayout getSkin75(){

        // Builds the one skin that also shows mood and gender. With a non-null container, the
        // two-argument inflate attaches the skin to it and returns the container itself, not the
        // skin's root. The cast then needs the container to be a RelativeLayout, and the lookups
        // below search everything already inside it. With a null container, the skin's own root is
        // returned.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin75, container);

        AutoResizeTextView ageTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
        // A missing photo date falls back to the current time and is stored in the field, so every
        // later skin built by this fragment shows that same moment. It has to be set before the
        // day count and the date label below use it.
        if (photoDate == null)
            photoDate = new Date();

        // A day count of 42 reads "@ 42 DAYS".
        ageTextView.setText("@ " + Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " DAYS");

        AutoResizeTextView zodiacTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.zodiacLabel);
        // ctx must be set before any skin is built, because the zodiac text is taken from it. The
        // label is the uppercased sign followed by " BABY".
        zodiacTextView.setText(Util.getHoroscope(ctx).toUpperCase() + " BABY");

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        // The whole formatted string is uppercased, so the month name and the AM/PM marker always
        // show in capitals.
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        //Update Mood
        ImageView imageView = (ImageView)mySkinLayout.findViewById(R.id.moodView);
        // Values 0 to 7 map to mood1 to mood8. Any other value leaves whatever image the layout
        // itself declares.
        if (moodType == 0)
            imageView.setImageResource(R.drawable.mood1);
        else if (moodType == 1)
            imageView.setImageResource(R.drawable.mood2);
        else if (moodType == 2)
            imageView.setImageResource(R.drawable.mood3);
        else if (moodType == 3)
            imageView.setImageResource(R.drawable.mood4);
        else if (moodType == 4)
            imageView.setImageResource(R.drawable.mood5);
        else if (moodType == 5)
            imageView.setImageResource(R.drawable.mood6);
        else if (moodType == 6)
            imageView.setImageResource(R.drawable.mood7);
        else if (moodType == 7)
            imageView.setImageResource(R.drawable.mood8);

        //Update Gender Sign
        if (IBCache.getBabyGender().equalsIgnoreCase("M")) {
            // Only a gender of "M", in either case, shows the boy sign. Any other value, including
            // an empty one, shows the girl sign. Both views stay in the layout and only their
            // alpha changes.
            ImageView boyView = (ImageView)mySkinLayout.findViewById(R.id.boySignView);
            ImageView girlView = (ImageView)mySkinLayout.findViewById(R.id.girlSignView);
            boyView.setAlpha(1.0f);
            girlView.setAlpha(0.0f);
        } else {
            ImageView boyView = (ImageView)mySkinLayout.findViewById(R.id.boySignView);
            ImageView girlView = (ImageView)mySkinLayout.findViewById(R.id.girlSignView);
            boyView.setAlpha(0.0f);
            girlView.setAlpha(1.0f);
        }

        // This runs on every build, so the overlay follows the current setting whatever alpha the
        // layout starts with. At alpha 0 the view is hidden but still takes its place in the
        // layout.
        if (IBCache.isOverlayLogo()){
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(1.0f);
        } else {
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(0.0f);
        }

        return mySkinLayout;
    }

    //-------------------------------------------------------------------------------------------

    private RelativeLayout getSkin76(){

        // Tag-style skin with day count, zodiac and date; it has no mood or gender views.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin76, container);

        AutoResizeTextView ageTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
        if (photoDate == null)
            photoDate = new Date();

        // Same day count as skin75 in tag form: 42 days reads "#DAY 42", and the zodiac label gets
        // a leading "#".
        ageTextView.setText("#DAY " + Util.daysBetween(IBCache.getBabyDOB(), photoDate));

        AutoResizeTextView zodiacTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.zodiacLabel);
        zodiacTextView.setText("#" + Util.getHoroscope(ctx).toUpperCase() + " BABY");

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        if (IBCache.isOverlayLogo()){
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(1.0f);
        } else {
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(0.0f);
        }

        return mySkinLayout;
    }

    //-------------------------------------------------------------------------------------------
    private RelativeLayout getSkin77(){

        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin77, container);

        AutoResizeTextView ageTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
        if (photoDate == null)
            photoDate = new Date();

        // Same content and format as skin76; only the layout differs.
        ageTextView.setText("#DAY " + Util.daysBetween(IBCache.getBabyDOB(), photoDate));

        AutoResizeTextView zodiacTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.zodiacLabel);
        zodiacTextView.setText("#" + Util.getHoroscope(ctx).toUpperCase() + " BABY");

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        if (IBCache.isOverlayLogo()){
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(1.0f);
        } else {
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(0.0f);
        }

        return mySkinLayout;
    }

    //-------------------------------------------------------------------------------------------
    private RelativeLayout getSkin78(){

        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin78, container);

        AutoResizeTextView ageTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
        if (photoDate == null)
            photoDate = new Date();

        // Same content and format as skin76; only the layout differs.
        ageTextView.setText("#DAY " + Util.daysBetween(IBCache.getBabyDOB(), photoDate));

        AutoResizeTextView zodiacTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.zodiacLabel);
        zodiacTextView.setText("#" + Util.getHoroscope(ctx).toUpperCase() + " BABY");

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        if (IBCache.isOverlayLogo()){
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(1.0f);
        } else {
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(0.0f);
        }

        return mySkinLayout;
    }

    //-------------------------------------------------------------------------------------------
    private RelativeLayout getSkin79(){

        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin79, container);

        AutoResizeTextView ageTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
        if (photoDate == null)
            photoDate = new Date();

        // Same content and format as skin76; only the layout differs.
        ageTextView.setText("#DAY " + Util.daysBetween(IBCache.getBabyDOB(), photoDate));

        AutoResizeTextView zodiacTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.zodiacLabel);
        zodiacTextView.setText("#" + Util.getHoroscope(ctx).toUpperCase() + " BABY");

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        if (IBCache.isOverlayLogo()){
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(1.0f);
        } else {
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(0.0f);
        }

        return mySkinLayout;
    }

    //-------------------------------------------------------------------------------------------
    private RelativeLayout getSkin80(){

        // Milk skin that shows the value together with the day count; it has no age, zodiac or
        // mood views.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin80, container);

        // The date is defaulted here because both the date label and the milk text below use it.
        if (photoDate == null)
            photoDate = new Date();

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        AutoResizeTextView dynamicTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dynamicLabel);
        // An empty selection shows the prompt. A chosen value such as "120" with a day count of 42
        // reads "120 at DAY 42". length() is called on the value, so it must never be null.
        if (selectedNumberForMilk.length() > 0){
            dynamicTextView.setText(selectedNumberForMilk + " at " + ("DAY ") + Util.daysBetween(IBCache.getBabyDOB(), photoDate));
        } else {
            dynamicTextView.setText("Double Tap Here");
        }

        // The flag is written before the event reaches the gesture detector, so it already holds 0
        // when a gesture from this label is reported. The milk skins all write 0, and the weight
        // skins write 1.
        dynamicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {

                        CameraFragment.dynamicFlag = 0;

                        gestureDetector.onTouchEvent(motionEvent);
                        // Returning true consumes the down event as well, which keeps the rest of
                        // the same tap coming to this label and on to the detector.
                        return true;
                    }
                }
        );

        if (IBCache.isOverlayLogo()){
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(1.0f);
        } else {
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(0.0f);
        }

        return mySkinLayout;
    }

    //-------------------------------------------------------------------------------------------
    private RelativeLayout getSkin81(){

        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin81, container);

        if (photoDate == null)
            photoDate = new Date();

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        AutoResizeTextView dynamicTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dynamicLabel);
        // Same text rule as skin80: value plus day count, or the prompt when empty.
        if (selectedNumberForMilk.length() > 0){
            dynamicTextView.setText(selectedNumberForMilk + " at " + ("DAY ") + Util.daysBetween(IBCache.getBabyDOB(), photoDate));
        } else {
            dynamicTextView.setText("Double Tap Here");
        }

        dynamicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {

                        CameraFragment.dynamicFlag = 0;

                        gestureDetector.onTouchEvent(motionEvent);
                        return true;
                    }
                }
        );

        if (IBCache.isOverlayLogo()){
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(1.0f);
        } else {
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(0.0f);
        }

        return mySkinLayout;
    }

    //-------------------------------------------------------------------------------------------
    private RelativeLayout getSkin82(){

        // Milk skin that shows the chosen value alone, with no day count.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin82, container);

        if (photoDate == null)
            photoDate = new Date();

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        AutoResizeTextView dynamicTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dynamicLabel);
        if (selectedNumberForMilk.length() > 0){
            // Unlike skins 80 and 81, the day count is left out, so "120" reads just "120".
            dynamicTextView.setText(selectedNumberForMilk);
        } else {
            dynamicTextView.setText("Double Tap Here");
        }

        dynamicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {

                        CameraFragment.dynamicFlag = 0;

                        gestureDetector.onTouchEvent(motionEvent);
                        return true;
                    }
                }
        );

        if (IBCache.isOverlayLogo()){
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(1.0f);
        } else {
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(0.0f);
        }

        return mySkinLayout;
    }

    //-------------------------------------------------------------------------------------------
    private RelativeLayout getSkin83(){

        // Same behaviour as skin82; only the layout differs.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin83, container);

        if (photoDate == null)
            photoDate = new Date();

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        AutoResizeTextView dynamicTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dynamicLabel);
        if (selectedNumberForMilk.length() > 0){
            dynamicTextView.setText(selectedNumberForMilk);
        } else {
            dynamicTextView.setText("Double Tap Here");
        }

        dynamicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {

                        CameraFragment.dynamicFlag = 0;

                        gestureDetector.onTouchEvent(motionEvent);
                        return true;
                    }
                }
        );

        if (IBCache.isOverlayLogo()){
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(1.0f);
        } else {
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(0.0f);
        }

        return mySkinLayout;
    }

    //-------------------------------------------------------------------------------------------
    private RelativeLayout getSkin84(){

        // Same behaviour as skin82; only the layout differs.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin84, container);

        if (photoDate == null)
            photoDate = new Date();

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        AutoResizeTextView dynamicTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dynamicLabel);
        if (selectedNumberForMilk.length() > 0){
            dynamicTextView.setText(selectedNumberForMilk);
        } else {
            dynamicTextView.setText("Double Tap Here");
        }

        dynamicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {

                        CameraFragment.dynamicFlag = 0;

                        gestureDetector.onTouchEvent(motionEvent);
                        return true;
                    }
                }
        );

        if (IBCache.isOverlayLogo()){
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(1.0f);
        } else {
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(0.0f);
        }

        return mySkinLayout;
    }

    //-------------------------------------------------------------------------------------------
    private RelativeLayout getSkin85(){

        // Same behaviour as skin82; only the layout differs.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin85, container);

        if (photoDate == null)
            photoDate = new Date();

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        AutoResizeTextView dynamicTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dynamicLabel);
        if (selectedNumberForMilk.length() > 0){
            dynamicTextView.setText(selectedNumberForMilk);
        } else {
            dynamicTextView.setText("Double Tap Here");
        }

        dynamicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {

                        CameraFragment.dynamicFlag = 0;

                        gestureDetector.onTouchEvent(motionEvent);
                        return true;
                    }
                }
        );

        if (IBCache.isOverlayLogo()){
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(1.0f);
        } else {
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(0.0f);
        }

        return mySkinLayout;
    }

    //-------------------------------------------------------------------------------------------
    private RelativeLayout getSkin86(){

        // Same behaviour as skin82; only the layout differs.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin86, container);

        if (photoDate == null)
            photoDate = new Date();

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        AutoResizeTextView dynamicTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dynamicLabel);
        if (selectedNumberForMilk.length() > 0){
            dynamicTextView.setText(selectedNumberForMilk);
        } else {
            dynamicTextView.setText("Double Tap Here");
        }

        dynamicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {

                        CameraFragment.dynamicFlag = 0;

                        gestureDetector.onTouchEvent(motionEvent);
                        return true;
                    }
                }
        );

        if (IBCache.isOverlayLogo()){
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(1.0f);
        } else {
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(0.0f);
        }

        return mySkinLayout;
    }

    //-------------------------------------------------------------------------------------------
    private RelativeLayout getSkin87(){

        // Weight skin: it reads selectedNumberForWeight rather than the milk value.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin87, container);

        if (photoDate == null)
            photoDate = new Date();

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        AutoResizeTextView dynamicTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dynamicLabel);
        // An empty weight shows the shorter prompt "Double Tap"; otherwise the value is shown as
        // chosen.
        if (selectedNumberForWeight.length() > 0){
            dynamicTextView.setText(selectedNumberForWeight);
        } else {
            dynamicTextView.setText("Double Tap");
        }

        dynamicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {

                        // 1 marks a tap on a weight label, against the 0 written by the milk
                        // skins.
                        CameraFragment.dynamicFlag = 1;

                        gestureDetector.onTouchEvent(motionEvent);
                        return true;
                    }
                }
        );

        if (IBCache.isOverlayLogo()){
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(1.0f);
        } else {
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(0.0f);
        }

        return mySkinLayout;
    }

    //-------------------------------------------------------------------------------------------
    private RelativeLayout getSkin88(){

        // Same behaviour as skin87; only the layout differs.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin88, container);

        if (photoDate == null)
            photoDate = new Date();

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        AutoResizeTextView dynamicTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dynamicLabel);
        if (selectedNumberForWeight.length() > 0){
            dynamicTextView.setText(selectedNumberForWeight);
        } else {
            dynamicTextView.setText("Double Tap");
        }

        dynamicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {

                        CameraFragment.dynamicFlag = 1;

                        gestureDetector.onTouchEvent(motionEvent);
                        return true;
                    }
                }
        );

        if (IBCache.isOverlayLogo()){
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(1.0f);
        } else {
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(0.0f);
        }

        return mySkinLayout;
    }

    //-------------------------------------------------------------------------------------------
    private RelativeLayout getSkin89(){

        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin89, container);

        if (photoDate == null)
            photoDate = new Date();

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        AutoResizeTextView dynamicTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dynamicLabel);
        if (selectedNumberForWeight.length() > 0){
            // The wording and the weight are uppercased together, so "5kg" reads "I'M 5KG NOW".
            // Unlike skins 87 and 88, the prompt here is "Double Tap Here".
            dynamicTextView.setText(("I'm " + selectedNumberForWeight + " NOW").toUpperCase());
        } else {
            dynamicTextView.setText("Double Tap Here");
        }

        dynamicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {

                        CameraFragment.dynamicFlag = 1;

                        gestureDetector.onTouchEvent(motionEvent);
                        return true;
                    }
                }
        );

        if (IBCache.isOverlayLogo()){
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(1.0f);
        } else {
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(0.0f);
        }

        return mySkinLayout;
    }
}
