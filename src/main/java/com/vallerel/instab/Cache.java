/*
 * Static state shared across screens: loaded feeds and promos, a load-once flag, and the requested
 * action.
 */
package com.vallerel.instab;

import java.util.ArrayList;

public class Cache {

    public static ArrayList<Promo> promoList=new ArrayList<Promo>();
    public static ArrayList<Feed> feedList=new ArrayList<Feed>();
    public static boolean alreadyLoadedFeed=false;
    public static String action = "gallery";
}
