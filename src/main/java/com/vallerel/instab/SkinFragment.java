/*
 * Builds one page of a swipeable skin pager: each instance picks an overlay layout from its skin
 * mode and pager position, inflates it, and fills its labels and icons from the photo date, the
 * mood index, the selected milk, weight or height text and the baby data read from IBCache.
 * newInstance packs these inputs into the argument Bundle and into public fields, and onCreate
 * reads them back. onCreateView then runs the matching getSkinNN builder, which stores the
 * inflated root in mySkinLayout and returns it. Builders that show a measured value attach a touch
 * listener that writes CameraFragment.dynamicFlag and passes the touch on to the shared gesture
 * detector. onDestroyView and onDestroy detach drawables and child views from the page layout and
 * from rootLayout, printing heap use around the release.
 */
package com.vallerel.instab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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
import com.vallerel.instab.model.SkinData;
import com.vallerel.instab.utils.IBCache;
import com.vallerel.instab.utils.Util;

import java.util.Date;

/**
 * Lint is silenced because this fragment also takes state through public fields, not only through
 * its fragment arguments Bundle.
 */
/*
 * Each getSkinNN method inflates its skin layout and fills in the photo's age, date
 * and mood views, plus the overlay logo and, for some skins, the zodiac and gender views.
 */
/*
 * Builders that inflate each skin layout (skin33 to skin55), fill its labels with the
 * baby's age and the photo date, and set the overlay logo visibility.
 */
/**
 * ctx and gestureDetector are not saved in fragment arguments, so a fragment re-created by the
 * framework starts with them null; onCreate reads the mood, photo date and numbers back.
 */
/**
 * Builds the skin layouts, each one inflating its layout and filling in
 * the date, age, zodiac, mood and overlay views.
 */
/**
 * Builds the skin layouts, wires their labels and touch handling, and
 * releases the views and memory when the fragment is destroyed.
 */
@SuppressLint("ValidFragment")
public class SkinFragment extends Fragment {

	/**
	 * Passed to Util.getHoroscope and Util.getHoroscopeResourceID by the zodiac skins (19 to 28,
	 * 33 to 36 and 72 to 79). newInstance does not set it, so whoever creates the page must assign
	 * it before onCreateView runs for those skins to get a context.
	 */
	public Context ctx = null;

	/**
	 * The gender tests compare only against BOY, with equalsIgnoreCase, so a stored "m" or "M"
	 * counts as a boy and every other value, GIRL's "F" included, takes the girl branch.
	 */
	static final String BOY = "M";
	static final String GIRL = "F";
	// This hold a temporary selected number for milk measurement
	public String selectedNumberForMilk = "";
	/**
	 * Weight and height text for the dynamic-label skins, set by newInstance and again from the
	 * arguments in onCreate. The builders call length() on these strings, so they must not be
	 * null; an empty string makes the label show a double-tap prompt instead of a value.
	 */
	public String selectedNumberForWeight = "";
	public String selectedNumberForHeight = "";

	/**
	 * Chooses between two position lists inside skin modes 0 to 5. It starts at 1, which selects
	 * the longer list in each mode; 0 selects a shorter list whose last entry is the more-skins
	 * page. Skin mode 6 does not read it.
	 */
	private int freeMode = 1;

	/**
	 * Keys of the argument Bundle. newInstance writes each one and onCreate reads the same key
	 * back, so renaming a key in one place without the other would make onCreate read a default
	 * value (0 or null) instead.
	 */
	private static final String PAGER_POSITION = "PAGER_POSITION";
	private static final String SKIN_MODE = "SKIN_MODE";
	private static final String MOOD_TYPE = "MOOD_TYPE";
	private static final String PHOTO_DATE = "PHOTO_DATE";
	private static final String MILK = "MILK";
	private static final String WEIGHT = "WEIGHT";
	private static final String HEIGHT = "HEIGHT";

	/**
	 * Public so the code holding this page can hand it a layout to release; this class only reads
	 * it in onDestroy, where a non-null layout is unbound, emptied and cleared.
	 */
	public RelativeLayout rootLayout;
	/**
	 * Shared by every builder on this instance. The first builder to find it null replaces it with
	 * the current time, and that value stays in the field for later builds, while the argument
	 * Bundle keeps its null.
	 */
	public Date photoDate;
	/**
	 * Root of the layout the last builder inflated. onCreateView returns it as the page view and
	 * onDestroyView unbinds and clears it, so it is null between a view's destruction and the next
	 * build.
	 */
	private RelativeLayout mySkinLayout;
	/**
	 * Pager index and skin family read from the arguments, -1 when there are none. Together with
	 * freeMode they select the builder in onCreateView; for example skinMode 1 and position 3
	 * select getSkin13 under freeMode 1.
	 */
	private int position;
	private int skinMode;
	/**
	 * Mood index from 0 to 7, picking one of eight drawables in whichever mood set a skin uses.
	 * Any value outside that range leaves the mood view showing the image its layout declares.
	 */
	public int moodType;
	/**
	 * Passed as the parent argument of every inflate call. onCreateView sets it to null before
	 * building, so each layout is inflated without a parent and the inflater returns the layout's
	 * own root, which the fragment framework then attaches.
	 */
	private ViewGroup container;
	/**
	 * The parent view the framework passed to onCreateView; it is stored here but the builders
	 * inflate against the null container field instead.
	 */
	private ViewGroup viewPagerContainer;

	/**
	 * Set from the onCreateView argument before any builder runs; every getSkin method and the
	 * fallback branch inflate through this field, so it must be assigned first.
	 */
	public LayoutInflater mInflater;
	/**
	 * Target of the touches forwarded by the dynamic-label listeners in skins 80 to 96. A listener
	 * calls onTouchEvent on it directly, so it must be non-null by the time such a label is
	 * touched.
	 */
	public GestureDetector gestureDetector;

	/**
	 * Builds a page for the given pager position. Position, skin mode, mood type, photo date and
	 * selected numbers go into the argument Bundle, so a page the framework re-creates keeps them.
	 * The mood, photo date, gesture detector and selected numbers are also set directly on the
	 * fields.
	 */
	public static SkinFragment newInstance(int position, SkinData skinData,
			GestureDetector detector) {
		// Created through the no-argument constructor, the same one the framework uses when it
		// restores a fragment, so every value the page must keep across re-creation has to travel
		// in args rather than only in fields.
		SkinFragment f = new SkinFragment();
		// Supply position input as an argument.
		Bundle args = new Bundle();
		// The position selects a builder inside the chosen skin mode; for example position 3 in
		// skin mode 0 maps to getSkin4 in both freeMode lists.
		args.putInt(PAGER_POSITION, position);
		args.putInt(SKIN_MODE, skinData.getSkinMode());
		args.putInt(MOOD_TYPE, skinData.getMoodType());
		// A null photo date from skinData is stored as null here; the builders replace it with the
		// current time only on the instance's field, not in this Bundle.
		args.putSerializable(PHOTO_DATE, skinData.getPhotoDate());
		args.putString(MILK, skinData.getSelectedNumberForMilk());
		args.putString(WEIGHT, skinData.getSelectedNumberForWeight());
		args.putString(HEIGHT, skinData.getSelectedNumberForHeight());
		// These direct field writes repeat what onCreate will read from args, so the values are
		// already on the instance before onCreate runs.
		f.moodType = skinData.getMoodType();
		f.photoDate = skinData.getPhotoDate();
		// A GestureDetector cannot be put into a Bundle, so it reaches the page only through this
		// field and is absent after the framework re-creates the fragment.
		f.gestureDetector = detector;

		// Copied as-is from skinData; if a getter returns null, the field is null and the
		// dynamic-label builder that reads it would fail on length().
		f.selectedNumberForMilk = skinData.getSelectedNumberForMilk();
		f.selectedNumberForWeight = skinData.getSelectedNumberForWeight();
		f.selectedNumberForHeight = skinData.getSelectedNumberForHeight();

		// Arguments are attached while the fragment is still new, which is the point at which the
		// framework accepts setArguments.
		f.setArguments(args);
		return f;
	}

