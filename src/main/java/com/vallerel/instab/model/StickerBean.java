/*
 * Describes one sticker pack, filled either from a JSON object by init or as a placeholder by
 * initAsUnlockAll. init copies the scalar fields, the cover and logo ids, and the id lists of
 * samples and items, then keeps the whole object as jsonString. The rest are plain accessors;
 * cachePath is set by neither initializer and stays null until setCachePath.
 */
package com.vallerel.instab.model;

import com.vallerel.instab.utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StickerBean {
        private String ref;
        private String name;
        private String price;
        private String story ;
        private String copyright ;
        private int type;
        private String coverID;
        private String logoID;
        private ArrayList<String> sampleList;
        private ArrayList<String> stickerList;
        private String stickerID;
        private boolean isDefaultSticker;
        private String cachePath;
        private String jsonString;

    /**
     * Builds a placeholder whose ref is Constants.unlockInstaBStickerRefID and type is -1, with
     * the other text fields empty. sampleList, stickerList and cachePath are not touched, so on a
     * fresh object they stay null.
     */
    public void initAsUnlockAll(){

        this.ref= Constants.unlockInstaBStickerRefID;
        this.name= "";
        this.price= "";
        this.story = "";
        this.copyright = "";
        this.type = -1;
        this.coverID="";
        this.logoID="";
        this.stickerID="";
        this.isDefaultSticker=false;
        this.jsonString="";
    }
        /**
         * A null obj leaves every field unchanged. Fields are assigned in order, so if a key is
         * missing or has the wrong type, the exception is caught and printed, and fields set
         * before the failure keep their new values while later ones keep their old ones.
         */
        public void init(JSONObject obj){
            try {
                if(obj!=null){
                    ref=obj.getString("ref");
                    name=obj.getString("name") ;
                    price=obj.getString("price");
                    story =obj.getString("story");
                    copyright =obj.getString("copyright");
                    type = obj.getInt("type");
                    // cover and logo must be objects that carry an id; only the id is kept.
                    coverID=obj.getJSONObject("cover").getString("id");
                    logoID=obj.getJSONObject("logo").getString("id");

                    // Each list is replaced only after its array is found, so a missing array
                    // keeps the previous list.
                    JSONArray sampleArray=obj.getJSONArray("samples");
                    sampleList=new ArrayList<String>();
                    // Each sample entry must be an object with an id; an empty array gives an
                    // empty list.
                    for(int i=0; i<sampleArray.length(); i++){
                        sampleList.add(sampleArray.getJSONObject(i).getString("id"));
                    }
                    JSONArray stickerArray=obj.getJSONArray("items");
                    stickerList=new ArrayList<String>();
                    for(int i=0; i<stickerArray.length(); i++){
                            stickerList.add(stickerArray.getJSONObject(i).getString("id"));
                    }
                    // stickerID, isDefaultSticker and jsonString are set last, so they change only
                    // when every earlier key parsed.
                    stickerID=obj.getString("id");
                    isDefaultSticker=false;
                    jsonString=obj.toString();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        public String getRef() {
            return ref;
        }

        public void setRef(String ref) {
            this.ref = ref;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStory() {
            return story;
        }

        public void setStory(String story) {
            this.story = story;
        }

        public String getCopyright() {
            return copyright;
        }

        public void setCopyright(String copyright) {
            this.copyright = copyright;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCoverID() {
            return coverID;
        }

        public void setCoverID(String coverID) {
            this.coverID = coverID;
        }

        public String getLogoID() {
            return logoID;
        }

        public void setLogoID(String logoID) {
            this.logoID = logoID;
        }

        /**
         * Raw ArrayList; init fills it with String ids, so callers cast elements to String.
         */
        public ArrayList getSampleList() {
            return sampleList;
        }

        /**
         * Stores the given list reference itself, so later changes to that list show through.
         */
        public void setSampleList(ArrayList sampleList) {
            this.sampleList = sampleList;
        }

        public ArrayList getStickerList() {
            return stickerList;
        }

        public void setStickerList(ArrayList stickerList) {
            this.stickerList = stickerList;
        }

        public String getStickerID() {
            return stickerID;
        }

        public void setStickerID(String stickerID) {
            this.stickerID = stickerID;
        }

        public boolean isDefaultSticker() {
            return isDefaultSticker;
        }

        /**
         * Only this setter makes a bean default; both initializers set false.
         */
        public void setDefaultSticker(boolean isDefaultSticker) {
            this.isDefaultSticker = isDefaultSticker;
        }

        public String getCachePath() {
            return cachePath;
        }

        public void setCachePath(String cachePath) {
            this.cachePath = cachePath;
        }

        public String getJsonString() {
            return jsonString;
        }

        public void setJsonString(String jsonString) {
            this.jsonString = jsonString;
        }
    }
