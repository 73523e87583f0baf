/*
 * Plain holder pairing a feed's identifier with its decoded bitmap; LoadingActivity fills these
 * into Cache.feedList, and gallery pages read them by row.
 */
package com.vallerel.instab;

import android.graphics.Bitmap;

public class Feed {

    private Bitmap feedImage;
    private String feedID;

    public Bitmap getFeedImage() {
        return feedImage;
    }

    public void setFeedImage(Bitmap feedImage) {
        this.feedImage = feedImage;
    }

    public String getFeedID() {
        return feedID;
    }

    public void setFeedID(String feedID) {
        this.feedID = feedID;
    }
}
