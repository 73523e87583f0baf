/*
 * Mutable holder for one photo entry's settings: date, skin mode and skin id, mood type, story,
 * visibility, sticker strings and three selected-number strings. Most members are plain getter and
 * setter pairs; lockSkinID is the only one with logic, deriving skinID from skinMode and a
 * position. Because of that, skinMode has to be set before lockSkinID is called, and a later
 * setSkinMode does not update skinID on its own. String fields other than skinID start as empty
 * strings, so readers see empty text rather than null.
 */
package com.vallerel.instab.model;

import java.util.Date;

public class SkinData {
    /**
     * Null until setPhotoDate is called.
     */
    private Date photoDate;

    /**
     * Chooses the branch in lockSkinID; defaults to 0, so an unset mode uses the first table.
     */
    private int skinMode;

    /**
     * Null until setSkinID or a matching lockSkinID call assigns it.
     */
    private String skinID;

    public int getMoodType() {
        return moodType;
    }

    /**
     * Stores any int; no range is checked.
     */
    public void setMoodType(int moodType) {
        this.moodType = moodType;
    }

    /**
     * Starts at 0 when never set.
     */
    private int moodType=0;

    /**
     * Both photoID and day default to 0 when never set.
     */
    private long photoID;
    private long day;

    private String story="";

    /**
     * Defaults to 0.
     */
    private int visibility;

    private String fbToken="";

    private String stickers="";

    private String localStickers="";

    /**
     * These three selected values are stored as strings, each starting empty rather than null.
     */
    private String selectedNumberForMilk="";

    private String selectedNumberForWeight="";

    private String selectedNumberForHeight="";


    public int getSkinMode() {
        return skinMode;
    }

    /**
     * Changing the mode does not recompute skinID; call lockSkinID again to pick an id from the
     * new mode's table.
     */
    public void setSkinMode(int skinMode) {
        this.skinMode = skinMode;
    }


    public Date getPhotoDate() {
        return photoDate;
    }

    public void setPhotoDate(Date photoDate) {
        this.photoDate = photoDate;
    }

    public String getSelectedNumberForMilk() {
        return selectedNumberForMilk;
    }

    /**
     * Stores the value as given, null included; the empty default is only the initial state.
     */
    public void setSelectedNumberForMilk(String selectedNumberForMilk) {
        this.selectedNumberForMilk = selectedNumberForMilk;
    }

    public String getSelectedNumberForWeight() {
        return selectedNumberForWeight;
    }

    public void setSelectedNumberForWeight(String selectedNumberForWeight) {
        this.selectedNumberForWeight = selectedNumberForWeight;
    }

    public String getSelectedNumberForHeight() {
        return selectedNumberForHeight;
    }

    public void setSelectedNumberForHeight(String selectedNumberForHeight) {
        this.selectedNumberForHeight = selectedNumberForHeight;
    }



    public String getSkinID() {
        return skinID;
    }

