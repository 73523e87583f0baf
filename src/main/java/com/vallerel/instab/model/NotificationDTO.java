/*
 * Notification record filled by Gson, with an int type code, related object ids, a caption, a raw
 * creation time, an image id and the sender. The type codes are grouped by hundreds: 101 system,
 * 2xx friends, 3xx feed, 4xx questions and answers, 501 messages and 6xx products and offers. The
 * static Deserializer parses each element of a JSON array on its own with DataHandler.GSON.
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

public class NotificationDTO extends ErrorDTO implements DTO {

    public static int notificationTypeSystem = 101;
    public static int notificationTypeFriendRequest = 201;
    public static int notificationTypeFriendApproved = 202;
    public static int notificationTypeFriendFollowed = 203;
    public static int notificationTypeFeedLike = 301;
    public static int notificationTypeFeedComment = 302;
    public static int notificationTypeQuestionAnswer = 401;
    public static int notificationTypeQuestionNotify = 402;
    public static int notificationTypeAnswerLike = 403;
    public static int notificationTypeAnswerComment = 404;
    public static int notificationTypeAnswerQuestionFollowed = 405;
    public static int notificationTypeNewMessage = 501;
    public static int notificationTypeProductOffer = 601;
    public static int notificationTypeProductNotify = 602;
    public static int notificationTypeProductFollowed = 603;
    public static int notificationTypeOfferComment = 604;


    public long id;
    /**
     * An int in the same space as the notificationType constants, e.g. 302 equals
     * notificationTypeFeedComment.
     */
    public int type;
    public long objId;
    public long objResId;
    public String caption;
    /**
     * Kept as the raw string; unlike the feed, comment and message DTOs, this class has no
     * getLocalDate.
     */
    public String createdAt;
    public long imageId;
    public NotificationSenderDTO sender;

    /**
     * Same fields as the createdByDTO classes nested in other DTOs, but a separate type.
     */
    public class NotificationSenderDTO extends ErrorDTO implements DTO {
        public long id;
        public String name;
        public String role;
        public String url;
        public boolean sos;
    }

    public static class Deserializer implements JsonDeserializer<ArrayList<NotificationDTO>> {
        @Override
        public ArrayList<NotificationDTO> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            ArrayList<NotificationDTO> notifications = new ArrayList<>();
            // getAsJsonArray throws IllegalStateException for input that is not an array.
            JsonArray array = json.getAsJsonArray();
            for (JsonElement o : array) {
                // Uses DataHandler.GSON, not the context; a JSON null element adds a null entry.
                NotificationDTO notification = DataHandler.GSON.fromJson(o, NotificationDTO.class);
                notifications.add(notification);
            }

            return notifications;
        }
    }
}
