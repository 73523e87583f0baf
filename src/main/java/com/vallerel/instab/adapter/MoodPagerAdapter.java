/*
 * Feeds PagerSlidingTabStrip the mood icons through getPageIconResId, while the ViewPager side
 * only adds and removes blank views. The tab count follows ICONS, so a mood index is a position in
 * that array.
 */
package com.vallerel.instab.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.vallerel.instab.R;

/**
 * The eight moods of the photo booth, 0 to 7, as icon tabs of the mood strip. Picking a tab is
 * what chooses the mood, so each page is an empty view.
 */
public class MoodPagerAdapter extends PagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

	/**
	 * The order here sets which tab is which mood: entry n is the icon for mood n.
	 */
	private static final int[] ICONS = { R.drawable.choosemood1, R.drawable.choosemood2,
			R.drawable.choosemood3, R.drawable.choosemood4, R.drawable.choosemood5,
			R.drawable.choosemood6, R.drawable.choosemood7, R.drawable.choosemood8 };

	private Context context;

	public MoodPagerAdapter(Context ctx) {
		this.context = ctx;
	}

	@Override
	public int getPageIconResId(int position) {
		return ICONS[position];
	}

	@Override
	public int getCount() {
		return ICONS.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = new View(context);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so the match is by identity.
		return view == object;
	}
}
