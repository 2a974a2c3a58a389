/*
 * Loads the flag and country lists from JSON assets with Gson on first request and keeps them in a
 * process-wide singleton, so later calls return the same list objects. A read failure is printed
 * and replaced by an empty list, which is then cached too. Visited state is written through
 * UserPreferences. The ISO and knowledge lookups scan the cached country list linearly and return
 * the first match, or null.
 */
package com.rennerex.rennerex.misc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.rennerex.rennerex.MyApplication;
import com.rennerex.rennerex.model.CountryKnowledge;
import com.rennerex.rennerex.model.FlagItem;
import com.rennerex.rennerex.model.FlagItemDeserializer;
import com.rennerex.rennerex.model.ListItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to provide access to data. It caches the data and loads once only.
 */
public class DataManager {

    private static DataManager sInstance = null;

    private ArrayList<ListItem> flags;
    private ArrayList<CountryKnowledge> countries;

    public static DataManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataManager();
        }

        return sInstance;
    }


    /**
     * FlagItem entries are parsed with the registered FlagItemDeserializer, while readCountries
     * relies on Gson's default reflection.
     */
    private static ArrayList<ListItem> readFlags(String file) {
        ArrayList<ListItem> data;
        try {
            String jsonFlags = Utils.readFromAssets(MyApplication.getAppContext(), file);

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(FlagItem.class, new FlagItemDeserializer());
            Gson gson = gsonBuilder.create();

            data = gson.fromJson(jsonFlags, new TypeToken<List<FlagItem>>() {
            }.getType());

        }
        catch (IOException e) {
            e.printStackTrace();
            data = new ArrayList<>();
        }

        return data;
    }

    private static ArrayList<CountryKnowledge> readCountries(String file) {
        ArrayList<CountryKnowledge> data;
        try {
            String jsonCountries = Utils.readFromAssets(MyApplication.getAppContext(), file);

            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();

            data = gson.fromJson(jsonCountries, new TypeToken<List<CountryKnowledge>>() {
            }.getType());

        }
        catch (IOException e) {
            e.printStackTrace();
            data = new ArrayList<>();
        }

        return data;
    }

    /**
     * Static accessors go through getInstance, so the cached lists live on the single instance.
     */
    public static ArrayList<ListItem> getFlags() {
        if (getInstance().flags == null) {
            getInstance().flags = readFlags(Config.FLAGS_FILE);
        }

        return getInstance().flags;
    }

    public static ArrayList<CountryKnowledge> getCountries() {
        if (getInstance().countries == null) {
            getInstance().countries = readCountries(Config.COUNTRIES_FILE);
        }

        return getInstance().countries;
    }

    /**
     * Marks the matching flag as selected in the cached list, then saves every selected FlagItem
     * in list order. The stored string therefore holds all selections, not only the new one. A
     * null argument does nothing.
     */
    public static void addCountryToVisited(FlagItem itemToSave) {
        if (itemToSave != null) {
            ArrayList<FlagItem> listToSave = new ArrayList<>();

            // Entries that are not FlagItem instances are skipped.
            for (ListItem flag : getFlags()) {
                if (flag instanceof FlagItem) {
                    if (flag.equals(itemToSave)) {
                        ((FlagItem)flag).setAsSelected(true);
                    }

                    if (flag.isSelected()) {
                        listToSave.add((FlagItem) flag);
                    }
                }
            }
            UserPreferences.saveFlagSelections(listToSave);
        }
    }

    /**
     * Converts 2-letter iso code to 3-letter
     * @param iso2 ISO-2 country code
     * @return Converted ISO-3 code or null if none found
     */
    public String convertIso2_3(String iso2) {
        String ret = null;
        // An instance method, but it reads the shared static cache.
        for (CountryKnowledge countryKnowledge : getCountries()) {
            if (countryKnowledge.getIso2().equalsIgnoreCase(iso2)) {
                ret = countryKnowledge.getIso3();
                break;
            }
        }

        return ret;
    }


    /**
     * Converts 3-letter iso code to 2-letter
     * @param iso3 ISO-3 country code
     * @return Converted ISO-2 code or null if none found
     */
    public String convertIso3_2(String iso3) {
        String ret = null;
        for (CountryKnowledge countryKnowledge : getCountries()) {
            if (countryKnowledge.getIso3().equalsIgnoreCase(iso3)) {
                ret = countryKnowledge.getIso2();
                break;
            }
        }

        return ret;
    }

    public static CountryKnowledge getKnowledgeFor(FlagItem flagItem) {
        CountryKnowledge ret = null;
        ArrayList<CountryKnowledge> countries = getCountries();

        for (CountryKnowledge country : countries) {
            // Compares the ISO-2 code with the flag's code ignoring case, so "DE" matches "de".
            if (country.getIso2().toLowerCase().equalsIgnoreCase(flagItem.getCode())) {
                ret = country;
                break;
            }
        }

        return ret;
    }
}
