package com.rennerex.rennerex;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads fonts from the app's assets, each once, and keeps them for the whole process.
 */
public class FontManager {

    private static FontManager sInstance;

    private final Map<String, Typeface> fonts = new HashMap<>();

    public static FontManager getInstance() {
        if (sInstance == null) {
            sInstance = new FontManager();
        }
        return sInstance;
    }

    /**
     * Returns null when the asset cannot be loaded.
     */
    public Typeface getFont(String name) {
        if (!fonts.containsKey(name)) {
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromAsset(MyApplication.getAppContext().getAssets(), name);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            fonts.put(name, typeface);
        }
        return fonts.get(name);
    }
}
