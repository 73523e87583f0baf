/*
 * Maps gallery pager positions to fragments from Cache.feedList: each feed row has an image page
 * and a like page, and one extra final row holds a single "more" page. Row and column counts are
 * read from the list on each call, so they follow its current size.
 */
package com.vallerel.instab;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.wearable.view.FragmentGridPagerAdapter;
import android.support.wearable.view.ImageReference;

public class GalleryGridPagerAdapter extends FragmentGridPagerAdapter {

    private final Context mContext;

    public GalleryGridPagerAdapter(Context ctx, FragmentManager fm) {
        super(fm);
        mContext = ctx;
    }

    @Override
    public Fragment getFragment(int row, int col) {
        Fragment fragmentRet = null;
        // Any row past the last feed index gets the "more" page; with three feeds, row 3 maps
        // here.
        if (row > (Cache.feedList.size()-1)) {
            fragmentRet = MoreActionFragment.init();
        }else{
            if (col == 0) {
                //for image fragment
                System.out.println("FeedImageFragment");
                fragmentRet = FeedImageFragment.init(row);
            } else if(col==1){
                System.out.println("LikeActionFragment");
                //for action fragment
                fragmentRet = LikeActionFragment.init(row);
            }  else {
                fragmentRet = MoreActionFragment.init();
            }

        }
        return fragmentRet;
    }

    @Override
    public int getRowCount() {
        // One row per feed plus a final "more" row
        return Cache.feedList.size()+1;
    }

    @Override
    public ImageReference getBackground(int row, int column) {
        return ImageReference.forDrawable(R.drawable.empty_bg);
    }

    @Override
    public int getColumnCount(int rowNum) {
        // Feed rows have two columns; the extra final row has one, so its only column is 0.
        if(rowNum > (Cache.feedList.size()-1)){
            return 1;
        }
        return 2;
    }
}
