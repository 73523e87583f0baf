/*
 * Sets up the promo screen: a GridViewPager in the gallery layout, with PromoGridPagerAdapter
 * supplying its pages through this activity's fragment manager. Page margins are not fixed at
 * creation but set each time window insets arrive, because only then is the screen's shape known.
 */
package com.vallerel.instab;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.wearable.view.GridViewPager;
import android.view.View;
import android.view.WindowInsets;

/**
 * Shows Cache.promoList, one row per promo, as GalleryActivity shows the feed.
 */
public class PromoActivity extends Activity {

    public GridViewPager pager;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallerylayout);

        final Resources res = getResources();

        pager = (GridViewPager) findViewById(R.id.gallerypager);

        // Listens to insets to determine if the watch face is round.
        pager.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                boolean round = insets.isRound();
                int rowMargin = res.getDimensionPixelOffset(R.dimen.page_row_margin);
                // Round screens take their own column margin; the row margin is the same for both
                // shapes.
                int colMargin = res.getDimensionPixelOffset(round ?
                        R.dimen.page_column_margin_round : R.dimen.page_column_margin);
                pager.setPageMargins(rowMargin, colMargin);
                return insets;
            }
        });

        pager.setAdapter(new PromoGridPagerAdapter(this, getFragmentManager()));
    }
}
