/*
 * Feed post filled by Gson: a type code, text, optional image, question, product and photo-detail
 * sections, like and comment counts with the reader's like flag, a creation log and an optional
 * placement. The static Deserializer parses each element of a JSON array on its own with
 * DataHandler.GSON. getLocalDate converts log.createdAt through Util.convertToLocalDate.
 */
package com.vallerel.instab.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.vallerel.instab.utils.DataHandler;
import com.vallerel.instab.utils.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FeedDTO extends ErrorDTO implements DTO {
    public long id;
    public int type;
    public String story;
    public ImageDTO image;
    public QuestionDTO question;
    public ShopProductDTO product;
    public PhotoDetailDTO photo;
    public int likeCount;
    public boolean isLiked;
    public int commentCount;
    public FeedLogDTO log;
    /**
     * Reuses PlacementDTO, so a feed entry can carry placement data alongside its own content.
     */
    public PlacementDTO adv;

    public String getLocalDate() {
        // Throws NullPointerException when log is missing from the JSON.
        return Util.convertToLocalDate(log.createdAt);
    }

    /**
     * Numeric photo details; height and weight are doubles here, while PhotoAttribute stores them
     * as floats.
     */
    public class PhotoDetailDTO extends ErrorDTO implements DTO {
        public int mood;
        public int zodiac;
        public int day;
        public double weight;
        public double height;
    }

    public class FeedLogDTO extends ErrorDTO implements DTO {
        public String createdAt;
        public createdByDTO createdBy;

        public class createdByDTO extends ErrorDTO implements DTO {
            public long id;
            public String name;
            public String role;
            public String url;
            public boolean sos;
        }

    }

    /**
     * Same fields as PlacementDTO.ImageDTO but a separate type, so values of one cannot be
     * assigned to the other.
     */
    public class ImageDTO extends ErrorDTO implements DTO {
        public long id;
        public String filename;
        public String mimeType;
        public long filesize;
    }

    public static class Deserializer implements JsonDeserializer<ArrayList<FeedDTO>> {
        @Override
        public ArrayList<FeedDTO> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            ArrayList<FeedDTO> feeds = new ArrayList<>();
            // getAsJsonArray throws IllegalStateException if the element is not an array.
            JsonArray array = json.getAsJsonArray();
            for (JsonElement o : array) {
                // Parses with DataHandler.GSON rather than the context; a JSON null element adds a
                // null entry.
                FeedDTO feed = DataHandler.GSON.fromJson(o, FeedDTO.class);
                feeds.add(feed);
            }

            return feeds;
        }
    }

}
