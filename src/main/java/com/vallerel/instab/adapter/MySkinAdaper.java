/*
 * Supplies the pages of a skin pager. updateSkinInfo copies a SkinData's fields into the adapter,
 * getCount derives the page total from the skin mode, and getItem passes each new SkinFragment a
 * fresh SkinData built from those fields plus the shared gesture detector. clearSkinInfo drops the
 * count to zero until the next update. Because getItemPosition returns POSITION_NONE, a data-set
 * change makes the pager discard and recreate every page.
 */
package com.vallerel.instab.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vallerel.instab.SkinFragment;
import com.vallerel.instab.model.SkinData;
import com.vallerel.instab.utils.IBCache;

import java.util.Date;

public class MySkinAdaper extends FragmentStatePagerAdapter {

	private Context ctx;
	private LayoutInflater mInflater;
	static final String BOY = "M";
	static final String GIRL = "F";
	public GestureDetector gestureDetector;

	private int skinMode;
	private int freeMode = 1;
	private int moodType;
	private Date photoDate;
	public String selectedNumberForMilk = "";
	public String selectedNumberForWeight = "";
	public String selectedNumberForHeight = "";
	private int position = 0;
	private SkinData skinData;
	
	private boolean isClearFlag = false;

	public MySkinAdaper(FragmentManager fm, Context ctx,
			LayoutInflater mInflater, GestureDetector gestureDetector) {
		super(fm);
		this.ctx = ctx;
		this.mInflater = mInflater;
		this.gestureDetector = gestureDetector;
	}
	
	public void clearSkinInfo() {
		isClearFlag = true;
	}
	
	
	public void updateSkinInfo(SkinData info) {
		// Clears the flag so getCount uses skinMode again; the whole info object is also kept in
		// skinData.
		isClearFlag = false;
		skinMode = info.getSkinMode();
		moodType = info.getMoodType();
		photoDate = info.getPhotoDate();
		selectedNumberForMilk = info.getSelectedNumberForMilk();
		selectedNumberForWeight = info.getSelectedNumberForWeight();
		selectedNumberForHeight = info.getSelectedNumberForHeight();
		
		skinData = info;
	}
	
	
	@Override
	public int getItemPosition(Object object) 
	{
	  return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);

		System.out.println("Tung: parent destroy");
	}

	@Override
	public int getCount() {

		// freeMode starts at 1 and nothing in this class changes it, so the second value of each
		// pair applies. For example, skinMode 2 gives 20 pages, an unlisted mode gives 2, and a
		// cleared adapter gives 0.
		int count = 2;

		if (isClearFlag) 
		{
			count = 0;			
		}
		else if (skinMode == 0) {
			count = freeMode == 0 ? 14 : 21;
		} else if (skinMode == 1) {
			count = freeMode == 0 ? 5 : 13;
		} else if (skinMode == 2) {
			count = freeMode == 0 ? 15 : 20;
		} else if (skinMode == 3) {
			count = freeMode == 0 ? 3 : 7;
		} else if (skinMode == 4) {
			count = freeMode == 0 ? 11 : 22;
		} else if (skinMode == 5) {
			count = freeMode == 0 ? 3 : 17;
		} else if (skinMode == 6) {
			count = freeMode == 0 ? 1 : 5;
		} else {
			count = 2;
		}

		return count;
	}

	@Override
	public Fragment getItem(int position) {

		try {
			// Cached images are cleared before every new page is built, and any exception is
			// printed and swallowed so page creation still goes on.
			int cacheSize = IBCache.IBImageCache.size();
			if (cacheSize > 0) {
				IBCache.clearCacheImage();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("Tung: GET ITEM : " + position);

		// A new SkinData is built for each page from the stored fields, so each fragment gets its
		// own object rather than the one passed to updateSkinInfo.
		SkinData data = new SkinData();
		data.setPhotoDate(photoDate);
		data.setMoodType(moodType);
		data.setSkinMode(skinMode);
		data.setSelectedNumberForHeight(selectedNumberForHeight);
		data.setSelectedNumberForMilk(selectedNumberForMilk);
		data.setSelectedNumberForWeight(selectedNumberForWeight);

		return SkinFragment.newInstance(position, data, this.gestureDetector);
	}

	/**
	 * Heap in use is total minus free JVM memory in bytes, and -1 is returned only when reading
	 * the runtime throws.
	 */
	public static long getUsedMemorySize() {
		long usedSize = -1L;
		try {
			Runtime runtime = Runtime.getRuntime();
		    long freesize = runtime.freeMemory();
		    long totalsize = runtime.totalMemory();
		    
		    usedSize = totalsize - freesize;
		} 
		catch(Exception e) {
		  e.printStackTrace();
		}
		
		
		return usedSize;
	}

}
