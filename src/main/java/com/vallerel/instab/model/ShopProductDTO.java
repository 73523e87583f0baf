/*
 * Gson model of one shop item, with integer type, display and actionType codes, an action string
 * and an object string, plus a list deserializer. Deserializer walks a JSON array and hands each
 * element to DataHandler.GSON as a ShopProductDTO, keeping array order. Inner classes mirror the
 * log and image sub-objects; their field order differs from the sibling models, but Gson matches
 * fields by name, not position.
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

public class ShopProductDTO extends ErrorDTO implements DTO {

    public long id;
    public String story;
    public String caption;
    public LogDTO log;
    public int type;
    public int display;
    public int actionType;
    public String action;
    public ImageDTO image;
    public String object;

    public static class Deserializer implements JsonDeserializer<ArrayList<ShopProductDTO>> {

        @Override
        public ArrayList<ShopProductDTO> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            ArrayList<ShopProductDTO> products = new ArrayList<ShopProductDTO>();
            // Throws IllegalStateException when the root is not an array; empty input returns an
            // empty list.
            JsonArray array = json.getAsJsonArray();
            Iterator<JsonElement> it = array.iterator();
            JsonElement o;

            while (it.hasNext()) {
                o = it.next();
                ShopProductDTO product = DataHandler.GSON.fromJson(o, ShopProductDTO.class);
                products.add(product);
            }

            return products;
        }
    }

    public class LogDTO extends ErrorDTO implements DTO {
        public String createdAt;
        public createdByDTO createdBy;

        public class createdByDTO extends ErrorDTO implements DTO {
            public String name;
            public String role;
            public String url;
            public boolean sos;
            public long id;
        }
    }

    public class ImageDTO extends ErrorDTO implements DTO {
        public long id;
        public String mimeType;
        public String filename;
        public long filesize;
    }

    /**
     * Requires a non-null log, else NullPointerException; createdAt goes unchanged to
     * Util.convertToLocalDate.
     */
    public String getLocalDate() {
        return Util.convertToLocalDate(this.log.createdAt);
    }


}
