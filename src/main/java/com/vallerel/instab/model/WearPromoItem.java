package com.vallerel.instab.model;

import android.graphics.Bitmap;

/**
 * Both fields are static and shared process-wide, and they start null.
 */
public class WearPromoItem {


    public static PlacementDTO placementDTO;

    public static Bitmap promoImage;// will kept in memory
}
