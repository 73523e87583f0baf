/*
 * Gives the tab strip its titles by position from TITLES, whose length is also the page count.
 */
package com.vallerel.instab.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The three sticker tabs of StickerFragment, in stickerMode order: 0 my stickers, 1 designer
 * packs, 2 InstaB packs. The pages only drive the tab strip; the sticker list lives outside the
 * pager, so each page is an empty fragment.
 */
public class StickerCategoryAdapter extends FragmentPagerAdapter {

	private static final String[] TITLES = { "My Stickers", "Designers", "InstaB" };

	public StickerCategoryAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for a page only when its fragment manager holds none for that
		// position, and a blank support Fragment with no view is all a tab needs.
		return new Fragment();
	}
}
