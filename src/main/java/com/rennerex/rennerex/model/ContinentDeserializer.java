/*
 * Maps a JSON number to the Continent whose index equals it, and falls back to UNKNOWN when
 * nothing matches or the element is null.
 */
package com.rennerex.rennerex.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ContinentDeserializer implements JsonDeserializer<Continent> {
    @Override
    public Continent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // This is a linear scan over all constants. For example, 7 returns LATIN_CARIB, and 0
        // returns UNKNOWN through the scan itself, because its index is 0.
        for (Continent continent : Continent.values())
            if (json != null)
                if (json.getAsInt() == continent.getIndex())
                    return continent;

        return Continent.UNKNOWN;
    }
}
