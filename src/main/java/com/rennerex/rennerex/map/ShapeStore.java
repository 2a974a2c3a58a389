/*
 * Loads shapes.json from the app's assets into a ShapePack with Gson and keeps it in a singleton
 * for the whole process. getInstance creates the single store on its first call. getShapes parses
 * only on its first call and returns the cached pack after that. Neither step is synchronized, so
 * both are meant for a single thread.
 */
package com.rennerex.rennerex.map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rennerex.rennerex.MyApplication;
import com.rennerex.rennerex.misc.Utils;
import com.rennerex.rennerex.model.FlagItem;
import com.rennerex.rennerex.model.FlagItemDeserializer;

import java.io.IOException;

public class ShapeStore {

    private static ShapeStore sInstance;

    private ShapePack shapePack;


    public ShapePack getShapes() {
        if (shapePack == null) shapePack = loadShapes();
        return shapePack;
    }


    private ShapePack loadShapes() {
        try {
            String json = Utils.readFromAssets(MyApplication.getAppContext(), "shapes.json");
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(FlagItem.class, new FlagItemDeserializer());
            Gson gson = gsonBuilder.create();
            return gson.fromJson(json, ShapePack.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On an IOException the shared EMPTY pack is returned, and getShapes caches it, so the
        // read is not tried again.
        return ShapePack.EMPTY;
    }


    public static ShapeStore getInstance() {
        if (null == sInstance) {
            sInstance = new ShapeStore();
        }

        return sInstance;
    }

}
