/*
 * Holds a comment filled by Gson: id, text and a nested log with creation time and author. The
 * static Deserializer turns a JSON array into an ArrayList by parsing each element on its own with
 * DataHandler.GSON. getLocalDate passes log.createdAt through Util.convertToLocalDate.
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

public class CommentDTO extends ErrorDTO implements DTO {
    public long id;
    public String story;
    public CommentLogDTO log;

    /**
     * Same shape as the log in the answer, offer and message DTOs, but declared separately, so the
     * types cannot be swapped.
     */
    public class CommentLogDTO extends ErrorDTO implements DTO {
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

    public static class Deserializer implements JsonDeserializer<ArrayList<CommentDTO>> {
        @Override
        public ArrayList<CommentDTO> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            ArrayList<CommentDTO> comments = new ArrayList<>();
            // Fails with IllegalStateException unless the element is a JSON array.
            JsonArray array = json.getAsJsonArray();
            for (JsonElement o : array) {
                // Parses with DataHandler.GSON rather than the context; a JSON null element adds a
                // null entry.
                CommentDTO data = DataHandler.GSON.fromJson(o, CommentDTO.class);
                comments.add(data);
            }

            return comments;
        }
    }

    public String getLocalDate() {
        // Throws NullPointerException if the JSON had no log.
        return Util.convertToLocalDate(log.createdAt);
    }
}
