/*
 * Gson model of one product record plus a list deserializer. Deserializer turns a JSON array into
 * an ArrayList by handing each element to the shared DataHandler.GSON as a ProductDTO, so each
 * element is parsed with whatever that Gson instance is set up with. Nested inner classes mirror
 * the log, country and image sub-objects, and getLocalDate reads the creation time from the log.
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
import java.util.Iterator;

public class ProductDTO extends ErrorDTO implements DTO {

    public long id;
    public LogDTO log;
    public String story;
    public boolean closed;
    public double price;
    public int offerCount;
    public CountryDTO country;
    public boolean isLiked;
    public int likeCount;
    public String caption;
    public int fromMonth;
    public int toMonth;
    public ImageDTO image;

    public static class Deserializer implements JsonDeserializer<ArrayList<ProductDTO>> {

        @Override
        public ArrayList<ProductDTO> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Elements are appended in array order; an empty array yields an empty list, and
            // duplicate elements are kept.
            ArrayList<ProductDTO> products = new ArrayList<ProductDTO>();
            // getAsJsonArray throws IllegalStateException when the root element is not a JSON
            // array.
            JsonArray array = json.getAsJsonArray();
            Iterator<JsonElement> it = array.iterator();
            JsonElement o;

            while (it.hasNext()) {
                o = it.next();
                ProductDTO product = DataHandler.GSON.fromJson(o, ProductDTO.class);
                products.add(product);
            }

            return products;
        }
    }

    public class LogDTO extends ErrorDTO implements DTO {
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

    public class CountryDTO extends ErrorDTO implements DTO {
        public String currency;
    }

    public class ImageDTO extends ErrorDTO implements DTO {
        public long id;
        public String filename;
        public String mimeType;
        public long filesize;
    }

    /**
     * Requires log to be non-null, otherwise a NullPointerException is thrown before
     * Util.convertToLocalDate is reached; createdAt is passed on as received.
     */
    public String getLocalDate() {
        return Util.convertToLocalDate(this.log.createdAt);
    }


}
