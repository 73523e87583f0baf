package com.vallerel.instab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vallerel.instab.component.AutoResizeTextView;
import com.vallerel.instab.model.SkinData;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.Util;

import java.util.Date;

/**
 * Pager page that inflates one skin layout, chosen by skin mode and pager position, and fills it
 * with the baby's age, the photo date, a mood image, a gender sign and an optional overlay logo.
 */
@SuppressLint("ValidFragment")
public class SkinFragment extends Fragment {

	public Context ctx = null;

	static final String BOY = "M";
	static final String GIRL = "F";
	public String selectedNumberForMilk = "";
	public String selectedNumberForWeight = "";
	public String selectedNumberForHeight = "";

	private int freeMode = 1;

	private static final String PAGER_POSITION = "PAGER_POSITION";
	private static final String SKIN_MODE = "SKIN_MODE";
	private static final String MOOD_TYPE = "MOOD_TYPE";

	public RelativeLayout rootLayout;
	public Date photoDate;
	private RelativeLayout mySkinLayout;
	private int position;
	private int skinMode;
	public int moodType;
	private ViewGroup container;
	private ViewGroup viewPagerContainer;

	public LayoutInflater mInflater;
	public GestureDetector gestureDetector;

	/**
	 * Builds a page for the given pager position. Only position, skin mode and mood type go into
	 * the argument Bundle. The mood, photo date, gesture detector and selected numbers are also
	 * set directly on the fields.
	 */
	public static SkinFragment newInstance(int position, SkinData skinData,
			GestureDetector detector) {
		SkinFragment f = new SkinFragment();
		// Supply position input as an argument.
		Bundle args = new Bundle();
		args.putInt(PAGER_POSITION, position);
		args.putInt(SKIN_MODE, skinData.getSkinMode());
		args.putInt(MOOD_TYPE, skinData.getMoodType());
		// The skin methods read this field, not the MOOD_TYPE argument.
		f.moodType = skinData.getMoodType();
		f.photoDate = skinData.getPhotoDate();
		f.gestureDetector = detector;

		f.selectedNumberForMilk = skinData.getSelectedNumberForMilk();
		f.selectedNumberForWeight = skinData.getSelectedNumberForWeight();
		f.selectedNumberForHeight = skinData.getSelectedNumberForHeight();

		f.setArguments(args);
		return f;
	}

