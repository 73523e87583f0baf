/*
 * Gson model of one room entry with author fields, a log and a nested list of users, plus a list
 * deserializer. users reuses RoomDTO itself, so each member is parsed with the same field set as
 * the room. Deserializer converts a JSON array into RoomDTO objects one element at a time via
 * DataHandler.GSON, preserving order.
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

public class RoomDTO extends ErrorDTO implements DTO {
    public long id;
    public String url;
    public String name;
    public String role;
    public String story;
    public boolean sos;
    public LogDTO log;
    /**
     * Same type as the outer class, so each entry can carry its own users list in turn.
     */
    public ArrayList<RoomDTO> users;

    public static class Deserializer implements JsonDeserializer<ArrayList<RoomDTO>> {

        @Override
        public ArrayList<RoomDTO> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            ArrayList<RoomDTO> rooms = new ArrayList<RoomDTO>();
            // Non-array input throws IllegalStateException; an empty array gives an empty list.
            JsonArray array = json.getAsJsonArray();
            Iterator<JsonElement> it = array.iterator();
            JsonElement o;

            while (it.hasNext()) {
                o = it.next();
                RoomDTO room = DataHandler.GSON.fromJson(o, RoomDTO.class);
                rooms.add(room);
            }

            return rooms;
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

    /**
     * log must be set, or this throws NullPointerException.
     */
    public String getLocalDate() {
        return Util.convertToLocalDate(this.log.createdAt);
    }

}
