/*
 * Robolectric tests, with two list rows selected, for the screens that share the selection as flag
 * text and as a map image, and for the map's share suggestion. Each test starts from the main
 * activity after setup and reaches a screen through open, which clicks a button and returns the
 * view of the fragment shown in the activity's content area. Share results are read from the
 * started intents, the clipboard, the latest toast and the cache directory.
 */
package com.rennerex.rennerex;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rennerex.rennerex.reviews.TICK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static com.rennerex.rennerex.TestSupport.click;
import static com.rennerex.rennerex.TestSupport.prefs;
import static com.rennerex.rennerex.TestSupport.startMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes map.draw paint real pixels, which the colour checks read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareAndMapTest {

    private MainActivity main;

    @Before
    public void selectAfghanistanAndAlbania() {
        // Drops DataManager's cached instance so this test builds it again instead of reusing one
        // from an earlier test.
        TestSupport.newProcess();
        // startMain also idles the main looper, so the list is laid out before its children are
        // read.
        main = startMain(null).get();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // Clicks the first two visible rows; the later flag counts and texts depend on these two
        // selections.
        click(list.getChildAt(0));
        click(list.getChildAt(1));
    }

    @Test
    public void shareScreenSharesAndCopiesTheSelectedFlags() {
        View screen = open(R.id.use_it);
        assertEquals("Your 2 flags", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // Each flag is followed by a space, hence the trailing space here but none in the
        // clipboard text.
        assertEquals("🇦🇫 🇦🇱 ", ((TextView) screen.findViewById(R.id.sample)).getText().toString());
        assertTrue(prefs().getBoolean(TICK.SHARE_SCREEN_OPENED.getPrefKey()).get());

        click(screen.findViewById(R.id.share));
        // The started intent carries the actual share intent in EXTRA_INTENT, as a chooser intent
        // does.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I visited: 🇦🇫 🇦🇱 ."));

        click(screen.findViewById(R.id.copy_clipboard));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("🇦🇫🇦🇱", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());

        click(screen.findViewById(R.id.keyboard_coach));
        // getNextStartedActivity consumes each intent, so this one is the intent started after the
        // share.
        assertEquals(KeyboardCoachActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mapColoursVisitedCountriesAndSharesItsImage() throws Exception {
        View screen = open(R.id.show_map);
        assertTrue((main.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        View map = screen.findViewById(R.id.map);
        // The map must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap image = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(image));
        // One point must be drawn in the accent colour and the other in the primary colour;
        // pixelAt converts each latitude and longitude to a pixel.
        assertEquals(ContextCompat.getColor(main, R.color.colorAccent), pixelAt(image, 33, 65));
        assertEquals(ContextCompat.getColor(main, R.color.colorPrimary), pixelAt(image, 51, 9));

        click(map);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.rennerex.rennerex/rennerex_map.png", uri.toString());
        // The image is written to the cache directory, must not be empty, and must read back
        // identically through the content URI.
        byte[] written = Files.readAllBytes(new File(main.getCacheDir(), "rennerex_map.png").toPath());
        assertNotEquals(0, written.length);
        assertArrayEquals(written, read(main.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void closedShareSuggestionStaysHidden() {
        View screen = open(R.id.show_map);
        View suggestion = screen.findViewById(R.id.dont_forget_to_share_map);
        assertEquals(View.VISIBLE, suggestion.getVisibility());
        click(screen.findViewById(R.id.close_suggestion));
        assertEquals(View.GONE, suggestion.getVisibility());

        // Going back, idling and reopening checks that closing the suggestion outlasts the
        // fragment's view.
        main.onBackPressed();
        TestSupport.idle();
        assertEquals(View.GONE, open(R.id.show_map).findViewById(R.id.dont_forget_to_share_map).getVisibility());
    }

    /**
     * Assumes the click shows a fragment in the content area once the looper is idle; otherwise
     * findFragmentById gives null.
     */
    private View open(int button) {
        click(main.findViewById(button));
        return main.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    /**
     * The pixel at a place on the equirectangular map.
     */
    private static int pixelAt(Bitmap map, double latitude, double longitude) {
        // For latitude 33 and longitude 65 on a W by H bitmap, x is (245/360)W, about 0.68W, and y
        // is (57/180)H, about 0.32H. Longitude 180 would give x equal to W, which is past the last
        // column.
        return map.getPixel((int) ((longitude + 180) / 360 * map.getWidth()), (int) ((90 - latitude) / 180 * map.getHeight()));
    }

    /**
     * Copies in 8 KB chunks until read returns -1, then closes the stream.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
