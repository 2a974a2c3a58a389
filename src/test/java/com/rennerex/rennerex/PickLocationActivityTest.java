/*
 * Tests PickLocationActivity, which fills in a place, a city and a country, shows them in a label
 * and saves them to preferences. When a place picker is resolvable, the change button starts it
 * and the returned coordinates are geocoded off the main thread. Otherwise the button opens a
 * country list and then a city dialog with two fields. After a country is set, a dialog offers to
 * add it to the selections, and confirm writes the four KEYBOARD_USER_ keys and finishes. The
 * BerlinGeocoder shadow replaces Geocoder in one test and records which thread called it.
 */
package com.rennerex.rennerex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.location.places.ui.PlacePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.rennerex.rennerex.TestSupport.click;
import static com.rennerex.rennerex.TestSupport.latestDialog;
import static com.rennerex.rennerex.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickLocationActivityTest {

    @Before
    public void setUp() {
        TestSupport.newProcess();
    }

    @Test
    public void showsTheStoredPlace() {
        storeLocation("Brandenburg Gate", "Berlin", "Germany", "DE");
        PickLocationActivity picker = start();
        // The label shows place, city and country on three lines read from the stored keys, and
        // with all four keys set the confirm button is enabled.
        assertEquals("Place: Brandenburg Gate\nCity: Berlin\nCountry: Germany", label(picker));
        assertTrue(picker.findViewById(R.id.confirm).isEnabled());
    }

    @Test
    @Config(shadows = BerlinGeocoder.class)
    public void aPlacePickedWithPlayServicesIsGeocodedIntoTheLabel() throws Exception {
        // An activity with the pick-place action makes the place picker resolvable, which moves
        // the screen onto the picker path. CATEGORY_DEFAULT is required because implicit intent
        // resolution only matches filters that have it.
        ComponentName placePicker = new ComponentName("com.google.android.gms", "PlacePickerActivity");
        IntentFilter filter = new IntentFilter(PlacePicker.ACTION_PICK_PLACE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(placePicker);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(placePicker, filter);
        PickLocationActivity picker = start();
        click(picker.findViewById(R.id.change_location_button));
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(PlacePicker.ACTION_PICK_PLACE, request.getAction());

        // Only a name and coordinates come back, so the city and country must come from the
        // geocoder.
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PlacePicker.EXTRA_NAME, "Brandenburg Gate")
                .putExtra(PlacePicker.EXTRA_LATITUDE, 52.52)
                .putExtra(PlacePicker.EXTRA_LONGITUDE, 13.38));
        // Geocoding finishes on another thread. The loop polls up to 100 times, 20 ms apart (about
        // two seconds), and idles the main looper each time until no "?" placeholder remains.
        for (int i = 0; i < 100 && label(picker).contains("?"); i++) {
            Thread.sleep(20);
            TestSupport.idle();
        }
        assertEquals("Place: Brandenburg Gate\nCity: Berlin\nCountry: Germany", label(picker));
        assertTrue(picker.findViewById(R.id.confirm).isEnabled());
        // The follow-up dialog offers to add the country that the geocoder found.
        assertTrue(((MaterialDialog) latestDialog()).getContentView().getText().toString().contains("add Germany"));
        // The recorded thread differs from the main looper's thread, which proves that geocoding
        // ran off it.
        assertNotSame(Looper.getMainLooper().getThread(), BerlinGeocoder.thread);
    }

    @Test
    public void withoutPlayServicesTheCountryListAndCityDialogFillTheLocation() {
        PickLocationActivity picker = start();
        // With no stored location and no resolvable picker, confirm starts disabled.
        assertFalse(picker.findViewById(R.id.confirm).isEnabled());
        chooseFirstCountry(picker);
        List<EditText> inputs = inputs();
        // The first field is the city and the second is the place name, matching the order of the
        // label lines.
        inputs.get(0).setText("Kabul");
        inputs.get(1).setText("Babur Gardens");
        click(DialogAction.POSITIVE);
        assertEquals("Place: Babur Gardens\nCity: Kabul\nCountry: Afghanistan", label(picker));

        assertTrue(((MaterialDialog) latestDialog()).getContentView().getText().toString().contains("add Afghanistan"));
        click(DialogAction.POSITIVE);
        // Accepting the add dialog makes the chosen country's code the whole selections value.
        assertEquals("af", prefs().getString("KEY_SELECTIONS").get());

        click(picker.findViewById(R.id.confirm));
        assertTrue(picker.isFinishing());
        // Confirming saves the city, country, code and place under the four keys.
        assertEquals("Kabul", prefs().getString("KEYBOARD_USER_CITY").get());
        assertEquals("Afghanistan", prefs().getString("KEYBOARD_USER_COUNTRY").get());
        assertEquals("af", prefs().getString("KEYBOARD_USER_COUNTRY_CODE").get());
        assertEquals("Babur Gardens", prefs().getString("KEYBOARD_USER_PLACE_NAME").get());
    }

    @Test
    public void anEmptyCityIsRefusedAndResetClearsTheLocation() {
        PickLocationActivity picker = start();
        chooseFirstCountry(picker);
        EditText city = inputs().get(0);
        // Confirming with an empty city puts an error on the field and leaves the place and city
        // as "?", but the chosen country stays in the label.
        click(DialogAction.POSITIVE);
        assertEquals("Non empty", city.getError().toString());
        assertEquals("Place: ?\nCity: ?\nCountry: Afghanistan", label(picker));

        storeLocation("Brandenburg Gate", "Berlin", "Germany", "DE");
        PickLocationActivity again = start();
        // With a stored location, the change button opens a dialog whose negative action resets
        // it, so a confirm afterwards leaves no country saved.
        click(again.findViewById(R.id.change_location_button));
        click(DialogAction.NEGATIVE);
        click(again.findViewById(R.id.confirm));
        assertNull(prefs().getString("KEYBOARD_USER_COUNTRY").get());
    }

    /**
     * A geocoder that knows one address, Berlin's.
     */
    @Implements(Geocoder.class)
    public static class BerlinGeocoder {
        /**
         * The field is static so that the test can read it after the call; it is written on the
         * geocoding thread.
         */
        static Thread thread;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            thread = Thread.currentThread();
            // Locale.UK only sets the address's locale, and every field that is read is set
            // explicitly.
            Address berlin = new Address(Locale.UK);
            berlin.setCountryName("Germany");
            berlin.setCountryCode("DE");
            berlin.setLocality("Berlin");
            return Collections.singletonList(berlin);
        }
    }

    private static PickLocationActivity start() {
        return Robolectric.buildActivity(PickLocationActivity.class).setup().get();
    }

    /**
     * These are the same four keys that confirm writes, so start sees a complete stored location.
     */
    private static void storeLocation(String place, String city, String country, String code) {
        prefs().getString("KEYBOARD_USER_PLACE_NAME").set(place);
        prefs().getString("KEYBOARD_USER_CITY").set(city);
        prefs().getString("KEYBOARD_USER_COUNTRY").set(country);
        prefs().getString("KEYBOARD_USER_COUNTRY_CODE").set(code);
    }

    private static String label(Activity picker) {
        return ((TextView) picker.findViewById(R.id.result_text)).getText().toString();
    }

    private static void chooseFirstCountry(Activity picker) {
        click(picker.findViewById(R.id.change_location_button));
        // The country dialog's first row must be Afghanistan. Clicking it chooses that country and
        // opens the city dialog.
        RecyclerView countries = ((MaterialDialog) latestDialog()).getRecyclerView();
        assertEquals("Afghanistan", ((TextView) countries.getChildAt(0).findViewById(R.id.label)).getText().toString());
        click(countries.getChildAt(0));
    }

    /**
     * The text fields of the city dialog.
     */
    private static List<EditText> inputs() {
        // The custom view's first two children must be the city field and then the place field,
        // and every test that fills the dialog depends on that order.
        ViewGroup fields = (ViewGroup) ((MaterialDialog) latestDialog()).getCustomView();
        return java.util.Arrays.asList((EditText) fields.getChildAt(0), (EditText) fields.getChildAt(1));
    }
}
