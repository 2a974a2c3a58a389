/*
 * Static helpers with no shared state: reading a text asset, English ordinals, showing and hiding
 * the soft keyboard, a view intent for a fixed web page and a one-line device summary.
 */
package com.rennerex.rennerex.misc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class Utils {

    private static final String FACEBOOK_PAGE = "https://www.facebook.com/rennerex";

    public static String readFromAssets(Context context, String fileName) throws IOException {
        // Throws IOException when the asset is missing. The finally block closes the stream even
        // if reading fails.
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The bytes are decoded once at the end, so a multi-byte UTF-8 character split across
            // two 8 KB reads still comes out whole.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * 1st, 2nd, 3rd, 4th … with 11th, 12th and 13th (and 111th …) as exceptions.
     */
    public static String ordinal(int number) {
        // Teens take "th" whatever their last digit: 112 leaves 12 and gives "112th", while 22
        // falls through to 2 and gives "22nd".
        int lastTwoDigits = number % 100;
        if (lastTwoDigits >= 11 && lastTwoDigits <= 13) {
            return number + "th";
        }
        switch (number % 10) {
            case 1:
                return number + "st";
            case 2:
                return number + "nd";
            case 3:
                return number + "rd";
            default:
                return number + "th";
        }
    }

    public static void openSoftwareKeyboard(View view) {
        // Focus comes first, since showSoftInput acts on a view that has the focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Does nothing for a null view, as when nothing has the focus.
     */
    public static void hideSoftwareKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the window token, so any view attached to the window will do.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static Intent createFacebookIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_PAGE));
    }

    public static String getPhoneDetails() {
        // A fixed locale keeps the %d digits ASCII on every device.
        return String.format(Locale.UK, "Device: %s %s\nAndroid: %s (API %d)",
                Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
    }
}
