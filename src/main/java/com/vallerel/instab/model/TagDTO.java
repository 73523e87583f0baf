/*
 * Gson model of a tag with its text and an integer pound value, plus a deserializer that turns a
 * JSON array into an ArrayList of TagDTO.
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
import java.util.Iterator;

public class TagDTO extends ErrorDTO implements DTO {

    public String tag;
    public int pound;

    public static class Deserializer implements JsonDeserializer<ArrayList<TagDTO>> {

        @Override
        public ArrayList<TagDTO> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // An empty array returns this empty list.
            ArrayList<TagDTO> tags = new ArrayList<TagDTO>();
            // Non-array input throws IllegalStateException; elements are parsed one by one through
            // DataHandler.GSON and appended in array order.
            JsonArray array = json.getAsJsonArray();
            Iterator<JsonElement> it = array.iterator();
            JsonElement o;

            while (it.hasNext()) {
                o = it.next();
                TagDTO tag = DataHandler.GSON.fromJson(o, TagDTO.class);
                tags.add(tag);
            }

            return tags;
        }
    }
}
