/*
 * Implements Gson's JsonSerializer for FeedDTO; serialize returns null for every input and reads
 * none of its arguments.
 */
package com.vallerel.instab.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class FeedSerializer implements JsonSerializer<FeedDTO> {
    @Override
    public JsonElement serialize(FeedDTO feedDTO, Type typeOfT, JsonSerializationContext context) {
        return null;
    }
}
