/*
 * Chat message filled by Gson: id, text and a nested log with creation time and sender. The static
 * Deserializer parses each element of a JSON array on its own with DataHandler.GSON. getLocalDate
 * converts log.createdAt through Util.convertToLocalDate.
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

public class MessageDTO extends ErrorDTO implements DTO {
    public long id;
    public String text;
    public MessageLogDTO log;

    /**
     * Declared separately from the matching logs in the comment, answer and offer DTOs, so the
     * types cannot be interchanged.
     */
    public class MessageLogDTO extends ErrorDTO implements DTO {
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

    public static class Deserializer implements JsonDeserializer<ArrayList<MessageDTO>> {
        @Override
        public ArrayList<MessageDTO> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            ArrayList<MessageDTO> messages = new ArrayList<>();
            // getAsJsonArray throws IllegalStateException when the element is not an array.
            JsonArray array = json.getAsJsonArray();
            for (JsonElement o : array) {
                // DataHandler.GSON does the parsing instead of the context; a JSON null element
                // adds a null entry.
                MessageDTO message = DataHandler.GSON.fromJson(o, MessageDTO.class);
                messages.add(message);
            }

            return messages;
        }
    }

    public String getLocalDate() {
        // Throws NullPointerException when the JSON had no log.
        return Util.convertToLocalDate(log.createdAt);
    }
}
