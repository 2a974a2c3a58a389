/*
 * Holds app-wide constants: asset file names, the total country count, the feedback address and
 * the analytics switch.
 */
package com.rennerex.rennerex.misc;

import android.os.Build;

public class Config {
    public static final String FLAGS_FILE = "data2.json";
    public static final int TOTAL_COUNTRIES_IN_THE_WORLD = 196;
    public static final String EMOJIFONT_PATH = "emojione-android.ttf";
    public static final String COUNTRIES_FILE = "country_data.json";
    public static final String TEMPLATES_FILE = "templates.json";
    public static final String APP_EMAIL = "feedback@mail.example";
    public static final boolean ANALYTICS_ENABLED = true;

    /**
     * True only on API levels below 23 (Marshmallow).
     */
    public static boolean shouldEmulateEmojiWithOneEmoji() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

}
