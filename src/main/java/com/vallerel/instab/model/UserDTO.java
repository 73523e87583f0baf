/*
 * Gson model of a user profile: identity, API version strings, friend count and state, country,
 * contact and shipping fields, and a nested baby record. Deserializer builds an ArrayList of
 * UserDTO from a JSON array by parsing each element through DataHandler.GSON, keeping array order.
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

public class UserDTO extends ErrorDTO implements DTO {
    public String url;
    public String role;
    /**
     * Boxed Long, so a missing id stays null rather than 0; unboxing it then throws
     * NullPointerException.
     */
    public Long id;
    public String apiVersion;
    public String apiMinVersion;
    public String name;
    public int friendCount;
    public boolean sos;
    public CountryDTO country;
    public String contactName;
    public String shippingAddress1;
    public String shippingAddress2;
    public String shippingPostcode;
    public String shippingCity;
    public String shippingState;
    public String mobileNo;
    public String email;
    public String contactEmail;
    public BabyDTO baby;
    public boolean isFriend;
    public boolean hasRequest;
    public boolean hasResponse;

    public static class Deserializer implements JsonDeserializer<ArrayList<UserDTO>> {

        @Override
        public ArrayList<UserDTO> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            ArrayList<UserDTO> users = new ArrayList<UserDTO>();
            // Throws IllegalStateException if the root is not an array; an empty array gives an
            // empty list.
            JsonArray array = json.getAsJsonArray();
            Iterator<JsonElement> it = array.iterator();
            JsonElement o;

            while (it.hasNext()) {
                o = it.next();
                UserDTO user = DataHandler.GSON.fromJson(o, UserDTO.class);
                users.add(user);
            }

            return users;
        }
    }
}
