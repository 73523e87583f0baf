/*
 * Holds one promotion's display name, image bitmap and target URL as plain mutable fields with a
 * getter and setter for each; nothing is checked, so any field may be null.
 */
package com.vallerel.instab;

import android.graphics.Bitmap;

public class Promo {

    private String promoName;
    private Bitmap promoImage;
    private String promoURL;

    public Bitmap getPromoImage() {
        return this.promoImage;
    }
    public void setPromoImage(Bitmap promoImage) {
        this.promoImage = promoImage;
    }

    public String getPromoName() {
        return this.promoName;
    }
    public void setPromoName(String promoName) {
        this.promoName = promoName;
    }

    public String getPromoURL() {
        return this.promoURL;
    }
    public void setPromoURL(String promoURL) {
        this.promoURL = promoURL;
    }
}
