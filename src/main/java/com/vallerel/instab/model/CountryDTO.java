/*
 * Country record filled by Gson with an id, a name and a currency string. The static Deserializer
 * walks a JSON array and parses each element on its own with DataHandler.GSON, returning the
 * results in array order.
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

public class CountryDTO extends ErrorDTO implements DTO {
    public long id;
    public String name;
    public String currency;

    public static class Deserializer implements JsonDeserializer<ArrayList<CountryDTO>> {
        @Override
        public ArrayList<CountryDTO> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            ArrayList<CountryDTO> countries = new ArrayList<>();
            // getAsJsonArray throws IllegalStateException for any element that is not an array.
            JsonArray array = json.getAsJsonArray();
            for (JsonElement o : array) {
                // Uses DataHandler.GSON instead of the context; a JSON null element adds a null
                // entry.
                CountryDTO country = DataHandler.GSON.fromJson(o, CountryDTO.class);
                countries.add(country);
            }

            return countries;
        }
    }
}
