/*
 * Featured-content entry filled by Gson, with banner layout codes (101 to 103), action codes (0 to
 * 2), a caption, a URL, banner ints, a nested block of feeds, a list of child entries and a label.
 * The static Deserializer tolerates mixed arrays: elements that parse as objects become full
 * entries, and elements that fail that parse are read as a Long into an otherwise empty
 * placeholder's smallID. The list keeps the array's order either way.
 */
package com.vallerel.instab.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.vallerel.instab.utils.DataHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FeaturedDTO extends ErrorDTO implements DTO {
    public static int FEATURED_BIG = 101;
    public static int FEATURED_SMALL = 102;
    public static int FEATURED_ITEMIZE = 103;

    public static int ACTION_FEATURED = 0;
    public static int ACTION_URL_INT = 1;
    public static int ACTION_URL_EXT = 2;

    public long id;
    public int action;
    public String caption;
    public String url;
    public int bigBanner;
    public int smallBanner;
    public FeaturedBlockDTO featured;
    /**
     * Same type as the parent, so entries can nest to any depth.
     */
    public ArrayList<FeaturedDTO> featureds;
    public long smallID;
    public LabelDTO label;

    /**
     * A captioned group that holds its own list of FeaturedDTO entries.
     */
    public class FeaturedBlockDTO extends ErrorDTO implements DTO {
        public long id;
        public String caption;
        public ArrayList<FeaturedDTO> feeds;
    }

    public class LabelDTO extends ErrorDTO implements DTO {
        public long id;
        public int type;
        public String name;
    }

    public static class Deserializer implements JsonDeserializer<ArrayList<FeaturedDTO>> {
        @Override
        public ArrayList<FeaturedDTO> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            ArrayList<FeaturedDTO> feeds = new ArrayList<>();
            JsonArray array = json.getAsJsonArray();
            for (JsonElement o : array) {
                // A JSON object parses normally; a bare number makes Gson throw, which sends the
                // element to the catch.
                try {
                    FeaturedDTO feed = DataHandler.GSON.fromJson(o, FeaturedDTO.class);
                    feeds.add(feed);
                } catch (Exception e) {
                    // plain id entries become placeholders carrying only smallID
                    FeaturedDTO feed = new FeaturedDTO();
                    // E.g. element 42 yields an entry with smallID 42 and every other field at its
                    // default; an element that also fails to parse as a Long throws out of
                    // deserialize.
                    feed.smallID = DataHandler.GSON.fromJson(o, Long.class);
                    feeds.add(feed);
                }
            }

            return feeds;
        }
    }
}