    /**
     * Sets the id directly, bypassing the per-mode table in lockSkinID; a later lockSkinID with a
     * matching mode and position overwrites it.
     */
    public void setSkinID(String skinID) {
        this.skinID = skinID;
    }
    /**
     * Maps a position within the current skinMode to a skinID string, using a fixed table per
     * mode. Modes 0 to 6 have 21, 13, 20, 7, 22, 17 and 5 positions, counted from 0; any other
     * mode, or a position outside its table, leaves skinID unchanged. For example, skinMode 1 with
     * position 5 sets "17", while skinMode 6 with position 5 changes nothing. In modes 0 to 4 the
     * ids skip values, so each one is listed explicitly.
     */
    public void lockSkinID(int position){
        // Mode 0: positions 0 to 8 give "1" to "9", then the table jumps, e.g. position 9 gives
        // "15" and position 20 gives "71".
        if(skinMode==0){
            if(position==0){
                skinID="1";
            }else if(position==1){
                skinID="2";
            }else if(position==2){
                skinID="3";
            }else if(position==3){
                skinID="4";
            }else if(position==4){
                skinID="5";
            }else if(position==5){
                skinID="6";
            }else if(position==6){
                skinID="7";
            }else if(position==7){
                skinID="8";
            }else if(position==8){
                skinID="9";
            }else if(position==9){
                skinID="15";
            }else if(position==10){
                skinID="16";
            }else if(position==11){
                skinID="31";
            }else if(position==12){
                skinID="32";
            }else if(position==13){
                skinID="64";
            }else if(position==14){
                skinID="65";
            }else if(position==15){
                skinID="66";
            }else if(position==16){
                skinID="67";
            }else if(position==17){
                skinID="68";
            }else if(position==18){
                skinID="69";
            }else if(position==19){
                skinID="70";
            }else if(position==20){
                skinID="71";
            }
        }else if(skinMode==1){
            // Mode 1: position 4 gives "14", position 5 skips to "17", and the last position, 12,
            // gives "57".
            if(position==0){
                skinID="10";
            }else if(position==1){
                skinID="11";
            }else if(position==2){
                skinID="12";
            }else if(position==3){
                skinID="13";
            }else if(position==4){
                skinID="14";
            }else if(position==5){
                skinID="17";
            }else if(position==6){
                skinID="18";
            }else if(position==7){
                skinID="19";
            }else if(position==8){
                skinID="20";
            }else if(position==9){
                skinID="29";
            }else if(position==10){
                skinID="30";
            }else if(position==11){
                skinID="56";
            }else if(position==12){
                skinID="57";
            }
        }else if(skinMode==2){
            // Mode 2: positions 16 to 19 give the only three-digit ids in this mode, "900" to
            // "903".
            if(position==0){
                skinID="21";
            }else if(position==1){
                skinID="22";
            }else if(position==2){
                skinID="23";
            }else if(position==3){
                skinID="24";
            }else if(position==4){
                skinID="25";
            }else if(position==5){
                skinID="26";
            }else if(position==6){
                skinID="27";
            }else if(position==7){
                skinID="28";
            }else if(position==8){
                skinID="33";
            }else if(position==9){
                skinID="34";
            }else if(position==10){
                skinID="35";
            }else if(position==11){
                skinID="36";
            }
            else if(position==12){
                skinID="72";
            }else if(position==13){
                skinID="73";
            }else if(position==14){
                skinID="74";
            }else if(position==15){
                skinID="75";
            }else if(position==16){
                skinID="900";
            }else if(position==17){
                skinID="901";
            }else if(position==18){
                skinID="902";
            }else if(position==19){
                skinID="903";
            }
        }else if(skinMode==3){
            // Mode 3 is not ascending: position 4 gives "95", 5 gives "96", but 6 gives "94".
            if(position==0){
                skinID="37";
            }else if(position==1){
                skinID="38";
            }else if(position==2){
                skinID="39";
            }else if(position==3){
                skinID="40";
            }
            else if(position==4){
                skinID="95";
            }else if(position==5){
                skinID="96";
            }
            else if(position==6){
                skinID="94";
            }
        }else if(skinMode==4){
            // Mode 4 has the longest table; its last entry, position 21, gives "105".
            if(position==0){
                skinID="41";
            }else if(position==1){
                skinID="42";
            }else if(position==2){
                skinID="43";
            }else if(position==3){
                skinID="44";
            }else if(position==4){
                skinID="45";
            }else if(position==5){
                skinID="46";
            }else if(position==6){
                skinID="47";
            }else if(position==7){
                skinID="48";
            }else if(position==8){
                skinID="49";
            }
            else if(position==9){
                skinID="50";
            }else if(position==10){
                skinID="51";
            }
            else if(position==11){
                skinID="52";
            }
            else if(position==12){
                skinID="53";
            }
            else if(position==13){
                skinID="54";
            }
            else if(position==14){
                skinID="55";
            }
            else if(position==15){
                skinID="58";
            }else if(position==16){
                skinID="59";
            }else if(position==17){
                skinID="60";
            }else if(position==18){
                skinID="61";
            }else if(position==19){
                skinID="62";
            }else if(position==20){
                skinID="63";
            }
            else if(position==21){
                skinID="105";
            }
        }

        else if(skinMode==5){
            // Mode 5: positions 0 to 16 give the consecutive ids "77" to "93".
            if(position==0){
                skinID="77";
            }else if(position==1){
                skinID="78";
            }else if(position==2){
                skinID="79";
            }else if(position==3){
                skinID="80";
            }else if(position==4){
                skinID="81";
            }else if(position==5){
                skinID="82";
            }else if(position==6){
                skinID="83";
            }else if(position==7){
                skinID="84";
            }else if(position==8){
                skinID="85";
            }else if(position==9){
                skinID="86";
            }else if(position==10){
                skinID="87";
            }else if(position==11){
                skinID="88";
            }else if(position==12){
                skinID="89";
            }
            else if(position==13){
                skinID="90";
            }else if(position==14){
                skinID="91";
            }else if(position==15){
                skinID="92";
            }else if(position==16){
                skinID="93";
            }

        }else if(skinMode==6){
            // Mode 6: positions 0 to 4 give "97" to "101".
            if(position==0){
                skinID="97";
            }else if(position==1){
                skinID="98";
            }else if(position==2){
                skinID="99";
            }else if(position==3){
                skinID="100";
            }else if(position==4){
                skinID="101";
            }
        }
    }



    public long getPhotoID() {
        return photoID;
    }

    /**
     * Stored as given; 0 remains the value when never set.
     */
    public void setPhotoID(long photoID) {
        this.photoID = photoID;
    }

    public String getStory() {
        return story;
    }

    /**
     * Accepts null, which replaces the empty default.
     */
    public void setStory(String story) {
        this.story = story;
    }

    public int getVisibility() {
        return visibility;
    }

    /**
     * Any int is accepted; no range is checked here.
     */
    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public String getFbToken() {
        return fbToken;
    }

    public void setFbToken(String fbToken) {
        this.fbToken = fbToken;
    }

    public String getStickers() {
        return stickers;
    }

    /**
     * Stickers and local stickers are kept as separate strings; setting one leaves the other
     * untouched.
     */
    public void setStickers(String stickers) {
        this.stickers = stickers;
    }


    public String getLocalStickers() {
        return localStickers;
    }

    public void setLocalStickers(String localStickers) {
        this.localStickers = localStickers;
    }



    public long getDay() {
        return day;
    }

    /**
     * Stores day as a long with no validation.
     */
    public void setDay(long day) {
        this.day = day;
    }
}
