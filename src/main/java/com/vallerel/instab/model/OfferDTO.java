/*
 * Offer record filled by Gson: comment count, id, text and a nested log with creation time and
 * author. The static Deserializer parses each element of a JSON array on its own with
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

public class OfferDTO extends ErrorDTO implements DTO {
    public int commentCount;
    public long id;
    public String story;
    public LogDTO log;

    /**
     * Mirrors the answer DTO's LogDTO but is its own type, so values cannot be shared between
     * them.
     */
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

    public static class Deserializer implements JsonDeserializer<ArrayList<OfferDTO>> {
        @Override
        public ArrayList<OfferDTO> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            ArrayList<OfferDTO> offers = new ArrayList<>();
            // getAsJsonArray throws IllegalStateException when the element is not an array.
            JsonArray array = json.getAsJsonArray();
            for (JsonElement o : array) {
                // DataHandler.GSON parses each element in place of the context; a JSON null
                // element yields a null entry.
                OfferDTO offer = DataHandler.GSON.fromJson(o, OfferDTO.class);
                offers.add(offer);
            }

            return offers;
        }
    }

    public String getLocalDate() {
        // Throws NullPointerException if the JSON had no log.
        return Util.convertToLocalDate(log.createdAt);
    }
}
