/*
 * Feeds a wearable grid pager with one row per entry in Cache.promoList and three columns per row:
 * a name card, an image page and a page whose button sends the promo URL on. Each fragment and
 * background is built on request from the row index, so the pages follow the list's current
 * contents.
 */
package com.vallerel.instab;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.wearable.view.CardFragment;
import android.support.wearable.view.FragmentGridPagerAdapter;
import android.support.wearable.view.ImageReference;
import android.view.Gravity;

public class PromoGridPagerAdapter extends FragmentGridPagerAdapter {

    private final Context mContext;

    public PromoGridPagerAdapter(Context ctx, FragmentManager fm) {
        super(fm);
        mContext = ctx;
    }

    @Override
    public Fragment getFragment(int row, int col) {
        // Rows at or past the list size, which getRowCount never reports, fall back to a
        // MoreActionFragment.
        if (row < Cache.promoList.size() )
        {
            Promo promo = Cache.promoList.get(row);
            Fragment fragment;
            if(col == 0)
            {
                // The title is empty, and the promo name becomes the card's text.
                CardFragment cardFragment = CardFragment.create("", promo.getPromoName());
                cardFragment.setCardGravity(Gravity.BOTTOM);
                cardFragment.setExpansionEnabled(true);
                cardFragment.setExpansionDirection(1);
                cardFragment.setExpansionFactor(2.0f);

                fragment = cardFragment;
            }
            else if(col == 1)
            {
                System.out.println("PromoImageFragment");
                fragment = PromoImageFragment.init(row);
            }
            else if(col == 2)
            {
                System.out.println("PromoGoFragment");
                fragment = PromoGoFragment.init(row);
            }

            else{
                // Only reached for a column above 2, which getColumnCount never reports.
                fragment = MoreActionFragment.init();
            }

            return fragment;
        }
        else
        {
            return MoreActionFragment.init();
        }
    }
    @Override
    public int getRowCount() {
        return Cache.promoList.size();
    }

    @Override
    public ImageReference getBackground(int row, int column) {
        // Column 2, the send page, gets a fixed drawable; columns 0 and 1 show the promo's bitmap
        // behind them.
        return column == 2 ? ImageReference.forDrawable(R.drawable.empty_bg)
                : ImageReference.forBitmap(Cache.promoList.get(row).getPromoImage());
    }

    @Override
    public int getColumnCount(int rowNum) {
            // Fixed at 3 for every row, matching columns 0 to 2 in getFragment.
            return 3;
    }
}