	/**
	 * When creating, retrieve this instance's position and skin mode from its arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments both values become -1. A skin mode of -1 matches no group below, so
		// the default skin layout is used.
		position = getArguments() != null ? getArguments().getInt(
				PAGER_POSITION) : -1;
		skinMode = getArguments() != null ? getArguments()
				.getInt(SKIN_MODE) : -1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			System.out.println("FragmentStatePagerAdapter container is null");
		}
		// The getSkin methods inflate into this field. Because it is null here, each skin layout
		// is inflated without a parent and returned unattached for the fragment framework to add.
		this.container = null;
		// Keeps the pager's container separately from the null field used for inflating.
		this.viewPagerContainer = container;
		this.mInflater = inflater;

		// The skin mode selects a group of skins and the pager position selects one skin inside
		// it. Positions run from 0 without gaps in the order the pages are shown. A position that
		// is not listed leaves mySkinLayout unchanged, which is null on the first call, so nothing
		// is returned as the view.
		if (skinMode == 0) {
			// freeMode starts at 1, so the longer list in the else branch applies unless freeMode
			// is changed. freeMode 0 selects a shorter list whose last position is getMoreSkin.
			if (freeMode == 0) {
				if (position == 0) {
					mySkinLayout = getSkin1();
				} else if (position == 1) {
					mySkinLayout = getSkin2();
				} else if (position == 2) {
					mySkinLayout = getSkin3();
				} else if (position == 3) {
					mySkinLayout = getSkin4();
				} else if (position == 4) {
					mySkinLayout = getSkin5();
				} else if (position == 5) {
					mySkinLayout = getSkin6();
				} else if (position == 6) {
					mySkinLayout = getSkin7();
				} else if (position == 7) {
					mySkinLayout = getSkin8();
				} else if (position == 8) {
					mySkinLayout = getSkin9();
				} else if (position == 9) {
					mySkinLayout = getSkin64();
				} else if (position == 10) {
					mySkinLayout = getSkin65();
				} else if (position == 11) {
					mySkinLayout = getSkin66();
				} else if (position == 12) {
					mySkinLayout = getSkin67();
				} else if (position == 13) {
					mySkinLayout = getMoreSkin();
				}
			} else {
				if (position == 0) {
					mySkinLayout = getSkin1();
				} else if (position == 1) {
					mySkinLayout = getSkin2();
				} else if (position == 2) {
					mySkinLayout = getSkin3();
				} else if (position == 3) {
					mySkinLayout = getSkin4();
				} else if (position == 4) {
					mySkinLayout = getSkin5();
				} else if (position == 5) {
					mySkinLayout = getSkin6();
				} else if (position == 6) {
					mySkinLayout = getSkin7();
				} else if (position == 7) {
					mySkinLayout = getSkin8();
				} else if (position == 8) {
					mySkinLayout = getSkin9();
				} else if (position == 9) {
					mySkinLayout = getSkin15();
				} else if (position == 10) {
					mySkinLayout = getSkin16();
				} else if (position == 11) {
					mySkinLayout = getSkin31();
				} else if (position == 12) {
					mySkinLayout = getSkin32();
				} else if (position == 13) {
					mySkinLayout = getSkin64();
				} else if (position == 14) {
					mySkinLayout = getSkin65();
				} else if (position == 15) {
					mySkinLayout = getSkin66();
				} else if (position == 16) {
					mySkinLayout = getSkin67();
				} else if (position == 17) {
					mySkinLayout = getSkin68();
				} else if (position == 18) {
					mySkinLayout = getSkin69();
				} else if (position == 19) {
					mySkinLayout = getSkin70();
				} else if (position == 20) {
					mySkinLayout = getSkin71();
				}
			}
		} else if (skinMode == 1) {
			if (freeMode == 0) {
				if (position == 0) {
					mySkinLayout = getSkin12();
				} else if (position == 1) {
					mySkinLayout = getSkin17();
				} else if (position == 2) {
					mySkinLayout = getSkin29();
				} else if (position == 3) {
					mySkinLayout = getSkin56();
				} else if (position == 4) {
					mySkinLayout = getMoreSkin();
				}
			} else {
				if (position == 0) {
					mySkinLayout = getSkin10();
				} else if (position == 1) {
					mySkinLayout = getSkin11();
				} else if (position == 2) {
					mySkinLayout = getSkin12();
				} else if (position == 3) {
					mySkinLayout = getSkin13();
				} else if (position == 4) {
					mySkinLayout = getSkin14();
				} else if (position == 5) {
					mySkinLayout = getSkin17();
				} else if (position == 6) {
					mySkinLayout = getSkin18();
				} else if (position == 7) {
					mySkinLayout = getSkin19();
				} else if (position == 8) {
					mySkinLayout = getSkin20();
				} else if (position == 9) {
					mySkinLayout = getSkin29();
				} else if (position == 10) {
					mySkinLayout = getSkin30();
				} else if (position == 11) {
					mySkinLayout = getSkin56();
				} else if (position == 12) {
					mySkinLayout = getSkin57();
				}

			}
		} else if (skinMode == 2) {
			if (freeMode == 0) {
				if (position == 0) {
					mySkinLayout = getSkin21();
				} else if (position == 1) {
					mySkinLayout = getSkin23();
				} else if (position == 2) {
					mySkinLayout = getSkin25();
				} else if (position == 3) {
					mySkinLayout = getSkin27();
				} else if (position == 4) {
					mySkinLayout = getSkin33();
				} else if (position == 5) {
					mySkinLayout = getSkin34();
				} else if (position == 6) {
					mySkinLayout = getSkin72();
				} else if (position == 7) {
					mySkinLayout = getSkin73();
				} else if (position == 8) {
					mySkinLayout = getSkin74();
				} else if (position == 9) {
					mySkinLayout = getSkin75();
				} else if (position == 10) {
					mySkinLayout = getSkin76();
				} else if (position == 11) {
					mySkinLayout = getSkin77();
				} else if (position == 12) {
					mySkinLayout = getSkin78();
				} else if (position == 13) {
					mySkinLayout = getSkin79();
				} else if (position == 14) {
					mySkinLayout = getMoreSkin();
				}
			} else {
				if (position == 0) {
					mySkinLayout = getSkin21();
				} else if (position == 1) {
					mySkinLayout = getSkin22();
				} else if (position == 2) {
					mySkinLayout = getSkin23();
				} else if (position == 3) {
					mySkinLayout = getSkin24();
				} else if (position == 4) {
					mySkinLayout = getSkin25();
				} else if (position == 5) {
					mySkinLayout = getSkin26();
				} else if (position == 6) {
					mySkinLayout = getSkin27();
				} else if (position == 7) {
					mySkinLayout = getSkin28();
				} else if (position == 8) {
					mySkinLayout = getSkin33();
				} else if (position == 9) {
					mySkinLayout = getSkin34();
				} else if (position == 10) {
					mySkinLayout = getSkin35();
				} else if (position == 11) {
					mySkinLayout = getSkin36();
				} else if (position == 12) {
					mySkinLayout = getSkin72();
				} else if (position == 13) {
					mySkinLayout = getSkin73();
				} else if (position == 14) {
					mySkinLayout = getSkin74();
				} else if (position == 15) {
					mySkinLayout = getSkin75();
				} else if (position == 16) {
					mySkinLayout = getSkin76();
				} else if (position == 17) {
					mySkinLayout = getSkin77();
				} else if (position == 18) {
					mySkinLayout = getSkin78();
				} else if (position == 19) {
					mySkinLayout = getSkin79();
				}
			}
		} else if (skinMode == 3) {
			if (freeMode == 0) {
				if (position == 0) {
					mySkinLayout = getSkin37();
				} else if (position == 1) {
					mySkinLayout = getSkin38();
				} else if (position == 2) {
					mySkinLayout = getMoreSkin();
				}
			} else {
				if (position == 0) {
					mySkinLayout = getSkin37();
				} else if (position == 1) {
					mySkinLayout = getSkin38();
				} else if (position == 2) {
					mySkinLayout = getSkin39();
				} else if (position == 3) {
					mySkinLayout = getSkin40();
				} else if (position == 4) {
					mySkinLayout = getSkin97();
				} else if (position == 5) {
					mySkinLayout = getSkin98();
				} else if (position == 6) {
					mySkinLayout = getSkin99();
				}
			}
		} else if (skinMode == 4) {
			if (freeMode == 0) {
				if (position == 0) {
					mySkinLayout = getSkin41();
				} else if (position == 1) {
					mySkinLayout = getSkin42();
				} else if (position == 2) {
					mySkinLayout = getSkin44();
				} else if (position == 3) {
					mySkinLayout = getSkin46();
				} else if (position == 4) {
					mySkinLayout = getSkin49();
				} else if (position == 5) {
					mySkinLayout = getSkin52();
				} else if (position == 6) {
					mySkinLayout = getSkin53();
				} else if (position == 7) {
					mySkinLayout = getSkin55();
				} else if (position == 8) {
					mySkinLayout = getSkin59();
				} else if (position == 9) {
					mySkinLayout = getSkin60();
				} else if (position == 10) {
					mySkinLayout = getMoreSkin();
				}
			} else {
				if (position == 0) {
					mySkinLayout = getSkin41();
				} else if (position == 1) {
					mySkinLayout = getSkin42();
				} else if (position == 2) {
					mySkinLayout = getSkin43();
				} else if (position == 3) {
					mySkinLayout = getSkin44();
				} else if (position == 4) {
					mySkinLayout = getSkin45();
				} else if (position == 5) {
					mySkinLayout = getSkin46();
				} else if (position == 6) {
					mySkinLayout = getSkin47();
				} else if (position == 7) {
					mySkinLayout = getSkin48();
				} else if (position == 8) {
					mySkinLayout = getSkin49();
				} else if (position == 9) {
					mySkinLayout = getSkin50();
				} else if (position == 10) {
					mySkinLayout = getSkin51();
				} else if (position == 11) {
					mySkinLayout = getSkin52();
				} else if (position == 12) {
					mySkinLayout = getSkin53();
				} else if (position == 13) {
					mySkinLayout = getSkin54();
				} else if (position == 14) {
					mySkinLayout = getSkin55();
				} else if (position == 15) {
					mySkinLayout = getSkin58();
				} else if (position == 16) {
					mySkinLayout = getSkin59();
				} else if (position == 17) {
					mySkinLayout = getSkin60();
				} else if (position == 18) {
					mySkinLayout = getSkin61();
				} else if (position == 19) {
					mySkinLayout = getSkin62();
				} else if (position == 20) {
					mySkinLayout = getSkin63();
				} else if (position == 21) {
					mySkinLayout = getSkin105();
				}
			}
		} else if (skinMode == 5) {
			if (freeMode == 0) {
				if (position == 0) {
					mySkinLayout = getSkin80();
				} else if (position == 1) {
					mySkinLayout = getSkin81();
				} else if (position == 2) {
					mySkinLayout = getMoreSkin();
				}
			} else {
				if (position == 0) {
					mySkinLayout = getSkin80();
				} else if (position == 1) {
					mySkinLayout = getSkin81();
				} else if (position == 2) {
					mySkinLayout = getSkin82();
				} else if (position == 3) {
					mySkinLayout = getSkin83();
				} else if (position == 4) {
					mySkinLayout = getSkin84();
				} else if (position == 5) {
					mySkinLayout = getSkin85();
				} else if (position == 6) {
					mySkinLayout = getSkin86();
				} else if (position == 7) {
					mySkinLayout = getSkin87();
				} else if (position == 8) {
					mySkinLayout = getSkin88();
				} else if (position == 9) {
					mySkinLayout = getSkin89();
				} else if (position == 10) {
					mySkinLayout = getSkin90();
				} else if (position == 11) {
					mySkinLayout = getSkin91();
				} else if (position == 12) {
					mySkinLayout = getSkin92();
				} else if (position == 13) {
					mySkinLayout = getSkin93();
				} else if (position == 14) {
					mySkinLayout = getSkin94();
				} else if (position == 15) {
					mySkinLayout = getSkin95();
				} else if (position == 16) {
					mySkinLayout = getSkin96();
				}

			}
		} else if (skinMode == 6) {
			// Skin mode 6 has a single list and ignores freeMode.
			if (position == 0) {
				mySkinLayout = getSkin100();
			} else if (position == 1) {
				mySkinLayout = getSkin101();
			} else if (position == 2) {
				mySkinLayout = getSkin102();
			} else if (position == 3) {
				mySkinLayout = getSkin103();
			} else if (position == 4) {
				mySkinLayout = getSkin104();
			}
		} else {
			// Reached for any skin mode outside 0 to 6, including -1 when there were no arguments.
			// This call uses the method parameter container, which shadows the null field used by
			// the getSkin methods.
			mySkinLayout = (RelativeLayout) mInflater.inflate(
					R.layout.skindefault, container);
		}

		System.out.println("Kim: getUsedMemorySize : " + getUsedMemorySize());

		return mySkinLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Skin with a full age sentence, a single time-and-date label, a full-size mood image, a
	 * gender sign and the overlay logo.
	 */
	private RelativeLayout getSkin1() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin01,
				container);
		AutoResizeTextView label = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.ageLabel);
		// A missing photo date is replaced with the current time and stored in the field. Later
		// reads for this fragment therefore use the same moment.
		if (photoDate == null) {
			photoDate = new Date();
		}
		// Age in days from the stored birth date to the photo date. For example, if daysBetween
		// gives 10, the label reads I'M 10 DAYS OLD.
		label.setText("I'M "
				+ Util.daysBetween(IBCache.getBabyDOB(), photoDate)
				+ " DAYS OLD");
		label = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		// Upper-cased after formatting, so the month name and the am/pm part match the capitalised
		// age label.
		label.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());

		ImageView moodImg = (ImageView) mySkinLayout
				.findViewById(R.id.moodView);
		// Mood types 0 to 7 map to mood1 to mood8. Any other value keeps the image set in the
		// layout.
		if (moodType == 0) {
			moodImg.setImageResource(R.drawable.mood1);
		} else if (moodType == 1) {
			moodImg.setImageResource(R.drawable.mood2);
		} else if (moodType == 2) {
			moodImg.setImageResource(R.drawable.mood3);
		} else if (moodType == 3) {
			moodImg.setImageResource(R.drawable.mood4);
		} else if (moodType == 4) {
			moodImg.setImageResource(R.drawable.mood5);
		} else if (moodType == 5) {
			moodImg.setImageResource(R.drawable.mood6);
		} else if (moodType == 6) {
			moodImg.setImageResource(R.drawable.mood7);
		} else if (moodType == 7) {
			moodImg.setImageResource(R.drawable.mood8);
		}

		// The comparison ignores case, so "m" and "M" both show the boy sign. Every other value,
		// including "F", shows the girl sign. equalsIgnoreCase is called on the returned gender,
		// so that value must not be null.
		if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
			ImageView boyIV = (ImageView) mySkinLayout
					.findViewById(R.id.boySignView);
			ImageView grilIV = (ImageView) mySkinLayout
					.findViewById(R.id.girlSignView);
			// Hiding by alpha keeps both sign views in the layout, so the positions of
			// neighbouring views do not change between genders.
			boyIV.setAlpha(1.0F);
			grilIV.setAlpha(0.0F);
		} else {
			ImageView boyIV = (ImageView) mySkinLayout
					.findViewById(R.id.boySignView);
			ImageView grilIV = (ImageView) mySkinLayout
					.findViewById(R.id.girlSignView);
			boyIV.setAlpha(0.0F);
			grilIV.setAlpha(1.0F);
		}

		// The overlay logo is shown or hidden by alpha in the same way, so the layout stays the
		// same whether or not the logo is enabled.
		if (IBCache.isOverlayLogo()) {
			ImageView overlayIV = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayIV.setAlpha(1.0F);
		} else {
			ImageView overlayIV = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayIV.setAlpha(0.0F);
		}

		return mySkinLayout;
	}

	/**
	 * Same content and rules as getSkin1, inflated from the skin02 layout.
	 */
	private RelativeLayout getSkin2() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin02,
				container);
		AutoResizeTextView label = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.ageLabel);
		// Same current-time fallback as getSkin1. The date stored here is kept for the rest of
		// this fragment's use.
		if (photoDate == null) {
			photoDate = new Date();
		}
		label.setText("I'M "
				+ Util.daysBetween(IBCache.getBabyDOB(), photoDate)
				+ " DAYS OLD");
		label = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		label.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());

		ImageView moodImg = (ImageView) mySkinLayout
				.findViewById(R.id.moodView);
		if (moodType == 0) {
			moodImg.setImageResource(R.drawable.mood1);
		} else if (moodType == 1) {
			moodImg.setImageResource(R.drawable.mood2);
		} else if (moodType == 2) {
			moodImg.setImageResource(R.drawable.mood3);
		} else if (moodType == 3) {
			moodImg.setImageResource(R.drawable.mood4);
		} else if (moodType == 4) {
			moodImg.setImageResource(R.drawable.mood5);
		} else if (moodType == 5) {
			moodImg.setImageResource(R.drawable.mood6);
		} else if (moodType == 6) {
			moodImg.setImageResource(R.drawable.mood7);
		} else if (moodType == 7) {
			moodImg.setImageResource(R.drawable.mood8);
		}

		if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
			ImageView boyIV = (ImageView) mySkinLayout
					.findViewById(R.id.boySignView);
			ImageView grilIV = (ImageView) mySkinLayout
					.findViewById(R.id.girlSignView);
			boyIV.setAlpha(1.0F);
			grilIV.setAlpha(0.0F);
		} else {
			ImageView boyIV = (ImageView) mySkinLayout
					.findViewById(R.id.boySignView);
			ImageView grilIV = (ImageView) mySkinLayout
					.findViewById(R.id.girlSignView);
			boyIV.setAlpha(0.0F);
			grilIV.setAlpha(1.0F);
		}

		if (IBCache.isOverlayLogo()) {
			ImageView overlayIV = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayIV.setAlpha(1.0F);
		} else {
			ImageView overlayIV = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayIV.setAlpha(0.0F);
		}
		return mySkinLayout;
	}

	/**
	 * Variant that shows the age as a bare number, with day and month in separate labels, and uses
	 * the thumbnail mood images.
	 */
	private RelativeLayout getSkin3() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin03,
				container);
		AutoResizeTextView label = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.ageLabel);

		// Same current-time fallback as the other skins. The stored date is reused by later reads.
		if (photoDate == null) {
			photoDate = new Date();
		}
		// The empty-string prefix turns the day count into text. This skin shows only the number,
		// for example 10.
		label.setText(""
				+ Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		label = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateDayLabel);

		// Two-digit day of the month for its own label.
		label.setText(Util.formatDate(photoDate, "dd").toUpperCase());
		label = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateMonthLabel);
		// Abbreviated month name, upper-cased to match the other labels.
		label.setText(Util.formatDate(photoDate, "MMM").toUpperCase());

		ImageView moodImg = (ImageView) mySkinLayout
				.findViewById(R.id.moodView);
		// Mood types 0 to 7 map to thumbmood1 to thumbmood8. Any other value keeps the layout's
		// image.
		if (moodType == 0) {
			moodImg.setImageResource(R.drawable.thumbmood1);
		} else if (moodType == 1) {
			moodImg.setImageResource(R.drawable.thumbmood2);
		} else if (moodType == 2) {
			moodImg.setImageResource(R.drawable.thumbmood3);
		} else if (moodType == 3) {
			moodImg.setImageResource(R.drawable.thumbmood4);
		} else if (moodType == 4) {
			moodImg.setImageResource(R.drawable.thumbmood5);
		} else if (moodType == 5) {
			moodImg.setImageResource(R.drawable.thumbmood6);
		} else if (moodType == 6) {
			moodImg.setImageResource(R.drawable.thumbmood7);
		} else if (moodType == 7) {
			moodImg.setImageResource(R.drawable.thumbmood8);
		}

		// Same gender rule as the other skins: only "M" in either case shows the boy sign.
		if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
			ImageView boyIV = (ImageView) mySkinLayout
					.findViewById(R.id.boySignView);
			ImageView grilIV = (ImageView) mySkinLayout
					.findViewById(R.id.girlSignView);
			boyIV.setAlpha(1.0F);
			grilIV.setAlpha(0.0F);
		} else {
			ImageView boyIV = (ImageView) mySkinLayout
					.findViewById(R.id.boySignView);
			ImageView grilIV = (ImageView) mySkinLayout
					.findViewById(R.id.girlSignView);
			boyIV.setAlpha(0.0F);
			grilIV.setAlpha(1.0F);
		}

		if (IBCache.isOverlayLogo()) {
			ImageView overlayIV = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayIV.setAlpha(1.0F);
		} else {
			ImageView overlayIV = (ImageView) mySkinLayout
					.findViewById(R.id.tagOverlayView);
			overlayIV.setAlpha(0.0F);
		}

		return mySkinLayout;
	}

}
