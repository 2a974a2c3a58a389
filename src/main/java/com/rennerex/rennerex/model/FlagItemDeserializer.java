/*
 * Turns a JSON element into a FlagItem using a Gson that reads the continent field through
 * ContinentDeserializer. It then loads the user's saved selection and the country's knowledge into
 * the item before returning it.
 */
package com.rennerex.rennerex.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

@SuppressWarnings("WeakerAccess")
public class FlagItemDeserializer implements JsonDeserializer<FlagItem> {

    public static final ContinentDeserializer CONTINENT_DESERIALIZER = new ContinentDeserializer();

    @Override
    public FlagItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        // A new Gson is built on each call. It registers no FlagItem adapter, so fromJson uses
        // default field mapping and does not loop back into this deserializer.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(Continent.class, CONTINENT_DESERIALIZER)
                .create();

        final FlagItem flagItem = gson.fromJson(json, FlagItem.class);

        // The fields must be filled before these calls, because both load steps work from this
        // item.
        flagItem.loadSelection();
        flagItem.loadKnowledge();

        return flagItem;
    }
}
