/*
 * Reads the template list from the templates JSON asset with Gson on first request and caches it
 * in a singleton, so later calls return the same list object.
 */
package com.rennerex.rennerex.misc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.rennerex.rennerex.MyApplication;
import com.rennerex.rennerex.model.Template;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to provide access to templates. It caches the data and loads once only.
 */
public class TemplateManager {

    private static TemplateManager sInstance = null;

    private ArrayList<Template> templates;

    public static TemplateManager getInstance() {
        if (sInstance == null) {
            sInstance = new TemplateManager();
        }

        return sInstance;
    }


    /**
     * An IOException is printed and yields an empty list, which is cached like a real result and
     * not read again.
     */
    private static ArrayList<Template> readTemplates(String file) {
        ArrayList<Template> data;
        try {
            String jsonTemplates = Utils.readFromAssets(MyApplication.getAppContext(), file);

            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();

            data = gson.fromJson(jsonTemplates, new TypeToken<List<Template>>() {
            }.getType());

        }
        catch (IOException e) {
            e.printStackTrace();
            data = new ArrayList<>();
        }

        return data;
    }

    /**
     * The asset is read only while the field is still null.
     */
    public static ArrayList<Template> getTemplates() {
        if (getInstance().templates == null) {
            getInstance().templates = readTemplates(Config.TEMPLATES_FILE);
        }

        return getInstance().templates;
    }
}
