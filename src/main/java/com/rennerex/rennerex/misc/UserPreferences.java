/*
 * Wraps the default SharedPreferences in RxSharedPreferences behind a static singleton. Visited
 * countries are stored as one comma-separated string of flag codes under KEY_SELECTIONS. init must
 * run before any other static method, since the accessors use rxPreferences without a null check.
 * saveFlagSelections writes the string, and the load and count methods split it back on commas.
 */
package com.rennerex.rennerex.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.rennerex.rennerex.model.FlagItem;
import com.rennerex.rennerex.model.ListItem;

import java.util.ArrayList;

public class UserPreferences {

    public static final String KEY_SELECTIONS = "KEY_SELECTIONS";
    public static final String KEY_GROUPING = "KEY_GROUPING";

    public static final String KEYBOARD_HASHTAG_MODE = "KEYBOARD_HASHTAG_MODE";
    public static final String KEYBOARD_USER_CITY = "KEYBOARD_USER_CITY";
    public static final String KEYBOARD_USER_COUNTRY= "KEYBOARD_USER_COUNTRY";
    public static final String KEYBOARD_USER_COUNTRY_CODE = "KEYBOARD_USER_COUNTRY_CODE";
    public static final String KEYBOARD_USER_PLACE_NAME = "KEYBOARD_USER_PLACE_NAME";

    public static final String OLD_SDK_SEEN = "OLD_SDK_SEEN";
    public static final String OLDER_ANDROID_WARNING_CLOSED = "OLDER_ANDROID_WARNING_CLOSED";
    public static final String USER_CLOSED_MAP_SHARE_SUGGESTION = "USER_CLOSED_MAP_SHARE_SUGGESTION";
    public static final String USER_HAD_SEEN_KEYBOARD_COACH_NOTE = "USER_HAD_SEEN_KEYBOARD_COACH_NOTE";

    private static UserPreferences sInstance;
    private RxSharedPreferences rxPreferences;

    public static RxSharedPreferences getRxPreferences() {
        return getInstance().rxPreferences;
    }

    public static void init(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        getInstance().rxPreferences = RxSharedPreferences.create(preferences);
    }

    private static UserPreferences getInstance() {
        if (sInstance == null) {
            sInstance = new UserPreferences();
        }

        return sInstance;
    }

    /**
     * Returns true when the flag's code appears among the stored codes, and otherwise the given
     * default; with "fr,de" stored, code "de" gives true. Matching is exact and case-sensitive.
     */
    public static boolean loadFlagSelection(FlagItem flagItem, boolean defReturnValue) {
        String selectionsCodes = getInstance().rxPreferences.getString(KEY_SELECTIONS).get();//Codes separated by comma
        if (selectionsCodes != null) {
            String[] selectionsArray = selectionsCodes.split(",");
            for (String selectionCode : selectionsArray) {
                if (selectionCode.equals(flagItem.getCode())) {
                    defReturnValue = true;
                    break;
                }
            }
        }

        return defReturnValue;
    }

    public static String getAllFlagsOfVisitedCountries() {
        ArrayList<ListItem> items = DataManager.getFlags();

        String selectionsCodes = getInstance().rxPreferences.getString(KEY_SELECTIONS).get();//Codes separated by comma
        StringBuilder selectedFlags = new StringBuilder();

        // A null stored value counts as no selections.
        String[] selectionsArray = selectionsCodes != null ? selectionsCodes.split(",") : new String[0];

        if (selectionsArray.length == 0) {
            return "";
        }
        else {
            // Output follows the order of DataManager's flag list, not the stored order, and each
            // matching code appends that flag's emoji.
            for (ListItem flag : items) {
                for (String selectionCode : selectionsArray) {
                    if (flag != null && flag.getAsFlagItem() != null && selectionCode.equals(flag.getAsFlagItem().getCode())) {
                        selectedFlags.append(flag.getAsFlagItem().getEmoji());
                    }
                }
            }

            return selectedFlags.toString();
        }
    }

    public static int getNumberOfVisitedCountries() {
        String selectionsCodes = getInstance().rxPreferences.getString(KEY_SELECTIONS).get();//Codes separated by comma
        // Counts the comma-separated entries, so "fr,de,it" gives 3; a null or empty value gives
        // 0.
        return selectionsCodes != null && !selectionsCodes.isEmpty() ? selectionsCodes.split(",").length : 0;
    }

    /**
     * Replaces the whole stored value. Codes are joined without a trailing comma, so [fr, de]
     * becomes "fr,de", and an empty list stores an empty string.
     */
    public static void saveFlagSelections(ArrayList<FlagItem> items) {
        StringBuilder result = new StringBuilder();
        for (FlagItem flagItem : items) {
            if (result.length() > 0) {
                result.append(",");
            }

            result.append(flagItem.getCode());
        }
        getInstance().rxPreferences.getString(KEY_SELECTIONS).set(result.toString());
    }

}
