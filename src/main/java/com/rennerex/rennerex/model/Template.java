/*
 * Holds one message template and fills its placeholders. Given a city, a country and a hashtag
 * flag, getString replaces each brace marker in the body with location words, the country's flag
 * emoji, the user's place name, visit counts and totals. Location markers are filled only when
 * requiresLocation is set, and in that case a null country makes the whole result empty. Values
 * come from UserPreferences, DataManager and Config at call time, so the same template can give
 * different text as the user's data changes. getTemplateAd builds an instance marked only as an
 * ad.
 */
package com.rennerex.rennerex.model;

import android.text.TextUtils;

import com.rennerex.rennerex.keyboard.KeyboardSetting;
import com.rennerex.rennerex.misc.Config;
import com.rennerex.rennerex.misc.DataManager;
import com.rennerex.rennerex.misc.UserPreferences;
import com.rennerex.rennerex.misc.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;

public class Template {

    private String explanation;

    private String body;

    private boolean isAd;

    private boolean onlyWhenNoLocation;

    private boolean requiresLocation;

    private boolean requiresPlaceName;

    private String  customAction;

    private String  customActionLabel;

    public String getString(KeyboardSetting keyboardSetting) {

        return getString(keyboardSetting.getCity(), keyboardSetting.getCountry(), keyboardSetting.isHashTagsMode());
    }

    public String getString(String city, String country, boolean withHashTags) {

        // A template that needs a location but gets no country yields empty text rather than
        // leftover markers.
        if (requiresLocation && country == null) return "";

        String result = body;

        if (requiresLocation) {
            // replaceAll reads '$' and '\' in a replacement as group references, so text from
            // outside goes through Matcher.quoteReplacement. With hashtags on, the city "Paris"
            // becomes "#Paris".
            result = result.replaceAll("\\{city\\}", Matcher.quoteReplacement(prefixWithHashTag(city, withHashTags)));
            result = result.replaceAll("\\{country\\}", Matcher.quoteReplacement(prefixWithHashTag(country, withHashTags)));
            result = result.replaceAll("\\{flag\\}", getFlag(country, city));
        }

        // The place-name marker is filled whether or not requiresLocation is set.
        result = result.replaceAll("\\{place_tags\\}", Matcher.quoteReplacement(getPlaceNameWords(withHashTags)));

        result = result.replaceAll("\\{nth\\}", getNth());

        result = result.replaceAll("\\{total_countries\\}", String.valueOf(getTotalCountries()));

        result = result.replaceAll("\\{number_of_visited\\}", String.valueOf(UserPreferences.getNumberOfVisitedCountries()));

        result = result.replaceAll("\\{all_visited_flags\\}", UserPreferences.getAllFlagsOfVisitedCountries());

        //
        // Globe:

        result = result.replaceAll("\\{world_icon\\}", "\uD83C\uDF0D");

        return result;
    }

    private String getPlaceNameWords(boolean withHashTags) {

        final String userPlaceName = UserPreferences.getRxPreferences()
                .getString("KEYBOARD_USER_PLACE_NAME")
                .get();

        if (!TextUtils.isEmpty(userPlaceName)) {

            String result = "";

            // Commas become spaces and '&' is removed before splitting on single spaces. For
            // example, "Old Town" with hashtags gives "#Old #Town", and trim removes the trailing
            // space.
            final String[] words = userPlaceName.replaceAll(",", " ").replaceAll("&", "").split(" ");

            for (String word : words) {
                result += prefixWithHashTag(word, withHashTags);
                result += " ";
            }

            return result.trim();
        }

        return "";
    }

    private String getFlagsVisited() {

        return null;
    }

    private int getTotalCountries() {

        return Config.TOTAL_COUNTRIES_IN_THE_WORLD;
    }

    private String getNth() {

        // Zero visited counts as one, so the nth marker always receives the ordinal of at least 1.
        int visited = UserPreferences.getNumberOfVisitedCountries();

        if (visited == 0)
            visited = 1;

        return Utils.ordinal(visited);
    }

    private String getFlag(String country, String cityName) {

        final ArrayList<ListItem> flags = DataManager.getFlags();

        // The country name is matched case-insensitively against the names of FlagItem entries,
        // and other ListItem kinds are skipped. With no match, the flag marker becomes empty.
        for (ListItem flag : flags) {

            if (flag instanceof FlagItem && flag.getAsFlagItem().getName().equalsIgnoreCase(country)) {

                return flag.getAsFlagItem().getEmoji();
            }
        }

        return "";
    }

    private static String prefixWithHashTag(String word, boolean withHashTags) {

        // A missing word, such as an unknown city, gives empty text.
        return word == null ? "" : (withHashTags ? "#" : "") + word;
    }

    public String getExplanation() {
        return explanation;
    }

    /**
     * An ad template carries only the isAd mark, and every other field keeps its default of null
     * or false.
     */
    public static Template getTemplateAd() {

        final Template ad = new Template();

        ad.isAd = true;

        return ad;
    }

    public boolean isAd() {
        return isAd;
    }

    public boolean isOnlyWhenNoLocation() {
        return onlyWhenNoLocation;
    }

    /**
     * Any non-null action counts, including an empty string.
     */
    public boolean hasCustomAction() {
            return customAction != null;
    }

    public String getCustomAction() {
        return customAction;
    }

    public String getCustomActionLabel() {
        return customActionLabel;
    }
}
