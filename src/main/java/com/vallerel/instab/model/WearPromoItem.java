package com.vallerel.instab.model;

import android.graphics.Bitmap;

/**
 * One promo for the watch: its placement and downloaded image, both null until set.
 */
public class WearPromoItem {


    public PlacementDTO placementDTO;

    public Bitmap promoImage;// will kept in memory
}
