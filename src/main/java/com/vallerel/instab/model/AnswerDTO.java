/*
 * Holds an answer record filled by Gson: comment and vote counts, the voter's own vote flag, the
 * text, and a nested log with creation time and author. The static Deserializer turns a JSON array
 * into an ArrayList by parsing each element on its own with DataHandler.GSON. getLocalDate passes
 * log.createdAt through Util.convertToLocalDate.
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

public class AnswerDTO extends ErrorDTO implements DTO {
    public int commentCount;
    public long id;
    public int voteCount;
    public String story;
    public boolean isVoted;
    public LogDTO log;

    public class LogDTO extends ErrorDTO implements DTO {
        public String createdAt;
        public createdByDTO createdBy;

        /**
         * Author details nested inside the log: id, name, role, url and the sos flag.
         */
        public class createdByDTO extends ErrorDTO implements DTO {
            public long id;
            public String name;
            public String role;
            public String url;
            public boolean sos;
        }
    }

    public String getLocalDate() {
        // Throws NullPointerException when the JSON carried no log object.
        return Util.convertToLocalDate(log.createdAt);
    }

    public static class Deserializer implements JsonDeserializer<ArrayList<AnswerDTO>> {
        @Override
        public ArrayList<AnswerDTO> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            ArrayList<AnswerDTO> answers = new ArrayList<>();
            // The element must be a JSON array; getAsJsonArray throws IllegalStateException
            // otherwise.
            JsonArray array = json.getAsJsonArray();
            for (JsonElement o : array) {
                // Parses with DataHandler.GSON instead of the supplied context; a JSON null
                // element becomes a null entry in the list.
                AnswerDTO answer = DataHandler.GSON.fromJson(o, AnswerDTO.class);
                answers.add(answer);
            }

            return answers;
        }
    }
}
