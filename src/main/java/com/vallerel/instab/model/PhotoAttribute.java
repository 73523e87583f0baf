/*
 * Mutable bean that collects the settings for one photo: id, story text, day, mood and zodiac
 * codes, height and weight, visibility, an optional token, and skin and sticker strings. Each
 * field is private and has a matching getter and setter, and the setters store values without
 * checks or conversion. It neither extends ErrorDTO nor implements DTO.
 */
package com.vallerel.instab.model;

public class PhotoAttribute {
    private long photoID;
    private String story;
    private int day;
    private int mood;
    private int zodiac;

    /**
     * Floats, while FeedDTO.PhotoDetailDTO uses double, so a value copied from there loses
     * precision.
     */
    private float height;
    private float weight;
    private int visibility;
    /**
     * Explicitly null; the other fields rely on Java defaults (0, 0.0f or null).
     */
    private String fbToken = null;

    private String skin;
    /**
     * Stickers and localStickers are plain strings; this class neither parses nor validates their
     * content.
     */
    private String stickers;
    private String localStickers;

    public long getPhotoID() {
        return photoID;
    }

    public void setPhotoID(long photoID) {
        this.photoID = photoID;
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMood() {
        return mood;
    }

    public void setMood(int mood) {
        this.mood = mood;
    }

    public int getZodiac() {
        return zodiac;
    }

    public void setZodiac(int zodiac) {
        this.zodiac = zodiac;
    }

    /**
     * The weight accessors come before height, the reverse of the field order.
     */
    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getVisibility() {
        return visibility;
    }

    /**
     * Any int is accepted; no range is enforced.
     */
    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public String getFbToken() {
        return fbToken;
    }

    public void setFbToken(String fbToken) {
        // Null remains a valid value and is the starting one.
        this.fbToken = fbToken;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public String getStickers() {
        return stickers;
    }

    public void setStickers(String stickers) {
        this.stickers = stickers;
    }

    public String getLocalStickers() {
        return localStickers;
    }

    public void setLocalStickers(String localStickers) {
        this.localStickers = localStickers;
    }
}
