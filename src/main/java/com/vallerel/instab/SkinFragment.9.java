package com.vallerel.instab;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vallerel.instab.component.AutoResizeTextView;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.Util;

import java.util.Date;

/**
 * Builds the skin layouts, wires their labels and touch handling, and
 * releases the views and memory when the fragment is destroyed.
 */
@SuppressLint("ValidFragment")
public class SkinFragment extends Fragment {

	/**
	 * Empty means no value has been chosen. getSkin90 to getSkin92 read the weight, and getSkin93
	 * to getSkin96 read the height.
	 */
	public String selectedNumberForWeight = "";
	public String selectedNumberForHeight = "";

	private ViewGroup container;

	/**
	 * Stays null until a skin is built, which then stamps it with the current time.
	 */
	public Date photoDate;
	/**
	 * Receives every touch on the dynamic label of the weight and height skins, so it must be
	 * non-null before one of those labels is touched.
	 */
	public GestureDetector gestureDetector;

	public LayoutInflater mInflater;

	private RelativeLayout mySkinLayout;

	/**
	 * Weight skin. mInflater, container and gestureDetector must be set before this runs. The
	 * label reads selectedNumberForWeight and tags touches with flag 1.
	 */
	private RelativeLayout getSkin90() {
		// With a non-null container, this inflate overload attaches the layout to container and
		// returns container itself, not the inflated root. The cast therefore requires container
		// to be a RelativeLayout, and mySkinLayout ends up holding container.
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin90,
				container);
		// The first skin built fixes the timestamp. Every later skin reuses the same photoDate
		// instead of the current time.
		if (photoDate == null)
			photoDate = new Date();
		// set label1
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		// Uppercasing applies to whatever the formatter returns, so every letter of the date text
		// comes out in capitals.
		label1.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());
		// set label2
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dynamicLabel);
		// selectedNumberForWeight must never be null; the empty string is the unset state and
		// shows the prompt instead. For "72kg" the label reads "I'M 72KG NOW".
		if (selectedNumberForWeight.length() > 0) {
			label2.setText(("I'm " + selectedNumberForWeight + " NOW")
					.toUpperCase());
		} else {
			label2.setText("Double Tap Here");
		}
		label2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The flag is written before the event reaches gestureDetector, so anything the
				// detector triggers from this event already sees which value the label belongs to.
				CameraFragment.dynamicFlag = 1;
				gestureDetector.onTouchEvent(event);
				// Returning true consumes ACTION_DOWN. Without it the view would not receive the
				// rest of the gesture, so a double tap could never be detected.
				return true;
			}
		});
		// set logo
		if (IBCache.isOverlayLogo()) {
			// Alpha 0 hides the logo but keeps it in the layout, so the other views keep their
			// positions.
			ImageView overlayLogo = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayLogo.setAlpha(1.0f);
		} else {
			ImageView overlayLogo = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayLogo.setAlpha(0.0f);
		}
		return mySkinLayout;
	}

	/**
	 * Same steps as getSkin90, with the skin91 layout.
	 */
	private RelativeLayout getSkin91() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin91,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set label1
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		label1.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());
		// set label2
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dynamicLabel);
		if (selectedNumberForWeight.length() > 0) {
			label2.setText(("I'm " + selectedNumberForWeight + " NOW")
					.toUpperCase());
		} else {
			label2.setText("Double Tap Here");
		}
		label2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CameraFragment.dynamicFlag = 1;
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});
		// set logo
		if (IBCache.isOverlayLogo()) {
			ImageView overlayLogo = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayLogo.setAlpha(1.0f);
		} else {
			ImageView overlayLogo = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayLogo.setAlpha(0.0f);
		}
		return mySkinLayout;
	}

	/**
	 * Same steps as getSkin90, with the skin92 layout.
	 */
	private RelativeLayout getSkin92() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin92,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set label1
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		label1.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());
		// set label2
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dynamicLabel);
		if (selectedNumberForWeight.length() > 0) {
			label2.setText(("I'm " + selectedNumberForWeight + " NOW")
					.toUpperCase());
		} else {
			label2.setText("Double Tap Here");
		}
		label2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CameraFragment.dynamicFlag = 1;
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});
		// set logo
		if (IBCache.isOverlayLogo()) {
			ImageView overlayLogo = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayLogo.setAlpha(1.0f);
		} else {
			ImageView overlayLogo = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayLogo.setAlpha(0.0f);
		}
		return mySkinLayout;
	}

	
	/**
	 * Height skin: same steps as getSkin90, but the label reads selectedNumberForHeight and
	 * touches are tagged with flag 2.
	 */
	private RelativeLayout getSkin93() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin93,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set label1
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		label1.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());
		// set label2
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dynamicLabel);
		if (selectedNumberForHeight.length() > 0) {
			label2.setText(("I'm " + selectedNumberForHeight + " NOW")
					.toUpperCase());
		} else {
			label2.setText("Double Tap Here");
		}
		label2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CameraFragment.dynamicFlag = 2;
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});
		// set logo
		if (IBCache.isOverlayLogo()) {
			ImageView overlayLogo = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayLogo.setAlpha(1.0f);
		} else {
			ImageView overlayLogo = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayLogo.setAlpha(0.0f);
		}
		return mySkinLayout;
	}

	/**
	 * Same steps as getSkin93, with the skin94 layout.
	 */
	private RelativeLayout getSkin94() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin94,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set label1
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		label1.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());
		// set label2
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dynamicLabel);
		if (selectedNumberForHeight.length() > 0) {
			label2.setText(("I'm " + selectedNumberForHeight + " NOW")
					.toUpperCase());
		} else {
			label2.setText("Double Tap Here");
		}
		label2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CameraFragment.dynamicFlag = 2;
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});
		// set logo
		if (IBCache.isOverlayLogo()) {
			ImageView overlayLogo = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayLogo.setAlpha(1.0f);
		} else {
			ImageView overlayLogo = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayLogo.setAlpha(0.0f);
		}
		return mySkinLayout;
	}

	/**
	 * Same steps as getSkin93, with the skin95 layout.
	 */
	private RelativeLayout getSkin95() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin95,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set label1
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		label1.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());
		// set label2
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dynamicLabel);
		if (selectedNumberForHeight.length() > 0) {
			label2.setText(("I'm " + selectedNumberForHeight + " NOW")
					.toUpperCase());
		} else {
			label2.setText("Double Tap Here");
		}
		label2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CameraFragment.dynamicFlag = 2;
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});
		// set logo
		if (IBCache.isOverlayLogo()) {
			ImageView overlayLogo = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayLogo.setAlpha(1.0f);
		} else {
			ImageView overlayLogo = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayLogo.setAlpha(0.0f);
		}
		return mySkinLayout;
	}

	/**
	 * Same steps as getSkin93, with the skin96 layout.
	 */
	private RelativeLayout getSkin96() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin96,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set label1
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		label1.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());
		// set label2
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dynamicLabel);
		if (selectedNumberForHeight.length() > 0) {
			label2.setText(("I'm " + selectedNumberForHeight + " NOW")
					.toUpperCase());
		} else {
			label2.setText("Double Tap Here");
		}
		label2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CameraFragment.dynamicFlag = 2;
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});
		// set logo
		if (IBCache.isOverlayLogo()) {
			ImageView overlayLogo = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayLogo.setAlpha(1.0f);
		} else {
			ImageView overlayLogo = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayLogo.setAlpha(0.0f);
		}
		return mySkinLayout;
	}

	private RelativeLayout getSkin97() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin97,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set label1 'DAY number'
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.ageLabel);
		// The label is "DAY " followed by the result of Util.daysBetween for the stored birth date
		// and photoDate, in that argument order.
		label1.setText("DAY "
				+ Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		// set label2 Date
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		label2.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());
		// set logo
		if (IBCache.isOverlayLogo()) {
			ImageView overlayLogo = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayLogo.setAlpha(1.0f);
		} else {
			ImageView overlayLogo = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayLogo.setAlpha(0.0f);
		}
		return mySkinLayout;
	}

	private RelativeLayout getSkin98() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin98,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set label1 'DAY number'
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.ageLabel);
		label1.setText("DAY "
				+ Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		// set label2 Date
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		label2.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());
		// set logo
		if (IBCache.isOverlayLogo()) {
			ImageView overlayLogo = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayLogo.setAlpha(1.0f);
		} else {
			ImageView overlayLogo = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayLogo.setAlpha(0.0f);
		}
		return mySkinLayout;
	}

	private RelativeLayout getSkin99() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin99,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set label1 Date
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		label1.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());
		// set logo
		if (IBCache.isOverlayLogo()) {
			ImageView overlayLogo = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayLogo.setAlpha(1.0f);
		} else {
			ImageView overlayLogo = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayLogo.setAlpha(0.0f);
		}
		return mySkinLayout;
	}

	/**
	 * No logo step here, and the date uses the shorter "MMM dd, yyyy" pattern.
	 */
	private RelativeLayout getSkin100() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin100,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set label1 'DAY number'
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.ageLabel);
		label1.setText("DAY "
				+ Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		// set label2 Date
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		label2.setText(Util.formatDate(photoDate, "MMM dd, yyyy").toUpperCase());
		return mySkinLayout;
	}

	private RelativeLayout getSkin101() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin101,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set label1 'DAY number'
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.ageLabel);
		label1.setText("DAY "
				+ Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		// set label2 Date
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		label2.setText(Util.formatDate(photoDate, "MMM dd, yyyy").toUpperCase());
		return mySkinLayout;
	}

	private RelativeLayout getSkin102() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin102,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set gender
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.genderLabel);
		// Only "M" or "m" gives BABY BOY. Any other value, including an empty string, gives BABY
		// GIRL. getBabyGender must not return null.
		if (IBCache.getBabyGender().equalsIgnoreCase("M")) {
			label1.setText("BABY BOY");
		} else {
			label1.setText("BABY GIRL");
		}
		// set label2 Date
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		label2.setText(Util.formatDate(photoDate, "MMM dd, yyyy").toUpperCase());
		return mySkinLayout;
	}

	private RelativeLayout getSkin103() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin103,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set gender
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.genderLabel);
		if (IBCache.getBabyGender().equalsIgnoreCase("M")) {
			label1.setText("BABY BOY");
		} else {
			label1.setText("BABY GIRL");
		}
		// set label2 Date
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		label2.setText(Util.formatDate(photoDate, "MMM dd, yyyy").toUpperCase());
		return mySkinLayout;
	}

	/**
	 * Date label only; no age, gender, touch or logo handling.
	 */
	private RelativeLayout getSkin104() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin104,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set label2 Date
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		label2.setText(Util.formatDate(photoDate, "MMM dd, yyyy").toUpperCase());
		return mySkinLayout;
	}

	private RelativeLayout getSkin105() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin105,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set label1
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		label1.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());

		// set logo
		if (IBCache.isOverlayLogo()) {
			ImageView overlayLogo = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayLogo.setAlpha(1.0f);
		} else {
			ImageView overlayLogo = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayLogo.setAlpha(0.0f);
		}
		return mySkinLayout;
	}

	/**
	 * Only inflates the layout; no labels, dates or touch handling.
	 */
	private RelativeLayout getMoreSkin() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.moreskin,
				container);
		return mySkinLayout;
	}

	public RelativeLayout rootLayout;

	@Override
	public void onDestroyView() {
		System.out.println("Mira: getUsedMemorySize Before: "
				+ getUsedMemorySize());
		// unbindDrawables must run before the children are removed, because afterwards there is
		// nothing left to walk. Nulling the field makes a repeated call skip this block.
		if (mySkinLayout != null) {
			unbindDrawables(mySkinLayout);
			// removeAllViewsInLayout drops the children without the layout request that
			// removeAllViews would make.
			mySkinLayout.removeAllViewsInLayout();
			mySkinLayout = null;
		}
		// System.gc is only a hint. The before and after figures show what changed, not that
		// collection actually ran.
		System.gc();

		System.out.println("Mira: getUsedMemorySize After: "
				+ getUsedMemorySize());
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// rootLayout is public and assigned outside these methods. Nulling it here makes a second
		// call skip the cleanup.
		if (rootLayout != null) {
			unbindDrawables(rootLayout);
			rootLayout.removeAllViewsInLayout();
			rootLayout = null;
		}
	}

	/**
	 * Walks the tree depth first, detaching each background drawable from its view so the drawable
	 * no longer holds a reference back to it.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		// AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {

			System.out.println("=======  HERE DESTROY");
			// Children are removed only after this loop, so getChildCount and the indices stay
			// stable while recursing.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				System.out.println("======= DESTROY = === " + i);
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}

			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * get the used memory size of the app
	 * 
	 * @return the size of used memory
	 */
	public static long getUsedMemorySize() {

		long freeSize = 0L;
		long totalSize = 0L;
		// Stays -1 when reading the runtime throws, so callers can tell a failed read from a real
		// size.
		long usedSize = -1L;
		try {
			Runtime info = Runtime.getRuntime();
			freeSize = info.freeMemory();
			totalSize = info.totalMemory();
			// Counts only the Java heap, in bytes. For example, a total of 64 MB with 16 MB free
			// gives 48 MB used.
			usedSize = totalSize - freeSize;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return usedSize;
	}
}