	/**
	 * When creating, retrieve this instance's position, skin mode, mood, photo date and selected
	 * numbers from its arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base class restores its own state first; the fields below are then filled from the
		// arguments, not from savedInstanceState.
		super.onCreate(savedInstanceState);
		// Without arguments both position and skinMode become -1, and skin mode -1 sends
		// onCreateView to the fallback layout.
		position = getArguments() != null ? getArguments().getInt(
				PAGER_POSITION) : -1;
		skinMode = getArguments() != null ? getArguments()
				.getInt(SKIN_MODE) : -1;
		// Only when arguments exist are the remaining fields overwritten; otherwise they keep what
		// newInstance or a caller wrote. A key missing from an existing Bundle yields 0 for the
		// mood and null for the date and strings.
		if (getArguments() != null) {
			moodType = getArguments().getInt(MOOD_TYPE);
			// The cast to Date matches the putSerializable call in newInstance; a null stored
			// there comes back as null and is handled by the builders.
			photoDate = (Date) getArguments().getSerializable(PHOTO_DATE);
			// getString returns null for an absent key, and the dynamic-label builders call
			// length() on these strings, so all three keys must be written whenever arguments are
			// set.
			selectedNumberForMilk = getArguments().getString(MILK);
			selectedNumberForWeight = getArguments().getString(WEIGHT);
			selectedNumberForHeight = getArguments().getString(HEIGHT);
		}
	}

	/**
	 * Picks and builds the page view. skinMode chooses a family, freeMode chooses which list of
	 * that family applies, and position indexes the list. When no branch matches the position,
	 * mySkinLayout is returned as it stands, which is null on a fresh instance or after
	 * onDestroyView, and then the page has no view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only prints a message; a null container does not change the flow, because every builder
		// inflates with the null container field anyway.
		if (container == null) {
			System.out.println("FragmentStatePagerAdapter container is null");
		}
		// Clearing the field makes each builder's inflate(layout, container) inflate with no
		// parent, so the layout is not attached here and the inflater returns the layout root
		// itself.
		this.container = null;
		// The real pager container is kept in its own field and is not used by the builders.
		this.viewPagerContainer = container;
		// Stored before branching because the builders read the inflater from the field rather
		// than taking it as a parameter.
		this.mInflater = inflater;

		// Skin mode 0. Under freeMode 1 the list runs from position 0 to 20, covering skins 1 to
		// 9, 15, 16, 31, 32 and 64 to 71; under freeMode 0 it runs from 0 to 13 and ends with the
		// more-skins page.
		if (skinMode == 0) {
			// freeMode 0 list: the first nine skins, then 64 to 67 at positions 9 to 12, then the
			// more-skins page at 13.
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
				// freeMode 1 list. Position 9 maps to getSkin15 here but to getSkin64 in the list
				// above, so the same position shows a different skin depending on freeMode.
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
			// Skin mode 1. Under freeMode 0 the list is skins 12, 17, 29 and 56 with the
			// more-skins page at position 4; under freeMode 1 it has thirteen entries, positions 0
			// to 12, from getSkin10 to getSkin57.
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
				// The freeMode 1 list of skin mode 1 adds skins 10, 11, 13, 14, 18 to 20, 30 and
				// 57 to the four skins of the shorter list, and has no more-skins entry.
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
			// Skin mode 2. Under freeMode 0 there are fifteen positions, 0 to 14, with the
			// more-skins page last; under freeMode 1 there are twenty, 0 to 19, adding skins 22,
			// 24, 26, 28, 35 and 36.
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
				// In this list the zodiac skins 72 to 79 sit at positions 12 to 19, whereas the
				// freeMode 0 list reaches them at positions 6 to 13.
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
			// Skin mode 3. Under freeMode 0 it offers skins 37 and 38 and the more-skins page at
			// position 2; under freeMode 1 it offers seven skins, 37 to 40 and 97 to 99.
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
			// Skin mode 4. Under freeMode 0 there are ten skins and the more-skins page at
			// position 10; under freeMode 1 there are 22 positions, 0 to 21, ending with
			// getSkin105.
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
				// freeMode 1 list of skin mode 4: skins 41 to 55 at positions 0 to 14, then 58 to
				// 63 at 15 to 20, then 105 at 21; skins 56 and 57 belong to skin mode 1 instead.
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
			// Skin mode 5 holds the dynamic-label skins. Under freeMode 0 it offers skins 80 and
			// 81 and the more-skins page; under freeMode 1 it offers skins 80 to 96 at positions 0
			// to 16.
			if (freeMode == 0) {
				if (position == 0) {
					mySkinLayout = getSkin80();
				} else if (position == 1) {
					mySkinLayout = getSkin81();
				} else if (position == 2) {
					mySkinLayout = getMoreSkin();
				}
			} else {
				// Positions 0 to 6 here show milk text, 7 to 11 weight text and 12 to 16 height
				// text, following the builders' choice of field and flag.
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
			// Skin mode 6 does not read freeMode: positions 0 to 4 map to skins 100 to 104, and
			// none of those builders touches the overlay logo.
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
			// Like the getSkin methods it inflates into the null field, not the pager's container.
			mySkinLayout = (RelativeLayout) mInflater.inflate(
					R.layout.skindefault, this.container);
		}

		// Prints heap use after the build; the value only goes to standard output and does not
		// affect the page.
		System.out.println("Kim: getUsedMemorySize : " + getUsedMemorySize());

		// Returns the inflated root, which the framework attaches to the pager; the same reference
		// stays in mySkinLayout for onDestroyView.
		return mySkinLayout;
	}

	/**
	 * Only forwards to the base class; no page setup happens at this stage.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Builds skin01: an I'M n DAYS OLD age label, a time-and-date label, a large mood icon, the
	 * boy or girl sign and the overlay logo. For example, a daysBetween result of 45 gives I'M 45
	 * DAYS OLD.
	 */
	private RelativeLayout getSkin1() {
		// Inflates with the null container field, so the layout root comes back unattached; it is
		// stored in mySkinLayout before the labels are looked up inside it.
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin01,
				container);
		AutoResizeTextView label = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.ageLabel);
		// The date has to be set before daysBetween and formatDate read it; a null photo date
		// becomes the current time and stays in the field for any later build.
		if (photoDate == null) {
			photoDate = new Date();
		}
		// daysBetween receives the birth date from IBCache first and the photo date second; the
		// count is concatenated into the sentence without a number format.
		label.setText("I'M "
				+ Util.daysBetween(IBCache.getBabyDOB(), photoDate)
				+ " DAYS OLD");
		label = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		// The pattern places the clock time with its am/pm marker before the day, full month name
		// and year, and toUpperCase puts the month name and marker into capitals.
		label.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());

		ImageView moodImg = (ImageView) mySkinLayout
				.findViewById(R.id.moodView);
		// moodType 0 to 7 picks mood1 to mood8 in order; any other value skips every branch and
		// leaves the image declared by the layout.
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

		// getBabyGender must return a non-null string here, since equalsIgnoreCase is called on
		// it. The result selects which of the two sign views is visible.
		if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
			ImageView boyIV = (ImageView) mySkinLayout
					.findViewById(R.id.boySignView);
			ImageView girlIV = (ImageView) mySkinLayout
					.findViewById(R.id.girlSignView);
			// The signs are shown and hidden through alpha, so both views stay in the layout and
			// keep their space; only their visibility on screen changes.
			boyIV.setAlpha(1.0F);
			girlIV.setAlpha(0.0F);
		} else {
			ImageView boyIV = (ImageView) mySkinLayout
					.findViewById(R.id.boySignView);
			ImageView girlIV = (ImageView) mySkinLayout
					.findViewById(R.id.girlSignView);
			boyIV.setAlpha(0.0F);
			girlIV.setAlpha(1.0F);
		}

		// The overlay logo is set to full alpha when IBCache reports the logo setting on, and to 0
		// otherwise; the view is looked up in both branches.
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
	 * Builds skin02 with the same content as skin01: age sentence, time-and-date label, large mood
	 * icon, gender sign and overlay logo.
	 */
	private RelativeLayout getSkin2() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin02,
				container);
		AutoResizeTextView label = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.ageLabel);
		// Replacing a null date here also fixes the value for any other builder this instance runs
		// afterwards.
		if (photoDate == null) {
			photoDate = new Date();
		}
		// The word DAYS is not made singular, so a count of 1 reads I'M 1 DAYS OLD.
		label.setText("I'M "
				+ Util.daysBetween(IBCache.getBabyDOB(), photoDate)
				+ " DAYS OLD");
		label = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		// Same time-and-date pattern as skin01, uppercased after formatting.
		label.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());

		ImageView moodImg = (ImageView) mySkinLayout
				.findViewById(R.id.moodView);
		// Same 0 to 7 mapping onto the large mood set as skin01.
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

		// A stored value such as "F", or an empty string, fails the BOY test and shows the girl
		// sign.
		if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
			ImageView boyIV = (ImageView) mySkinLayout
					.findViewById(R.id.boySignView);
			ImageView girlIV = (ImageView) mySkinLayout
					.findViewById(R.id.girlSignView);
			boyIV.setAlpha(1.0F);
			girlIV.setAlpha(0.0F);
		} else {
			ImageView boyIV = (ImageView) mySkinLayout
					.findViewById(R.id.boySignView);
			ImageView girlIV = (ImageView) mySkinLayout
					.findViewById(R.id.girlSignView);
			boyIV.setAlpha(0.0F);
			girlIV.setAlpha(1.0F);
		}

		// Logo visibility follows the IBCache setting read at build time; a later change of the
		// setting shows only after the page is built again.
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
	 * Builds skin03: a bare day count, the day of the month and the short month name in separate
	 * labels, a thumb-style mood icon, the gender sign and the logo.
	 */
	private RelativeLayout getSkin3() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin03,
				container);
		AutoResizeTextView label = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.ageLabel);

		// Checked after the age label is found but before the date is first read, which is the
		// order that matters.
		if (photoDate == null) {
			photoDate = new Date();
		}
		// Concatenating with an empty string turns the count into text; 45 days shows as 45, with
		// any wording left to the layout.
		label.setText(""
				+ Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		label = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateDayLabel);

		// The dd pattern fills the day label, and the short-month MMM pattern below fills the
		// month label, both uppercased.
		label.setText(Util.formatDate(photoDate, "dd").toUpperCase());
		label = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateMonthLabel);
		label.setText(Util.formatDate(photoDate, "MMM").toUpperCase());

		ImageView moodImg = (ImageView) mySkinLayout
				.findViewById(R.id.moodView);
		// This skin uses the thumbmood drawables instead of the large mood set, keeping the same 0
		// to 7 index.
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

		// Gender test and sign visibility as in the other sign skins: M in any case shows the boy
		// sign.
		if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
			ImageView boyIV = (ImageView) mySkinLayout
					.findViewById(R.id.boySignView);
			ImageView girlIV = (ImageView) mySkinLayout
					.findViewById(R.id.girlSignView);
			boyIV.setAlpha(1.0F);
			girlIV.setAlpha(0.0F);
		} else {
			ImageView boyIV = (ImageView) mySkinLayout
					.findViewById(R.id.boySignView);
			ImageView girlIV = (ImageView) mySkinLayout
					.findViewById(R.id.girlSignView);
			boyIV.setAlpha(0.0F);
			girlIV.setAlpha(1.0F);
		}

		// The overlay view is set to alpha 1 or 0 from the IBCache setting.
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
	 * Builds skin04 with the same content as skin03: day count, split day and month labels, thumb
	 * mood, gender sign and logo.
	 */
	private RelativeLayout getSkin4()
	{
		// The returned root is kept in mySkinLayout, replacing whatever layout an earlier build
		// stored there.
		mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin04, container);
		
		AutoResizeTextView ageLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
		if(photoDate == null){
			photoDate = new Date();
		}

		// Only the number goes into the age label; 45 days shows as 45.
		ageLabel.setText("" +Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		
		AutoResizeTextView dateDayLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateDayLabel);
		// Day-of-month and short month are uppercased separately because they sit in two labels.
		dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());
		
		AutoResizeTextView dateMonthLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateMonthLabel);
		dateMonthLabel.setText(Util.formatDate(photoDate, "MMM").toUpperCase());
		
		ImageView moodImageView = (ImageView)mySkinLayout.findViewById(R.id.moodView);

		
		// thumbmood1 to thumbmood8 follow mood indexes 0 to 7; other values leave the layout's
		// image.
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
		
		// Any stored gender other than M, in either case, shows the girl sign.
		if(IBCache.getBabyGender().equalsIgnoreCase(BOY))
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
		
		// Overlay alpha follows the IBCache setting.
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
	 * Builds skin05; the filling matches skin03 and skin04, only the inflated layout differs.
	 */
	private RelativeLayout getSkin5()
	{
		mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin05, container);
		
		AutoResizeTextView ageLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
		// A null photo date becomes the current time before any label reads it.
		if(photoDate == null){
			photoDate = new Date();
		}

		// Bare count in the age label; 45 days shows as 45.
		ageLabel.setText("" +Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		
		AutoResizeTextView dateDayLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateDayLabel);
		dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());
		
		AutoResizeTextView dateMonthLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateMonthLabel);
		dateMonthLabel.setText(Util.formatDate(photoDate, "MMM").toUpperCase());
		
		ImageView moodImageView = (ImageView)mySkinLayout.findViewById(R.id.moodView);

		
		// Thumb mood set, index 0 to 7.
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
		
		// The boy sign is shown only for a stored M in either case.
		if(IBCache.getBabyGender().equalsIgnoreCase(BOY))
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
		
		// Overlay alpha is 1 or 0 from the IBCache setting.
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
	 * Builds skin06 with the same labels and images as skin03 to skin05.
	 */
	private RelativeLayout getSkin6()
	{
		mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin06, container);
		
		AutoResizeTextView ageLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
		if(photoDate == null){
			photoDate = new Date();
		}

		// The count is the bare number, for example 45.
		ageLabel.setText("" +Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		
		AutoResizeTextView dateDayLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateDayLabel);
		// Day label from the dd pattern, uppercased.
		dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());
		
		AutoResizeTextView dateMonthLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateMonthLabel);
		dateMonthLabel.setText(Util.formatDate(photoDate, "MMM").toUpperCase());
		
		ImageView moodImageView = (ImageView)mySkinLayout.findViewById(R.id.moodView);

		
		// Thumb mood icons mapped from moodType 0 to 7.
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
		
		// Gender sign visibility set through alpha, one view at 1 and the other at 0.
		if(IBCache.getBabyGender().equalsIgnoreCase(BOY))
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
		
		// Logo shown or hidden by alpha from the IBCache setting.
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
	 * Builds skin07, which has no age label: only the day label, a month-with-year label, the
	 * thumb mood icon, the gender sign and the logo are filled.
	 */
	private RelativeLayout getSkin7()
	{
		mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin07, container);
		
		// The null check still comes first because both date labels format photoDate.
		if(photoDate == null){
			photoDate = new Date();
		}
		
		AutoResizeTextView dateDayLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateDayLabel);
		dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());
		
		AutoResizeTextView dateMonthLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateMonthLabel);
		// MMM yyyy places the short month and the year together in the second label.
		dateMonthLabel.setText(Util.formatDate(photoDate, "MMM yyyy").toUpperCase());
		
		ImageView moodImageView = (ImageView)mySkinLayout.findViewById(R.id.moodView);

		
		// Thumb mood set, same 0 to 7 index.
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
		
		// Gender decides which sign view is visible.
		if(IBCache.getBabyGender().equalsIgnoreCase(BOY))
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
		
		// Overlay logo alpha from the IBCache setting.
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
	 * Builds skin08 with the same content as skin07: split date with year, thumb mood, gender sign
	 * and logo, and no day count.
	 */
	private RelativeLayout getSkin8()
	{
		mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin08, container);
		
		if(photoDate == null){
			photoDate = new Date();
		}
		
		AutoResizeTextView dateDayLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateDayLabel);
		// Day of month from the dd pattern.
		dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());
		
		AutoResizeTextView dateMonthLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateMonthLabel);
		// Month and year share one label here, unlike skins 3 to 6 where the year is not shown.
		dateMonthLabel.setText(Util.formatDate(photoDate, "MMM yyyy").toUpperCase());
		
		ImageView moodImageView = (ImageView)mySkinLayout.findViewById(R.id.moodView);

		
		// moodType 0 to 7 selects thumbmood1 to thumbmood8.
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
		
		// A stored M in either case shows the boy sign; anything else the girl sign.
		if(IBCache.getBabyGender().equalsIgnoreCase(BOY))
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
		
		// Logo alpha from IBCache.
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
	 * Builds skin09, filled as skin07 and skin08.
	 */
	private RelativeLayout getSkin9()
	{
		mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin09, container);
		
		// A missing date becomes the current time before the labels use it.
		if(photoDate == null){
			photoDate = new Date();
		}
		
		AutoResizeTextView dateDayLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateDayLabel);
		dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());
		
		AutoResizeTextView dateMonthLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateMonthLabel);
		// Short month and year in one label, uppercased.
		dateMonthLabel.setText(Util.formatDate(photoDate, "MMM yyyy").toUpperCase());
		
		ImageView moodImageView = (ImageView)mySkinLayout.findViewById(R.id.moodView);

		
		// Thumb mood icon from index 0 to 7.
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
		
		// Gender sign chosen by the BOY comparison.
		if(IBCache.getBabyGender().equalsIgnoreCase(BOY))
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
		
		// Logo shown or hidden by the IBCache setting.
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
	
	private RelativeLayout getSkin10()
	{
		mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin10, container);
		
		// Here the date is checked before the first label lookup.
		if(photoDate == null){
			photoDate = new Date();
		}
		
		AutoResizeTextView ageLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
		ageLabel.setText("I'm " +Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " days old");
		
		AutoResizeTextView dateDayLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateDayLabel);
		// Day and short month in two labels, each uppercased.
		dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());
		
		AutoResizeTextView dateMonthLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateMonthLabel);
		dateMonthLabel.setText(Util.formatDate(photoDate, "MMM").toUpperCase());
		

		
		// Logo alpha from IBCache; this is the only image this builder sets.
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
	 * Builds skin11: the uppercase age sentence, a date without the clock time, and the logo.
	 */
	private RelativeLayout getSkin11()
	{
		mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin11, container);
		
		if(photoDate == null){
			photoDate = new Date();
		}
		
		AutoResizeTextView ageLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
		// 45 days gives I'M 45 DAYS OLD.
		ageLabel.setText("I'M " +Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " DAYS OLD");
		
		AutoResizeTextView dateLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
		// dd MMMM yyyy leaves out the time of day that most other date labels include.
		dateLabel.setText(Util.formatDate(photoDate, "dd MMMM yyyy").toUpperCase());
		
		// Logo alpha from the IBCache setting.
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
	 * Builds skin12: age and date in one label, a black mood icon and the logo, with no gender
	 * view.
	 */
	private RelativeLayout getSkin12()
	{
		mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin12, container);
		
		if(photoDate == null){
			photoDate = new Date();
		}
		
		AutoResizeTextView ageLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
		// The combined text is not uppercased: with 45 days it starts 45 days old. and continues
		// with the day, full month name and two-digit year.
		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " days old. " +Util.formatDate(photoDate, "dd MMMM yy"));
		
		ImageView moodImageView = (ImageView)mySkinLayout.findViewById(R.id.moodView);

		// blackmood1 to blackmood8 follow the same 0 to 7 index as the other mood sets; other
		// values leave the layout's image.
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
		
		// Logo alpha from IBCache.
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
	 * Builds skin13: DAY n, the gender sign and the logo, with no date label.
	 */
	private RelativeLayout getSkin13()
	{
		mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin13, container);
		
		// Only daysBetween reads the date in this builder, but the null default is still stored in
		// the field.
		if(photoDate == null){
			photoDate = new Date();
		}
		
		AutoResizeTextView ageLabel = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
		// 45 days gives DAY 45.
		ageLabel.setText("DAY " +Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		

		// Gender sign chosen by the case-insensitive M test.
		if(IBCache.getBabyGender().equalsIgnoreCase(BOY))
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
		
		// Logo alpha from IBCache.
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
	 * Builds skin14 with the same content as skin13: DAY n, gender sign and logo.
	 */
	private RelativeLayout getSkin14() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin14, container);
		
		// The unbraced if guards only the assignment below it.
		if (photoDate == null) 
			photoDate = new Date();
		
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		// 45 days gives DAY 45.
		ageLabel.setText("DAY " + Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		
		// Both sign views are looked up in each branch and receive opposite alpha values.
		if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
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
		
		// Logo visibility follows the IBCache setting.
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
	 * Builds skin15: the day count followed by DAYS, and day, month and two-digit year in three
	 * labels, plus the logo, with no mood or gender.
	 */
	private RelativeLayout getSkin15() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin15, container);
		
		if (photoDate == null) 
			photoDate = new Date();
		
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		// No space is added, so 45 days reads 45DAYS.
		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(), photoDate) + "DAYS");

		AutoResizeTextView dateDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateDayLabel);
		// Day, short month and year each get their own label.
		dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());
		
		AutoResizeTextView dateMonthLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateMonthLabel);
		dateMonthLabel.setText(Util.formatDate(photoDate, "MMM").toUpperCase());
		
		AutoResizeTextView dateYearLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateYearLabel);
		// The yy pattern keeps only the two-digit form of the year.
		dateYearLabel.setText(Util.formatDate(photoDate, "yy").toUpperCase());
		
		// The overlay view is cast and its alpha set in one expression in each branch.
		if (IBCache.isOverlayLogo()) {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}
		
		return mySkinLayout;
	}
	
	/**
	 * Builds skin16: skin15's labels plus a black mood icon that is rotated, and the logo.
	 */
	private RelativeLayout getSkin16() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin16, container);
		
		if (photoDate == null) 
			photoDate = new Date();
		
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		// Same 45DAYS form as skin15, with no space.
		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(), photoDate) + "DAYS");

		AutoResizeTextView dateDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateDayLabel);
		dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());
		
		AutoResizeTextView dateMonthLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateMonthLabel);
		dateMonthLabel.setText(Util.formatDate(photoDate, "MMM").toUpperCase());
		
		AutoResizeTextView dateYearLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateYearLabel);
		dateYearLabel.setText(Util.formatDate(photoDate, "yy").toUpperCase());
		
		ImageView moodImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		
		// Black mood set, mood indexes 0 to 7.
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
		
		// Turns the mood icon by 45 degrees, clockwise for a positive value, about its pivot,
		// which is the view centre unless the layout sets another; it applies even when no mood
		// drawable was chosen.
		moodImageView.setRotation(45);
		
		// Logo alpha from IBCache.
		if (IBCache.isOverlayLogo()) {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}
		
		return mySkinLayout;
	}
	
	/**
	 * Builds skin17: the day label, a combined month-and-year label, a black mood icon and the
	 * logo, with no age text.
	 */
	private RelativeLayout getSkin17() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin17, container);
		
		// The date default is needed before both date labels are formatted.
		if (photoDate == null) 
			photoDate = new Date();

		AutoResizeTextView dateDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateDayLabel);
		dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());
		
		// This layout uses dateMonthYearLabel rather than the separate month label of the other
		// split-date skins.
		AutoResizeTextView dateMonthYearLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateMonthYearLabel);
		dateMonthYearLabel.setText(Util.formatDate(photoDate, "MMM yyyy").toUpperCase());
		
		ImageView moodImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		
		// Black mood drawables, index 0 to 7.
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
		
		// Logo shown or hidden from the IBCache setting.
		if (IBCache.isOverlayLogo()) {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}
		
		return mySkinLayout;
	}
	
	/**
	 * Builds skin18: a day-and-short-month label and a black mood icon only; the overlay logo and
	 * gender views are left as the layout declares them.
	 */
	private RelativeLayout getSkin18() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin18, container);
		
		if (photoDate == null) 
			photoDate = new Date();

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		// dd MMM puts the day first and the short month after it, uppercased.
		dateLabel.setText(Util.formatDate(photoDate, "dd MMM").toUpperCase());
		
		ImageView moodImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		
		// Black mood set, index 0 to 7.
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
	
	/**
	 * Builds skin19: a zodiac line with the birth day and month, the photo date and the gender
	 * sign, with no overlay logo step.
	 */
	private RelativeLayout getSkin19() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin19, container);
		
		if (photoDate == null) 
			photoDate = new Date();
		
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		// This line is built from the birth date, not the photo date: getHoroscope(ctx), then BABY
		// | and the birth date as day digits joined to the short month. Only the date part is
		// uppercased, so the sign name keeps the case getHoroscope returns.
		ageLabel.setText(Util.getHoroscope(ctx) + " BABY | " + Util.formatDate(IBCache.getBabyDOB(), "ddMMM").toUpperCase());

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		// MMM dd, yyyy writes the month first with a comma before the year.
		dateLabel.setText(Util.formatDate(photoDate, "MMM dd, yyyy").toUpperCase());
		
		// Gender sign chosen by the BOY comparison.
		if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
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
	
	/**
	 * Builds skin20 exactly as skin19: zodiac line, month-first date and gender sign, with no
	 * logo.
	 */
	private RelativeLayout getSkin20() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin20, container);
		
		if (photoDate == null) 
			photoDate = new Date();
		
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		// The sign name is not uppercased here; only the birth date part is.
		ageLabel.setText(Util.getHoroscope(ctx) + " BABY | " + Util.formatDate(IBCache.getBabyDOB(), "ddMMM").toUpperCase());

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		// Month-first date with a comma before the year, uppercased.
		dateLabel.setText(Util.formatDate(photoDate, "MMM dd, yyyy").toUpperCase());
		
		// A stored M in either case shows the boy sign.
		if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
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
	
	
	/**
	 * Builds skin21: @ n DAYS, an uppercased zodiac line, a time-and-date label, a large mood
	 * icon, the gender sign and the logo.
	 */
	private RelativeLayout getSkin21() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin21, container);

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		if (photoDate == null)
			photoDate = new Date();
		// 45 days gives @ 45 DAYS.
		ageLabel.setText("@ " + Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " DAYS");
		
		AutoResizeTextView zodiacLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.zodiacLabel);		
		// Unlike skins 19 and 20 the whole sign name is uppercased, then followed by BABY.
		zodiacLabel.setText(Util.getHoroscope(ctx).toUpperCase() + " BABY");
		
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		// Time-and-date pattern, uppercased.
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());
		
		ImageView moodImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		
		// Large mood set, mood1 to mood8 for indexes 0 to 7.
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
		
		// Gender sign chosen by the BOY comparison.
		if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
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
		
		// Logo alpha from IBCache.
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
	 * Builds skin22 with the same content as skin21.
	 */
	private RelativeLayout getSkin22() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin22, container);

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		
		// The age label is looked up before this check, which does no harm because the date is
		// only read afterwards.
		if (photoDate == null)
			photoDate = new Date();
		
		// 45 days gives @ 45 DAYS.
		ageLabel.setText("@ " + Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " DAYS");
		
		AutoResizeTextView zodiacLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.zodiacLabel);		
		// Uppercased sign name followed by BABY.
		zodiacLabel.setText(Util.getHoroscope(ctx).toUpperCase() + " BABY");
		
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());
		
		ImageView moodImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		
		// Large mood set, index 0 to 7.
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
		
		// Gender sign visibility by alpha.
		if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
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
		
		// Logo alpha from the IBCache setting.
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
	 * Builds skin23 with hashtag text, #DAY n and #SIGN BABY, plus the time-and-date label and the
	 * logo, with no mood or gender views.
	 */
	private RelativeLayout getSkin23() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin23, container);

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		
		if (photoDate == null) 
			photoDate = new Date();
	    
		// 45 days gives #DAY 45.
		ageLabel.setText("#DAY " + Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		
		AutoResizeTextView zodiacLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.zodiacLabel);
		// The # goes in front of the uppercased sign name, followed by BABY.
		zodiacLabel.setText("#" + Util.getHoroscope(ctx).toUpperCase() + " BABY");
		
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		// Time-and-date label, uppercased.
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());
		
		// Logo alpha from IBCache.
		if (IBCache.isOverlayLogo()) {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}
		
		return mySkinLayout;
	}
	
	/**
	 * Builds skin24 with the same hashtag text, date and logo as skin23.
	 */
	private RelativeLayout getSkin24() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin24, container);

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		
		if (photoDate == null) 
			photoDate = new Date();
	    
		// 45 days gives #DAY 45.
		ageLabel.setText("#DAY " + Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		
		AutoResizeTextView zodiacLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.zodiacLabel);
		// #, uppercased sign name, then BABY.
		zodiacLabel.setText("#" + Util.getHoroscope(ctx).toUpperCase() + " BABY");
		
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());
		
		// Logo shown or hidden from the IBCache setting.
		if (IBCache.isOverlayLogo()) {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}
		
		return mySkinLayout;
	}

	/**
	 * Builds skin25: the bare day count, weekday and month-day labels, the sign name, a large mood
	 * icon, gender as both a sign and a text label, and the logo.
	 */
	private RelativeLayout getSkin25() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin25,container);
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		if (photoDate==null)
			photoDate=new Date();
		// Appending an empty string turns the count into text; 45 days shows as 45.
		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(),photoDate)+"");
		AutoResizeTextView weekDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.weekDayLabel);
		// EEEE gives the full weekday name, uppercased.
		weekDayLabel.setText(Util.formatDate(photoDate,"EEEE").toUpperCase());
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		// MMM dd puts the short month before the day.
		dateLabel.setText(Util.formatDate(photoDate,"MMM dd").toUpperCase());
		AutoResizeTextView zodiacLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.zodiacLabel);
		// Only the uppercased sign name is shown, with no BABY suffix.
		zodiacLabel.setText(Util.getHoroscope(ctx).toUpperCase());
		ImageView moodImageView=(ImageView) mySkinLayout.findViewById(R.id.moodView);
		// Large mood set, index 0 to 7.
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
		
		// Besides the two sign views, the matching genderBoyLabel or genderGirlLabel is shown and
		// the other hidden, so four views change alpha in each branch.
		if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
			ImageView boyImageView = (ImageView) mySkinLayout.findViewById(R.id.boySignView);
			ImageView girlImageView = (ImageView) mySkinLayout.findViewById(R.id.girlSignView);
			AutoResizeTextView boyLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.genderBoyLabel);
			AutoResizeTextView girlLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.genderGirlLabel);
			boyImageView.setAlpha(1.0F);
			// setAlpha takes a float, so the int literals 1 and 0 widen to 1.0 and 0.0.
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
		
		// Logo alpha from IBCache.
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
	 * Builds skin26 with the same content as skin25.
	 */
	private RelativeLayout  getSkin26(){
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin26,container);
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		if (photoDate==null)
			photoDate=new Date();
		// Bare day count, for example 45.
		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(),photoDate)+"");
		AutoResizeTextView weekDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.weekDayLabel);
		// Full weekday name, uppercased.
		weekDayLabel.setText(Util.formatDate(photoDate,"EEEE").toUpperCase());
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		dateLabel.setText(Util.formatDate(photoDate,"MMM dd").toUpperCase());
		AutoResizeTextView zodiacLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.zodiacLabel);
		// Sign name without BABY.
		zodiacLabel.setText(Util.getHoroscope(ctx).toUpperCase());
		ImageView moodImageView=(ImageView) mySkinLayout.findViewById(R.id.moodView);
		// Large mood set, index 0 to 7.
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
		
		// Four views change alpha: both signs and both gender labels.
		if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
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
		
		// Logo alpha from IBCache.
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
	 * Builds skin27 with the same content as skin25 and skin26.
	 */
	private RelativeLayout getSkin27() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin27,container);
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		if (photoDate==null)
			photoDate=new Date();
		// Bare count as text.
		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(),photoDate)+"");
		AutoResizeTextView weekDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.weekDayLabel);
		weekDayLabel.setText(Util.formatDate(photoDate,"EEEE").toUpperCase());
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		// Short month before day, uppercased.
		dateLabel.setText(Util.formatDate(photoDate,"MMM dd").toUpperCase());
		AutoResizeTextView zodiacLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.zodiacLabel);
		zodiacLabel.setText(Util.getHoroscope(ctx).toUpperCase());
		ImageView moodImageView=(ImageView) mySkinLayout.findViewById(R.id.moodView);
		// Large mood drawables for indexes 0 to 7.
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
		
		// Sign and text label for the chosen gender are shown together.
		if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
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

		// Logo alpha from the IBCache setting.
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
	 * Builds skin28 with the same content as skins 25 to 27.
	 */
	private RelativeLayout getSkin28() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin28,container);
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		if (photoDate==null)
			photoDate=new Date();
		// Bare count as text, for example 45.
		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(),photoDate)+"");
		AutoResizeTextView weekDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.weekDayLabel);
		// Weekday label from the EEEE pattern.
		weekDayLabel.setText(Util.formatDate(photoDate,"EEEE").toUpperCase());
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		dateLabel.setText(Util.formatDate(photoDate,"MMM dd").toUpperCase());
		AutoResizeTextView zodiacLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.zodiacLabel);
		// Uppercased sign name alone.
		zodiacLabel.setText(Util.getHoroscope(ctx).toUpperCase());
		ImageView moodImageView=(ImageView) mySkinLayout.findViewById(R.id.moodView);
		// Large mood set.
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
		
		// Gender shown through both a sign and a text label.
		if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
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

		// Logo alpha from IBCache.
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
	 * Builds skin29: the uppercase age sentence, the time-and-date label, a black mood icon and
	 * the logo, with no gender views.
	 */
	private RelativeLayout getSkin29() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin29,container);
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		if (photoDate==null)
			photoDate=new Date();
		// 45 days gives I'M 45 DAYS OLD.
		ageLabel.setText("I'M " +Util.daysBetween(IBCache.getBabyDOB(),photoDate)+" DAYS OLD");		
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		// Time-and-date pattern, uppercased.
		dateLabel.setText(Util.formatDate(photoDate,"hh:mma dd MMMM yyyy").toUpperCase());
		ImageView moodImageView=(ImageView) mySkinLayout.findViewById(R.id.moodView);
		// Black mood set, index 0 to 7.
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
		
		// Logo alpha from IBCache.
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
	 * Builds skin30 with the same content as skin29.
	 */
	private RelativeLayout getSkin30() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin30,container);
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		if (photoDate==null)
			photoDate=new Date();
		// Same I'M n DAYS OLD sentence.
		ageLabel.setText("I'M " + Util.daysBetween(IBCache.getBabyDOB(),photoDate)+" DAYS OLD");
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		dateLabel.setText(Util.formatDate(photoDate,"hh:mma dd MMMM yyyy").toUpperCase());
		ImageView moodImageView=(ImageView) mySkinLayout.findViewById(R.id.moodView);
		// Black mood drawables.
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
		
		// Logo shown or hidden from the IBCache setting.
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
	 * Builds skin31, which differs from skin30 only in using the thumbmood drawables.
	 */
	private RelativeLayout getSkin31() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin31,container);
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		if (photoDate==null)
			photoDate=new Date();
		// Same uppercase age sentence.
		ageLabel.setText("I'M " + Util.daysBetween(IBCache.getBabyDOB(),photoDate)+" DAYS OLD");
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		dateLabel.setText(Util.formatDate(photoDate,"hh:mma dd MMMM yyyy").toUpperCase());
		ImageView moodImageView=(ImageView) mySkinLayout.findViewById(R.id.moodView);
		// Thumb mood set in place of the black set, index 0 to 7.
		if (moodType == 0) {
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
		
		// Logo alpha from IBCache.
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
	 * Builds skin32 with the same content as skin29 and skin30.
	 */
	private RelativeLayout getSkin32() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin32,container);
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		if (photoDate==null)
			photoDate=new Date();
		// I'M n DAYS OLD.
		ageLabel.setText("I'M " + Util.daysBetween(IBCache.getBabyDOB(),photoDate)+" DAYS OLD");
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		dateLabel.setText(Util.formatDate(photoDate,"hh:mma dd MMMM yyyy").toUpperCase());
		ImageView moodImageView=(ImageView) mySkinLayout.findViewById(R.id.moodView);
		// Black mood set, index 0 to 7.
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
		
		// Logo alpha from the IBCache setting.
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
	 * Builds skin33: a lower-case age sentence, a year-first date, a zodiac image and the logo.
	 */
	private RelativeLayout getSkin33() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin33, container);	
		 
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);		
		if(photoDate == null)
			photoDate = new Date(); 
		// 45 days gives i'm 45 days old, left in lower case.
		ageLabel.setText("i'm " + Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " days old");

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		// yyyy MMMM dd puts the year first and the day last; toUpperCase capitalises the month
		// name.
		dateLabel.setText(Util.formatDate(photoDate, "yyyy MMMM dd").toUpperCase());

		ImageView zodiacImageView = (ImageView) mySkinLayout.findViewById(R.id.zodiacView);
		// getHoroscopeResourceID(ctx) supplies a drawable id for the sign, set directly on the
		// image view, so this skin shows the sign as a picture rather than text.
		zodiacImageView.setImageResource(Util.getHoroscopeResourceID(ctx));
		
		// Logo alpha from IBCache.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}
			
		
		return mySkinLayout;
	}
	/**
	 * Builds skin34 with the same content as skin33.
	 */
	private RelativeLayout getSkin34() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin34, container);	
		
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);		
		if(photoDate == null)
			photoDate = new Date(); 
		// Lower-case sentence, for example i'm 45 days old.
		ageLabel.setText("i'm " + Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " days old");

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		// Year-first date, uppercased.
		dateLabel.setText(Util.formatDate(photoDate, "yyyy MMMM dd").toUpperCase());

		ImageView zodiacImageView = (ImageView) mySkinLayout.findViewById(R.id.zodiacView);
		// Zodiac picture from the resource id for the current sign.
		zodiacImageView.setImageResource(Util.getHoroscopeResourceID(ctx));
		
		// Logo shown or hidden from the IBCache setting.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Builds skin35 with the same content as skin33 and skin34.
	 */
	private RelativeLayout getSkin35() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin35, container);	
		
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);		
		if(photoDate == null)
			photoDate = new Date();
		// Lower-case age sentence.
		ageLabel.setText("i'm "
				+ Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " days old");

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		dateLabel.setText(Util.formatDate(photoDate, "yyyy MMMM dd").toUpperCase());

		ImageView zodiacImageView = (ImageView) mySkinLayout.findViewById(R.id.zodiacView);
		// Zodiac drawable id from Util.
		zodiacImageView.setImageResource(Util.getHoroscopeResourceID(ctx));
		
		// Logo alpha from IBCache.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Builds skin36 with the same content as skins 33 to 35.
	 */
	private RelativeLayout getSkin36() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin36, container);	
		
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);		
		if(photoDate == null)
			photoDate = new Date();
		// Lower-case age sentence.
		ageLabel.setText("i'm "
				+ Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " days old");

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		dateLabel.setText(Util.formatDate(photoDate, "yyyy MMMM dd").toUpperCase());

		ImageView zodiacImageView = (ImageView) mySkinLayout.findViewById(R.id.zodiacView);
		// Zodiac picture for the current sign.
		zodiacImageView.setImageResource(Util.getHoroscopeResourceID(ctx));
		
		// Logo alpha from IBCache.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Builds skin37: only the time-and-date label, framed by star characters, and the logo.
	 */
	private RelativeLayout getSkin37() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin37, container);	
		
		if(photoDate == null)
			photoDate = new Date();

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		// The stars and their inner spaces are added around the already uppercased date, so
		// toUpperCase does not reach them.
		dateLabel.setText("★ " + Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase() + " ★");

		// Logo alpha from IBCache.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Builds skin38: the time-and-date label and the logo only.
	 */
	private RelativeLayout getSkin38() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin38, container);	
		
		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		// Time-and-date pattern, uppercased.
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		// Logo alpha from the IBCache setting.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Builds skin39 with only the time-and-date label and the logo.
	 */
	private RelativeLayout getSkin39() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin39, container);	

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		// Uppercased time and date.
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		// Logo shown or hidden from IBCache.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Builds skin40 with only the time-and-date label and the logo.
	 */
	private RelativeLayout getSkin40() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin40, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		// Uppercased time and date.
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		// Logo alpha from IBCache.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Builds skin41 with only the time-and-date label and the logo.
	 */
	private RelativeLayout getSkin41() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin41, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		// Uppercased time and date.
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		// Logo alpha from the IBCache setting.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Builds skin42 with only the time-and-date label and the logo.
	 */
	private RelativeLayout getSkin42() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin42, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		// Uppercased time and date.
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		// Logo alpha from IBCache.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Builds skin43: a status label with the day count and fixed text, the time-and-date label and
	 * the logo.
	 */
	private RelativeLayout getSkin43() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin43, container);

		if(photoDate == null)
			photoDate = new Date(); 
		AutoResizeTextView statusLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.statusLabel);		
		// 45 days gives 45 days and still single followed by a symbol; this text is not
		// uppercased.
		statusLabel.setText(Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " days and still single ✌");

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		// Uppercased time and date.
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		// Logo alpha from IBCache.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Builds skin44: the time-and-date label framed by heart symbols, and the logo.
	 */
	private RelativeLayout getSkin44() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin44, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		// A space follows the opening symbol but none comes before the closing one.
		dateLabel.setText("♡ " + Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase() + "♡");

		// Logo alpha from the IBCache setting.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Builds skin45 with only the time-and-date label and the logo.
	 */
	private RelativeLayout getSkin45() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin45, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		// Uppercased time and date.
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		// Logo alpha from IBCache.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Builds skin46: a lower-case for n days.. line above the time-and-date label, and the logo.
	 */
	private RelativeLayout getSkin46() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin46, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);		
		// 45 days gives for 45 days.. with two trailing dots.
		ageLabel.setText("for " + Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " days..");

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		// Uppercased time and date.
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		// Logo alpha from IBCache.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Builds skin47: a black mood icon and the time-and-date label with the logo; there is no age
	 * text.
	 */
	private RelativeLayout getSkin47() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin47, container);
		// The date default is set even though the mood step below does not read it; the date label
		// later does.
		if(photoDate == null)
			photoDate = new Date();
		
		ImageView moodImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		
		// Black mood set, index 0 to 7.
		if(moodType == 0){				
			moodImageView.setImageResource(R.drawable.blackmood1);
		} else if(moodType == 1){
			moodImageView.setImageResource(R.drawable.blackmood2);
		} else if(moodType == 2){
			moodImageView.setImageResource(R.drawable.blackmood3);			
		} else if(moodType == 3){
			moodImageView.setImageResource(R.drawable.blackmood4);
		} else if(moodType == 4){
			moodImageView.setImageResource(R.drawable.blackmood5);
		} else if(moodType == 5){
			moodImageView.setImageResource(R.drawable.blackmood6);				
		} else if(moodType == 6){
			moodImageView.setImageResource(R.drawable.blackmood7);
		} else if(moodType == 7){
			moodImageView.setImageResource(R.drawable.blackmood8);
		}
			
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		// Uppercased time and date.
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		// Logo alpha from IBCache.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Builds skin48 with only the time-and-date label and the logo.
	 */
	private RelativeLayout getSkin48() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin48, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		// Uppercased time and date.
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		// Logo alpha from the IBCache setting.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Builds skin49: the day count and the date in one label and the logo; the dateLabel view is
	 * not filled.
	 */
	private RelativeLayout getSkin49() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin49, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);		
		// 45 days gives 45 days on followed by the day, full month name and year, none of it
		// uppercased.
		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " days on "
				+ Util.formatDate(photoDate, "dd MMMM yyyy"));

		// Logo alpha from IBCache.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}
		
		return mySkinLayout;
	}
	/**
	 * Builds skin50 with only the time-and-date label and the logo.
	 */
	private RelativeLayout getSkin50() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin50, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		// Uppercased time and date.
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		// Logo alpha from IBCache.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Builds skin51 with only the time-and-date label and the logo.
	 */
	private RelativeLayout getSkin51() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin51, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		// Uppercased time and date.
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		// Logo alpha from the IBCache setting.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Builds skin52 with only the time-and-date label and the logo.
	 */
	private RelativeLayout getSkin52() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin52, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		// Uppercased time and date.
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		// Logo alpha from IBCache.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Builds skin53: the birth month and year in ageLabel instead of a day count, then the photo's
	 * time and date, and the logo.
	 */
	private RelativeLayout getSkin53() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin53, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);		
		// Reads IBCache.getBabyDOB directly, so this label does not depend on photoDate; only the
		// date label below does.
		ageLabel.setText(Util.formatDate(IBCache.getBabyDOB(), "MMM yyyy").toUpperCase());

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		// Uppercased time and date of the photo.
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		// Logo alpha from IBCache.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Builds skin54 with only the time-and-date label and the logo.
	 */
	private RelativeLayout getSkin54() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin54, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		// Uppercased time and date.
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		// Logo alpha from the IBCache setting.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}
	/**
	 * Builds skin55 with the same content as skin53: birth month and year, the photo's time and
	 * date, and the logo.
	 */
	private RelativeLayout getSkin55() {
		mySkinLayout =(RelativeLayout) mInflater.inflate(R.layout.skin55, container);

		if(photoDate == null)
			photoDate = new Date();
		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);		
		// Birth month and year from the stored birth date, uppercased.
		ageLabel.setText(Util.formatDate(IBCache.getBabyDOB(), "MMM yyyy").toUpperCase());

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);		 			
		// Uppercased time and date of the photo.
		dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

		// Logo alpha from IBCache.
		if(IBCache.isOverlayLogo()){
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(1f);
		} else {
			((ImageView) mySkinLayout.findViewById(R.id.tagOverlayView)).setAlpha(0f);
		}

		return mySkinLayout;
	}

	/**
	 * Builds skin56: n DAYS OLD, the time-and-date label, a doubled gender word and the logo.
	 */
	private RelativeLayout getSkin56()
	{
		mySkinLayout = (RelativeLayout) mInflater.inflate(
				R.layout.skin56, container);
		// Sets the default date before the age and date labels read it.
		if (photoDate == null)
		{
			photoDate = new Date();
		}

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		// 45 days gives 45 DAYS OLD, with no leading I'M.
		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(),photoDate) + " DAYS OLD");

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		// Uppercased time and date.
		dateLabel.setText(Util.formatDate(photoDate,"hh:mma dd MMMM yyyy").toUpperCase());

		AutoResizeTextView genderLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.genderLabel);
		// Gender is written as text: a stored M in either case gives BOY BOY, anything else GIRL
		// GIRL.
		if (IBCache.getBabyGender().equalsIgnoreCase(BOY))
		{
			genderLabel.setText("BOY BOY");
		}
		else
		{
			genderLabel.setText("GIRL GIRL");
		}
		
		// Logo alpha from IBCache.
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
	 * Builds skin57: the time-and-date label, a thumb mood icon, a single gender word and the
	 * logo.
	 */
	private RelativeLayout getSkin57()
	{
		mySkinLayout = (RelativeLayout) mInflater.inflate(
				R.layout.skin57, container);
		// Default date before the date label is formatted.
		if (photoDate == null)
		{
			photoDate = new Date();
		}

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		// Uppercased time and date.
		dateLabel.setText(Util.formatDate(photoDate,"hh:mma dd MMMM yyyy").toUpperCase());

		ImageView moodView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		// Thumb mood set, index 0 to 7.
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
		// A stored M in either case gives BOY, anything else GIRL.
		if (IBCache.getBabyGender().equalsIgnoreCase(BOY))
		{
			genderLabel.setText("BOY");
		}
		else
		{
			genderLabel.setText("GIRL");
		}

		// Logo alpha from IBCache.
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
	 * Builds skin58: the time-and-date label and a thumb mood icon with the logo, with no age or
	 * gender.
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
		// Uppercased time and date.
		dateLabel.setText(Util.formatDate(photoDate,"hh:mma dd MMMM yyyy").toUpperCase());

		ImageView moodView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		// Thumb mood set, index 0 to 7; other values leave the layout's image.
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

		// Logo alpha from the IBCache setting.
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
	 * Builds skin59: the time-and-date label, then DAY n, and the logo.
	 */
	private RelativeLayout getSkin59()
	{
		mySkinLayout = (RelativeLayout) mInflater.inflate(
				R.layout.skin59, container);
		// The date is defaulted before both labels read it.
		if (photoDate == null)
		{
			photoDate = new Date();
		}

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		// Uppercased time and date.
		dateLabel.setText(Util.formatDate(photoDate,"hh:mma dd MMMM yyyy").toUpperCase());

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		// 45 days gives DAY 45; the extra space in the source adds nothing to the text.
		ageLabel.setText("DAY " +  Util.daysBetween(IBCache.getBabyDOB(),photoDate));

		// Logo alpha from IBCache.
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
	 * Builds skin60 with the same content as skin59: date, DAY n and logo.
	 */
	private RelativeLayout getSkin60()
	{
		mySkinLayout = (RelativeLayout) mInflater.inflate(
				R.layout.skin60, container);
		if (photoDate == null)
		{
			photoDate = new Date();
		}

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		// Uppercased time and date.
		dateLabel.setText(Util.formatDate(photoDate,"hh:mma dd MMMM yyyy").toUpperCase());

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		// DAY followed by the count, for example DAY 45.
		ageLabel.setText("DAY " +  Util.daysBetween(IBCache.getBabyDOB(),photoDate));

		// Logo alpha from IBCache.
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
	 * Builds skin61 with the same content as skin59 and skin60.
	 */
	private RelativeLayout getSkin61()
	{
		mySkinLayout = (RelativeLayout) mInflater.inflate(
				R.layout.skin61, container);
		if (photoDate == null)
		{
			photoDate = new Date();
		}

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		// Uppercased time and date.
		dateLabel.setText(Util.formatDate(photoDate,"hh:mma dd MMMM yyyy").toUpperCase());

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		// DAY n, for example DAY 45.
		ageLabel.setText("DAY " +  Util.daysBetween(IBCache.getBabyDOB(),photoDate));

		// Logo alpha from the IBCache setting.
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
	 * Builds skin62 with the same date, DAY n and logo as skins 59 to 61.
	 */
	private RelativeLayout getSkin62()
	{
		mySkinLayout = (RelativeLayout) mInflater.inflate(
				R.layout.skin62, container);
		if (photoDate == null)
		{
			photoDate = new Date();
		}

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		// Uppercased time and date.
		dateLabel.setText(Util.formatDate(photoDate,"hh:mma dd MMMM yyyy").toUpperCase());

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		// DAY n.
		ageLabel.setText("DAY " +  Util.daysBetween(IBCache.getBabyDOB(),photoDate));

		// Logo alpha from IBCache.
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
	 * Builds skin63 with the same date, DAY n and logo as skins 59 to 62.
	 */
	private RelativeLayout getSkin63()
	{
		mySkinLayout = (RelativeLayout) mInflater.inflate(
				R.layout.skin63, container);
		if (photoDate == null)
		{
			photoDate = new Date();
		}

		AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
		// Uppercased time and date.
		dateLabel.setText(Util.formatDate(photoDate,"hh:mma dd MMMM yyyy").toUpperCase());

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		// DAY n.
		ageLabel.setText("DAY " +  Util.daysBetween(IBCache.getBabyDOB(),photoDate));

		// Logo alpha from IBCache.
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
	 * Builds skin64: the bare day count, split day and month labels, a thumb mood icon, the gender
	 * sign and the logo, the same set of content as skins 3 to 6.
	 */
	private RelativeLayout getSkin64()
	{
		mySkinLayout = (RelativeLayout) mInflater.inflate(
				R.layout.skin64, container);

		AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);
		// Checked after the age label lookup and before the count is computed.
		if (photoDate == null)
		{
			photoDate = new Date();
		}

		// Bare count as text, for example 45.
		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(),photoDate) + "");

	    AutoResizeTextView dateDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateDayLabel);
		// Day of month from the dd pattern, uppercased.
		dateDayLabel.setText(Util.formatDate(photoDate,"dd").toUpperCase());

	    AutoResizeTextView dateMonthLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateMonthLabel);
		// Short month name, uppercased.
		dateMonthLabel.setText(Util.formatDate(photoDate,"MMM").toUpperCase());

		ImageView moodView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		// Thumb mood set, index 0 to 7.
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

		// Gender sign chosen by the case-insensitive M test.
		if (IBCache.getBabyGender().equalsIgnoreCase(BOY))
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
		
		// Logo alpha from IBCache.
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
	 * Builds skin65 with the same content as skin64.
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

		// Bare count as text.
		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(),photoDate) + "");

	    AutoResizeTextView dateDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateDayLabel);
		// Day of month label.
		dateDayLabel.setText(Util.formatDate(photoDate,"dd").toUpperCase());

	    AutoResizeTextView dateMonthLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateMonthLabel);
		// Short month label.
		dateMonthLabel.setText(Util.formatDate(photoDate,"MMM").toUpperCase());


		ImageView moodView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		// Thumb mood set.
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

		// Sign views get opposite alpha values.
		if (IBCache.getBabyGender().equalsIgnoreCase(BOY))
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
		
		// Logo alpha from the IBCache setting.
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
	 * Builds skin66 with the same content as skin64 and skin65.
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

		// Bare count as text.
		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(),photoDate) + "");

	    AutoResizeTextView dateDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateDayLabel);
		// Day of month label.
		dateDayLabel.setText(Util.formatDate(photoDate,"dd").toUpperCase());

	    AutoResizeTextView dateMonthLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateMonthLabel);
		// Short month label.
		dateMonthLabel.setText(Util.formatDate(photoDate,"MMM").toUpperCase());

		ImageView moodView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		// Thumb mood, index 0 to 7.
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

		// Boy sign only for a stored M in either case.
		if (IBCache.getBabyGender().equalsIgnoreCase(BOY))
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
		
		// Logo alpha from IBCache.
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
	 * Builds skin67 with the same content as skins 64 to 66.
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

		// Bare count as text.
		ageLabel.setText(Util.daysBetween(IBCache.getBabyDOB(),photoDate) + "");

	    AutoResizeTextView dateDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateDayLabel);
		// Day label, uppercased.
		dateDayLabel.setText(Util.formatDate(photoDate,"dd").toUpperCase());

	    AutoResizeTextView dateMonthLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateMonthLabel);
		// Month label, uppercased.
		dateMonthLabel.setText(Util.formatDate(photoDate,"MMM").toUpperCase());

		ImageView moodView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
		// Thumb mood set.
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

		// Gender sign visibility through alpha.
		if (IBCache.getBabyGender().equalsIgnoreCase(BOY))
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
		
		// Logo alpha from IBCache.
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
   * Builds skin68 with the same content as skin64: bare count, split date, thumb mood, gender sign
   * and logo.
   */
  private RelativeLayout getSkin68() {
    mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin68, container);

    // age label
    AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);

    // A null date becomes the current time before the count is computed.
    if (photoDate == null)
      photoDate = new Date();

    // 45 days shows as 45.
    ageLabel.setText("" + Util.daysBetween(IBCache.getBabyDOB(), photoDate));

    // day label
    AutoResizeTextView dateDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateDayLabel);
    dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());

    // month label
    AutoResizeTextView dateMonthLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateMonthLabel);
    dateMonthLabel.setText(Util.formatDate(photoDate, "MMM").toUpperCase());

    // mood icon
    ImageView moodImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
    // moodType 0 to 7 selects thumbmood1 to thumbmood8.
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
    if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
      // Both sign views are looked up in each branch.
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
      // Alpha 1 when the IBCache setting is on.
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(1f);
    } else {
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(0f);
    }

    return mySkinLayout;
  }

  /**
   * Builds skin69 with the same content as skin68.
   */
  private RelativeLayout getSkin69() {
    mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin69, container);

    // age label
    AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);

    // Date default before any label reads it.
    if (photoDate == null)
      photoDate = new Date();

    // Bare count, for example 45.
    ageLabel.setText("" + Util.daysBetween(IBCache.getBabyDOB(), photoDate));

    // day label
    AutoResizeTextView dateDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateDayLabel);
    dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());

    // month label
    AutoResizeTextView dateMonthLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateMonthLabel);
    dateMonthLabel.setText(Util.formatDate(photoDate, "MMM").toUpperCase());

    // mood icon
    ImageView moodImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
    // Thumb mood set.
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
    if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
      // Boy sign shown, girl sign hidden.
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
      // Logo alpha from IBCache.
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(1f);
    } else {
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(0f);
    }

    return mySkinLayout;
  }

  /**
   * Builds skin70 with the same content as skins 68 and 69.
   */
  private RelativeLayout getSkin70() {
    mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin70, container);

    // age label
    AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);

    // Date default.
    if (photoDate == null)
      photoDate = new Date();

    // Bare count.
    ageLabel.setText("" + Util.daysBetween(IBCache.getBabyDOB(), photoDate));

    // day label
    AutoResizeTextView dateDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateDayLabel);
    dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());

    // month label
    AutoResizeTextView dateMonthLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateMonthLabel);
    dateMonthLabel.setText(Util.formatDate(photoDate, "MMM").toUpperCase());

    // mood icon
    ImageView moodImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
    // Thumb mood set, index 0 to 7.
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
    if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
      // Boy branch: boy sign at 1, girl sign at 0.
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
      // Logo alpha from the IBCache setting.
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(1f);
    } else {
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(0f);
    }

    return mySkinLayout;
  }

  /**
   * Builds skin71 with the same content as skins 68 to 70.
   */
  private RelativeLayout getSkin71() {
    mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin71, container);

    // age label
    AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);

    // Date default.
    if (photoDate == null)
      photoDate = new Date();

    // Bare count.
    ageLabel.setText("" + Util.daysBetween(IBCache.getBabyDOB(), photoDate));

    // day label
    AutoResizeTextView dateDayLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateDayLabel);
    dateDayLabel.setText(Util.formatDate(photoDate, "dd").toUpperCase());

    // month label
    AutoResizeTextView dateMonthLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateMonthLabel);
    dateMonthLabel.setText(Util.formatDate(photoDate, "MMM").toUpperCase());

    // mood icon
    ImageView moodImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
    // Thumb mood set.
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
    if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
      // Boy sign visible, girl sign hidden.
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
      // Logo alpha from IBCache.
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(1f);
    } else {
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(0f);
    }

    return mySkinLayout;
  }

  /**
   * Builds skin72 with the same content as skin21: @ n DAYS, uppercased sign with BABY, time and
   * date, large mood icon, gender sign and logo.
   */
  private RelativeLayout getSkin72() {
    mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin72, container);

    // age label
    AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);

    // Date default before the age and date labels.
    if (photoDate == null)
      photoDate = new Date();

    // 45 days gives @ 45 DAYS.
    ageLabel.setText("@ " + Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " DAYS");

    // zodiac label
    AutoResizeTextView zodiacLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.zodiacLabel);
    // Whole sign name uppercased, then BABY.
    zodiacLabel.setText(Util.getHoroscope(ctx).toUpperCase() + " BABY");

    // date label
    AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
    // Uppercased time and date.
    dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

    // mood icon
    ImageView moodImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
    // Large mood set, mood1 to mood8.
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
    if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
      // Boy branch of the sign views.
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
      // Logo alpha from IBCache.
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(1f);
    } else {
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(0f);
    }

    return mySkinLayout;
  }

  /**
   * Builds skin73 with the same content as skin72.
   */
  private RelativeLayout getSkin73() {
    mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin73, container);

    // age label
    AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);

    // Date default.
    if (photoDate == null)
      photoDate = new Date();

    // @ n DAYS.
    ageLabel.setText("@ " + Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " DAYS");

    // zodiac label
    AutoResizeTextView zodiacLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.zodiacLabel);
    // Uppercased sign name with BABY.
    zodiacLabel.setText(Util.getHoroscope(ctx).toUpperCase() + " BABY");

    // date label
    AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
    // Uppercased time and date.
    dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

    // mood icon
    ImageView moodImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
    // Large mood set.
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
    if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
      // Boy sign shown.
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
      // Logo alpha from IBCache.
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(1f);
    } else {
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(0f);
    }

    return mySkinLayout;
  }

  /**
   * Builds skin74 with the same content as skins 72 and 73.
   */
  private RelativeLayout getSkin74() {
    mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin74, container);

    // age label
    AutoResizeTextView ageLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.ageLabel);

    // Date default.
    if (photoDate == null)
      photoDate = new Date();

    // @ n DAYS.
    ageLabel.setText("@ " + Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " DAYS");

    // zodiac label
    AutoResizeTextView zodiacLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.zodiacLabel);
    // Uppercased sign name with BABY.
    zodiacLabel.setText(Util.getHoroscope(ctx).toUpperCase() + " BABY");

    // date label
    AutoResizeTextView dateLabel = (AutoResizeTextView) mySkinLayout.findViewById(R.id.dateLabel);
    // Uppercased time and date.
    dateLabel.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

    // mood icon
    ImageView moodImageView = (ImageView) mySkinLayout.findViewById(R.id.moodView);
    // Large mood set, index 0 to 7.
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
    if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
      // Boy sign shown, girl sign hidden.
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
      // Logo alpha from the IBCache setting.
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(1f);
    } else {
      ImageView overlayImageView = (ImageView) mySkinLayout.findViewById(R.id.tagOverlayView);
      overlayImageView.setAlpha(0f);
    }

    return mySkinLayout;
  }

    //-----------------------------------------------------------------------

    private RelativeLayout getSkin75(){

        // Builds skin75 with the same content as skins 72 to 74.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin75, container);

        AutoResizeTextView ageTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
        // Date default before the age label is filled.
        if (photoDate == null)
            photoDate = new Date();

        // @ n DAYS, for example @ 45 DAYS.
        ageTextView.setText("@ " + Util.daysBetween(IBCache.getBabyDOB(), photoDate) + " DAYS");

        AutoResizeTextView zodiacTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.zodiacLabel);
        // Uppercased sign name with BABY.
        zodiacTextView.setText(Util.getHoroscope(ctx).toUpperCase() + " BABY");

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        // Uppercased time and date.
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        //Update Mood
        ImageView imageView = (ImageView)mySkinLayout.findViewById(R.id.moodView);
        // Large mood set; indexes outside 0 to 7 leave the layout's image.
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
        if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
            // Boy sign at full alpha, girl sign at 0.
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

        // Logo alpha from IBCache.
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

        // Builds skin76 with the same hashtag content as skin23: #DAY n, #SIGN BABY, time and
        // date, and logo.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin76, container);

        AutoResizeTextView ageTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
        // Date default.
        if (photoDate == null)
            photoDate = new Date();

        // 45 days gives #DAY 45.
        ageTextView.setText("#DAY " + Util.daysBetween(IBCache.getBabyDOB(), photoDate));

        AutoResizeTextView zodiacTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.zodiacLabel);
        // # before the uppercased sign name, then BABY.
        zodiacTextView.setText("#" + Util.getHoroscope(ctx).toUpperCase() + " BABY");

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        // Uppercased time and date.
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        // Logo alpha from IBCache.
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

        // Builds skin77 with the same hashtag content as skin76.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin77, container);

        AutoResizeTextView ageTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
        // Date default.
        if (photoDate == null)
            photoDate = new Date();

        // #DAY n.
        ageTextView.setText("#DAY " + Util.daysBetween(IBCache.getBabyDOB(), photoDate));

        AutoResizeTextView zodiacTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.zodiacLabel);
        // #SIGN BABY with the sign uppercased.
        zodiacTextView.setText("#" + Util.getHoroscope(ctx).toUpperCase() + " BABY");

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        // Uppercased time and date.
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        // Logo alpha from the IBCache setting.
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

        // Builds skin78 with the same hashtag content as skins 76 and 77.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin78, container);

        AutoResizeTextView ageTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
        // Date default.
        if (photoDate == null)
            photoDate = new Date();

        // #DAY n.
        ageTextView.setText("#DAY " + Util.daysBetween(IBCache.getBabyDOB(), photoDate));

        AutoResizeTextView zodiacTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.zodiacLabel);
        // #SIGN BABY.
        zodiacTextView.setText("#" + Util.getHoroscope(ctx).toUpperCase() + " BABY");

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        // Uppercased time and date.
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        // Logo alpha from IBCache.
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

        // Builds skin79 with the same hashtag content as skins 76 to 78.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin79, container);

        AutoResizeTextView ageTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.ageLabel);
        // Date default.
        if (photoDate == null)
            photoDate = new Date();

        // #DAY n.
        ageTextView.setText("#DAY " + Util.daysBetween(IBCache.getBabyDOB(), photoDate));

        AutoResizeTextView zodiacTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.zodiacLabel);
        // #SIGN BABY.
        zodiacTextView.setText("#" + Util.getHoroscope(ctx).toUpperCase() + " BABY");

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        // Uppercased time and date.
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        // Logo alpha from IBCache.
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

        // Builds skin80: the time-and-date label and a dynamic label holding the selected milk
        // text with the day count, made into a touch target for the gesture detector, plus the
        // logo.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin80, container);

        // The date default is needed by both the date label and the day count in the dynamic text.
        if (photoDate == null)
            photoDate = new Date();

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        AutoResizeTextView dynamicTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dynamicLabel);
        // An empty selectedNumberForMilk shows the Double Tap Here prompt; otherwise, with a value
        // of 120ml and 30 days, the label reads 120ml at DAY 30.
        if (selectedNumberForMilk.length() > 0){
            dynamicTextView.setText(selectedNumberForMilk + " at " + ("DAY ") + Util.daysBetween(IBCache.getBabyDOB(), photoDate));
        } else {
            dynamicTextView.setText("Double Tap Here");
        }

        // The listener replaces any touch handling the label had and returns true, so the label
        // consumes each event and keeps receiving the rest of the gesture.
        dynamicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {

                        // Flag 0 marks the milk value. It is a static field on CameraFragment,
                        // shared by every page, and it is written before the event reaches the
                        // detector, so any callback the detector fires for this event already sees
                        // it.
                        CameraFragment.dynamicFlag = 0;

                        // Each raw event goes to the detector, which decides from the sequence of
                        // events whether a gesture such as a double tap happened.
                        gestureDetector.onTouchEvent(motionEvent);
                        return true;
                    }
                }
        );

        // Logo alpha from IBCache.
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

        // Builds skin81 with the same content as skin80: date, milk text with the day count, touch
        // handling and logo.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin81, container);

        if (photoDate == null)
            photoDate = new Date();

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        AutoResizeTextView dynamicTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dynamicLabel);
        // Empty milk text shows the prompt; a value v with n days reads v at DAY n.
        if (selectedNumberForMilk.length() > 0){
            dynamicTextView.setText(selectedNumberForMilk + " at " + ("DAY ") + Util.daysBetween(IBCache.getBabyDOB(), photoDate));
        } else {
            dynamicTextView.setText("Double Tap Here");
        }

        // Consumes every touch on the label and passes it to the detector.
        dynamicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {

                        // Milk flag 0, set before the detector sees the event.
                        CameraFragment.dynamicFlag = 0;

                        gestureDetector.onTouchEvent(motionEvent);
                        return true;
                    }
                }
        );

        // Logo alpha from IBCache.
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

        // Builds skin82: the date, the milk text on its own without a day count, touch handling
        // and the logo; skins 83 to 86 are filled the same way.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin82, container);

        if (photoDate == null)
            photoDate = new Date();

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        AutoResizeTextView dynamicTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dynamicLabel);
        // An empty value shows Double Tap Here.
        if (selectedNumberForMilk.length() > 0){
            // The stored text is shown exactly as it is, with no prefix or case change.
            dynamicTextView.setText(selectedNumberForMilk);
        } else {
            dynamicTextView.setText("Double Tap Here");
        }

        // Consumes the touch and forwards it to the detector.
        dynamicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {

                        // Milk flag 0.
                        CameraFragment.dynamicFlag = 0;

                        gestureDetector.onTouchEvent(motionEvent);
                        return true;
                    }
                }
        );

        // Logo alpha from the IBCache setting.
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

        // Builds skin83 with the same content as skin82.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin83, container);

        if (photoDate == null)
            photoDate = new Date();

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        AutoResizeTextView dynamicTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dynamicLabel);
        // Prompt when empty, the raw milk text otherwise.
        if (selectedNumberForMilk.length() > 0){
            dynamicTextView.setText(selectedNumberForMilk);
        } else {
            dynamicTextView.setText("Double Tap Here");
        }

        // Touch listener forwarding to the shared detector.
        dynamicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {

                        // Milk flag 0.
                        CameraFragment.dynamicFlag = 0;

                        gestureDetector.onTouchEvent(motionEvent);
                        return true;
                    }
                }
        );

        // Logo alpha from IBCache.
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

        // Builds skin84 with the same content as skin82.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin84, container);

        if (photoDate == null)
            photoDate = new Date();

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        AutoResizeTextView dynamicTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dynamicLabel);
        // Prompt when empty, raw milk text otherwise.
        if (selectedNumberForMilk.length() > 0){
            dynamicTextView.setText(selectedNumberForMilk);
        } else {
            dynamicTextView.setText("Double Tap Here");
        }

        // Consumes and forwards touches on the label.
        dynamicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {

                        // Milk flag 0.
                        CameraFragment.dynamicFlag = 0;

                        gestureDetector.onTouchEvent(motionEvent);
                        return true;
                    }
                }
        );

        // Logo alpha from IBCache.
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

        // Builds skin85 with the same content as skin82.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin85, container);

        if (photoDate == null)
            photoDate = new Date();

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        AutoResizeTextView dynamicTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dynamicLabel);
        // Prompt when empty, raw milk text otherwise.
        if (selectedNumberForMilk.length() > 0){
            dynamicTextView.setText(selectedNumberForMilk);
        } else {
            dynamicTextView.setText("Double Tap Here");
        }

        // Consumes and forwards touches on the label.
        dynamicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {

                        // Milk flag 0.
                        CameraFragment.dynamicFlag = 0;

                        gestureDetector.onTouchEvent(motionEvent);
                        return true;
                    }
                }
        );

        // Logo alpha from the IBCache setting.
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

        // Builds skin86 with the same content as skin82, the last of the milk skins.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin86, container);

        if (photoDate == null)
            photoDate = new Date();

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        AutoResizeTextView dynamicTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dynamicLabel);
        // Prompt when empty, raw milk text otherwise.
        if (selectedNumberForMilk.length() > 0){
            dynamicTextView.setText(selectedNumberForMilk);
        } else {
            dynamicTextView.setText("Double Tap Here");
        }

        // Consumes and forwards touches on the label.
        dynamicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {

                        // Milk flag 0.
                        CameraFragment.dynamicFlag = 0;

                        gestureDetector.onTouchEvent(motionEvent);
                        return true;
                    }
                }
        );

        // Logo alpha from IBCache.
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

        // Builds skin87: the date, the raw weight text, touch handling and the logo; skin88 is
        // filled the same way.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin87, container);

        if (photoDate == null)
            photoDate = new Date();

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        AutoResizeTextView dynamicTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dynamicLabel);
        // Reads selectedNumberForWeight rather than the milk field, so this label shows the weight
        // value.
        if (selectedNumberForWeight.length() > 0){
            dynamicTextView.setText(selectedNumberForWeight);
        } else {
            // The weight skins 87 and 88 prompt with the shorter Double Tap, while the other
            // dynamic skins show Double Tap Here.
            dynamicTextView.setText("Double Tap");
        }

        // Consumes each touch and forwards it to the detector.
        dynamicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {

                        // Flag 1 marks the weight value, written before the detector sees the
                        // event.
                        CameraFragment.dynamicFlag = 1;

                        gestureDetector.onTouchEvent(motionEvent);
                        return true;
                    }
                }
        );

        // Logo alpha from IBCache.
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

        // Builds skin88 with the same content as skin87.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin88, container);

        if (photoDate == null)
            photoDate = new Date();

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        AutoResizeTextView dynamicTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dynamicLabel);
        // Empty weight text shows Double Tap; otherwise the value is shown as stored.
        if (selectedNumberForWeight.length() > 0){
            dynamicTextView.setText(selectedNumberForWeight);
        } else {
            dynamicTextView.setText("Double Tap");
        }

        // Consumes and forwards touches.
        dynamicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {

                        // Weight flag 1.
                        CameraFragment.dynamicFlag = 1;

                        gestureDetector.onTouchEvent(motionEvent);
                        return true;
                    }
                }
        );

        // Logo alpha from the IBCache setting.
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

        // Builds skin89: the date, the weight wrapped in a sentence, touch handling and the logo;
        // skins 90 to 92 are filled the same way.
        mySkinLayout = (RelativeLayout)mInflater.inflate(R.layout.skin89, container);

        if (photoDate == null)
            photoDate = new Date();

        AutoResizeTextView dateTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dateLabel);
        dateTextView.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy").toUpperCase());

        AutoResizeTextView dynamicTextView = (AutoResizeTextView)mySkinLayout.findViewById(R.id.dynamicLabel);
        // An empty weight shows Double Tap Here.
        if (selectedNumberForWeight.length() > 0){
            // The whole sentence, value included, is uppercased: 4.5kg gives I'M 4.5KG NOW.
            dynamicTextView.setText(("I'm " + selectedNumberForWeight + " NOW").toUpperCase());
        } else {
            dynamicTextView.setText("Double Tap Here");
        }

        // Consumes and forwards touches.
        dynamicTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {

                        // Weight flag 1.
                        CameraFragment.dynamicFlag = 1;

                        gestureDetector.onTouchEvent(motionEvent);
                        return true;
                    }
                }
        );

        // Logo alpha from IBCache.
        if (IBCache.isOverlayLogo()){
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(1.0f);
        } else {
            ImageView overlayView = (ImageView)mySkinLayout.findViewById(R.id.tagOverlayView);
            overlayView.setAlpha(0.0f);
        }

        return mySkinLayout;
    }

	/**
	 * Builds skin90 with the same content as skin89.
	 */
	private RelativeLayout getSkin90() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin90,
				container);
		// Date default before the date label.
		if (photoDate == null)
			photoDate = new Date();
		// set label1
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		// Uppercased time and date.
		label1.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());
		// set label2
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dynamicLabel);
		// Prompt when the weight is empty.
		if (selectedNumberForWeight.length() > 0) {
			// Sentence uppercased as a whole, for example I'M 4.5KG NOW.
			label2.setText(("I'm " + selectedNumberForWeight + " NOW")
					.toUpperCase());
		} else {
			label2.setText("Double Tap Here");
		}
		// Consumes and forwards touches on the label.
		label2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Weight flag 1.
				CameraFragment.dynamicFlag = 1;
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});
		// set logo
		if (IBCache.isOverlayLogo()) {
			// Logo at full alpha when the setting is on.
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
	 * Builds skin91 with the same content as skin89.
	 */
	private RelativeLayout getSkin91() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin91,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set label1
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		// Uppercased time and date.
		label1.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());
		// set label2
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dynamicLabel);
		// Prompt when the weight is empty.
		if (selectedNumberForWeight.length() > 0) {
			// I'M value NOW, uppercased.
			label2.setText(("I'm " + selectedNumberForWeight + " NOW")
					.toUpperCase());
		} else {
			label2.setText("Double Tap Here");
		}
		// Consumes and forwards touches.
		label2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Weight flag 1.
				CameraFragment.dynamicFlag = 1;
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});
		// set logo
		if (IBCache.isOverlayLogo()) {
			// Logo alpha from IBCache.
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
	 * Builds skin92 with the same content as skin89, the last of the weight skins.
	 */
	private RelativeLayout getSkin92() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin92,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set label1
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		// Uppercased time and date.
		label1.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());
		// set label2
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dynamicLabel);
		// Prompt when the weight is empty.
		if (selectedNumberForWeight.length() > 0) {
			// I'M value NOW, uppercased.
			label2.setText(("I'm " + selectedNumberForWeight + " NOW")
					.toUpperCase());
		} else {
			label2.setText("Double Tap Here");
		}
		// Consumes and forwards touches.
		label2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Weight flag 1.
				CameraFragment.dynamicFlag = 1;
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});
		// set logo
		if (IBCache.isOverlayLogo()) {
			// Logo alpha from IBCache.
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
	 * Builds skin93: the date, the height wrapped in a sentence, touch handling and the logo;
	 * skins 94 to 96 are filled the same way.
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
		// Reads selectedNumberForHeight; an empty value shows Double Tap Here.
		if (selectedNumberForHeight.length() > 0) {
			// The sentence is uppercased as a whole: 52cm gives I'M 52CM NOW.
			label2.setText(("I'm " + selectedNumberForHeight + " NOW")
					.toUpperCase());
		} else {
			label2.setText("Double Tap Here");
		}
		// Consumes each touch and forwards it to the detector.
		label2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Flag 2 marks the height value, written before the detector sees the event.
				CameraFragment.dynamicFlag = 2;
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});
		// set logo
		if (IBCache.isOverlayLogo()) {
			// Logo alpha from IBCache.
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
	 * Builds skin94 with the same content as skin93.
	 */
	private RelativeLayout getSkin94() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin94,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set label1
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		// Uppercased time and date.
		label1.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());
		// set label2
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dynamicLabel);
		// Prompt when the height is empty.
		if (selectedNumberForHeight.length() > 0) {
			// I'M value NOW, uppercased.
			label2.setText(("I'm " + selectedNumberForHeight + " NOW")
					.toUpperCase());
		} else {
			label2.setText("Double Tap Here");
		}
		// Consumes and forwards touches.
		label2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Height flag 2.
				CameraFragment.dynamicFlag = 2;
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});
		// set logo
		if (IBCache.isOverlayLogo()) {
			// Logo alpha from the IBCache setting.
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
	 * Builds skin95 with the same content as skin93.
	 */
	private RelativeLayout getSkin95() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin95,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set label1
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		// Uppercased time and date.
		label1.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());
		// set label2
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dynamicLabel);
		// Prompt when the height is empty.
		if (selectedNumberForHeight.length() > 0) {
			// I'M value NOW, uppercased.
			label2.setText(("I'm " + selectedNumberForHeight + " NOW")
					.toUpperCase());
		} else {
			label2.setText("Double Tap Here");
		}
		// Consumes and forwards touches.
		label2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Height flag 2.
				CameraFragment.dynamicFlag = 2;
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});
		// set logo
		if (IBCache.isOverlayLogo()) {
			// Logo alpha from IBCache.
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
	 * Builds skin96 with the same content as skin93, the last of the height skins.
	 */
	private RelativeLayout getSkin96() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin96,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set label1
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		// Uppercased time and date.
		label1.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());
		// set label2
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dynamicLabel);
		// Prompt when the height is empty.
		if (selectedNumberForHeight.length() > 0) {
			// I'M value NOW, uppercased.
			label2.setText(("I'm " + selectedNumberForHeight + " NOW")
					.toUpperCase());
		} else {
			label2.setText("Double Tap Here");
		}
		// Consumes and forwards touches.
		label2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Height flag 2.
				CameraFragment.dynamicFlag = 2;
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});
		// set logo
		if (IBCache.isOverlayLogo()) {
			// Logo alpha from IBCache.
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
	 * Builds skin97: DAY n, the time-and-date label and the logo; skin98 is filled the same way.
	 */
	private RelativeLayout getSkin97() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin97,
				container);
		// Date default before the count and the date label.
		if (photoDate == null)
			photoDate = new Date();
		// set label1 'DAY number'
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.ageLabel);
		// 45 days gives DAY 45.
		label1.setText("DAY "
				+ Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		// set label2 Date
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		// Uppercased time and date.
		label2.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());
		// set logo
		if (IBCache.isOverlayLogo()) {
			// Logo alpha from IBCache.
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
	 * Builds skin98 with the same content as skin97.
	 */
	private RelativeLayout getSkin98() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin98,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set label1 'DAY number'
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.ageLabel);
		// DAY n.
		label1.setText("DAY "
				+ Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		// set label2 Date
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		// Uppercased time and date.
		label2.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());
		// set logo
		if (IBCache.isOverlayLogo()) {
			// Logo alpha from the IBCache setting.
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
	 * Builds skin99 with only the time-and-date label and the logo.
	 */
	private RelativeLayout getSkin99() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin99,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set label1 Date
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		// Uppercased time and date.
		label1.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());
		// set logo
		if (IBCache.isOverlayLogo()) {
			// Logo alpha from IBCache.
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
	 * Builds skin100: DAY n and a month-first date, with no logo, mood or gender handling; skin101
	 * is filled the same way.
	 */
	private RelativeLayout getSkin100() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin100,
				container);
		// Date default before the count and the date label.
		if (photoDate == null)
			photoDate = new Date();
		// set label1 'DAY number'
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.ageLabel);
		// 45 days gives DAY 45.
		label1.setText("DAY "
				+ Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		// set label2 Date
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		// MMM dd, yyyy writes the month first with a comma before the year, uppercased.
		label2.setText(Util.formatDate(photoDate, "MMM dd, yyyy").toUpperCase());
		// Returns without an overlay step, so the logo view, if the layout has one, keeps its
		// declared alpha.
		return mySkinLayout;
	}

	/**
	 * Builds skin101 with the same content as skin100.
	 */
	private RelativeLayout getSkin101() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin101,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set label1 'DAY number'
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.ageLabel);
		// DAY n.
		label1.setText("DAY "
				+ Util.daysBetween(IBCache.getBabyDOB(), photoDate));
		// set label2 Date
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		// Month-first date, uppercased.
		label2.setText(Util.formatDate(photoDate, "MMM dd, yyyy").toUpperCase());
		return mySkinLayout;
	}

	/**
	 * Builds skin102: a gender line and a month-first date, with no logo step; skin103 is filled
	 * the same way.
	 */
	private RelativeLayout getSkin102() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin102,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set gender
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.genderLabel);
		// A stored M in either case gives BABY BOY, anything else BABY GIRL.
		if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
			label1.setText("BABY BOY");
		} else {
			label1.setText("BABY GIRL");
		}
		// set label2 Date
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		// Month-first date, uppercased.
		label2.setText(Util.formatDate(photoDate, "MMM dd, yyyy").toUpperCase());
		return mySkinLayout;
	}

	/**
	 * Builds skin103 with the same content as skin102.
	 */
	private RelativeLayout getSkin103() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin103,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set gender
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.genderLabel);
		// BABY BOY for a stored M in either case, otherwise BABY GIRL.
		if (IBCache.getBabyGender().equalsIgnoreCase(BOY)) {
			label1.setText("BABY BOY");
		} else {
			label1.setText("BABY GIRL");
		}
		// set label2 Date
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		// Month-first date, uppercased.
		label2.setText(Util.formatDate(photoDate, "MMM dd, yyyy").toUpperCase());
		return mySkinLayout;
	}

	/**
	 * Builds skin104, which fills only the month-first date label.
	 */
	private RelativeLayout getSkin104() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin104,
				container);
		// The date default is still needed because the single label formats photoDate.
		if (photoDate == null)
			photoDate = new Date();
		// set label2 Date
		AutoResizeTextView label2 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		// Month-first date, uppercased.
		label2.setText(Util.formatDate(photoDate, "MMM dd, yyyy").toUpperCase());
		return mySkinLayout;
	}

	/**
	 * Builds skin105: the time-and-date label and the logo; it is reached only from position 21 of
	 * skin mode 4 under freeMode 1.
	 */
	private RelativeLayout getSkin105() {
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.skin105,
				container);
		if (photoDate == null)
			photoDate = new Date();
		// set label1
		AutoResizeTextView label1 = (AutoResizeTextView) mySkinLayout
				.findViewById(R.id.dateLabel);
		// Uppercased time and date.
		label1.setText(Util.formatDate(photoDate, "hh:mma dd MMMM yyyy")
				.toUpperCase());

		// set logo
		if (IBCache.isOverlayLogo()) {
			// Logo alpha from IBCache.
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
	 * Inflates the more-skins page and fills nothing; it is the last position of each freeMode 0
	 * list in skin modes 0 to 5.
	 */
	private RelativeLayout getMoreSkin() {
		// Like the other builders, it stores the root in mySkinLayout so onDestroyView can release
		// it.
		mySkinLayout = (RelativeLayout) mInflater.inflate(R.layout.moreskin,
				container);
		return mySkinLayout;
	}

	/**
	 * Releases the page before the base class tears its view down: drawables are detached,
	 * children removed, the field cleared and a collection requested, with heap use printed before
	 * and after.
	 */
	@Override
	public void onDestroyView() {
		System.out.println("Mira: getUsedMemorySize Before: "
				+ getUsedMemorySize());
		// mySkinLayout is null when no builder matched the position or the view was already
		// released, and the guard then skips the unbinding.
		if (mySkinLayout != null) {
			// Walks the whole tree first, so every nested view's background is detached before the
			// root is emptied.
			unbindDrawables(mySkinLayout);
			// removeAllViewsInLayout removes the children without requesting a new layout pass on
			// the root.
			mySkinLayout.removeAllViewsInLayout();
			// Clearing the field drops this fragment's reference to the layout, so the next
			// onCreateView starts from a fresh build.
			mySkinLayout = null;
		}
		// System.gc only asks the runtime to collect, so the After figure may show no change.
		System.gc();

		System.out.println("Mira: getUsedMemorySize After: "
				+ getUsedMemorySize());
		// The base class runs last, after the layout has already been emptied.
		super.onDestroyView();
	}

	/**
	 * Releases rootLayout the same way when the holder has set it; here the base class runs first,
	 * the reverse of the order in onDestroyView.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// rootLayout is assigned only from outside this class, so it stays null unless a holder
		// set it.
		if (rootLayout != null) {
			unbindDrawables(rootLayout);
			rootLayout.removeAllViewsInLayout();
			rootLayout = null;
		}
	}

	/**
	 * Walks the view tree depth first, clearing each background's callback so the drawable no
	 * longer refers back to its view, then empties each ViewGroup once its children have been
	 * handled.
	 */
	private void unbindDrawables(View view) {
		// Views without a background skip this step; the null check also avoids calling
		// setCallback on nothing.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		// AdapterView subclasses are left whole because their removeAllViews throws
		// UnsupportedOperationException; their children are not visited either.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {

			// Debug output only, printed once for each group entered.
			System.out.println("=======  HERE DESTROY");
			// The child count is read on every pass, and children are removed only after the loop,
			// so each index stays valid while the children are visited.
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

		// Heap in use is the heap the runtime currently holds minus its free part; for example 64
		// MB total with 24 MB free gives 40 MB, returned in bytes.
		long freeSize = 0L;
		long totalSize = 0L;
		// Starts at -1, which is returned only when reading the runtime figures throws.
		long usedSize = -1L;
		try {
			Runtime info = Runtime.getRuntime();
			freeSize = info.freeMemory();
			totalSize = info.totalMemory();
			// totalMemory is the heap currently claimed, not the maximum the runtime may grow to,
			// so the result measures live use within the present heap.
			usedSize = totalSize - freeSize;
		} catch (Exception e) {
			// The exception is printed and the method still returns, with -1 as the result.
			e.printStackTrace();
		}
		return usedSize;
	}

}
