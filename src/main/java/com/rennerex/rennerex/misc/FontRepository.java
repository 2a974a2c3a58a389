/*
 * Loads the emoji typeface from assets once, on the first getInstance call, and hands the same
 * Typeface to every caller. The context passed on later calls is not used.
 */
package com.rennerex.rennerex.misc;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Provides access to fonts embedded in assets
 */
public class FontRepository {
    private static FontRepository sInstance;

    private Typeface mEmojiFont;

    public static FontRepository getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FontRepository(context);
        }

        return sInstance;
    }

    private FontRepository(Context context) {
        mEmojiFont = Typeface.createFromAsset(context.getAssets(), "notocoloremoji.ttf");
    }

    public Typeface getEmojiFont() {
        return mEmojiFont;
    }
}
