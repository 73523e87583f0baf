/*
 * Gson model of one question record, with answer, comment and like counts, plus a list
 * deserializer. Deserializer maps a JSON array element by element through the shared
 * DataHandler.GSON into QuestionDTO objects, keeping array order. Inner classes mirror the log and
 * image sub-objects; getLocalDate formats the log's creation time.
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

public class QuestionDTO extends ErrorDTO implements DTO {
    public long id;
    public LogDTO log;
    public String story;
    public boolean isLiked;
    public int likeCount;
    public int answerCount;
    public int commentCount;
    public ImageDTO image;

    public static class Deserializer implements JsonDeserializer<ArrayList<QuestionDTO>> {

        @Override
        public ArrayList<QuestionDTO> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            ArrayList<QuestionDTO> questions = new ArrayList<QuestionDTO>();
            // Throws IllegalStateException if the root element is not an array; an empty array
            // returns an empty list.
            JsonArray array = json.getAsJsonArray();
            Iterator<JsonElement> it = array.iterator();
            JsonElement o;

            while (it.hasNext()) {
                o = it.next();
                // Each element is parsed on its own, so its nested LogDTO and ImageDTO come from
                // this same DataHandler.GSON call.
                QuestionDTO question = DataHandler.GSON.fromJson(o, QuestionDTO.class);
                questions.add(question);
            }

            return questions;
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

    public class ImageDTO extends ErrorDTO implements DTO {
        public long id;
        public String filename;
        public String mimeType;
        public long filesize;
    }

    /**
     * Throws NullPointerException when log is null; otherwise passes the raw createdAt string to
     * Util.convertToLocalDate.
     */
    public String getLocalDate() {
        return Util.convertToLocalDate(this.log.createdAt);
    }


}
