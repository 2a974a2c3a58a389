/*
 * Checks that the stored templates fill in the location, the stored place name and the selections
 * kept in preferences. The preference keys are set directly before the templates are fetched.
 */
package com.rennerex.rennerex;

import com.rennerex.rennerex.misc.TemplateManager;
import com.rennerex.rennerex.model.Template;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.rennerex.rennerex.TestSupport.prefs;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TemplateTest {

    @Test
    public void templatesFillTheLocationThePlaceAndTheVisitedCountries() {
        TestSupport.newProcess();
        prefs().getString("KEY_SELECTIONS").set("de,fr");
        prefs().getString("KEYBOARD_USER_PLACE_NAME").set("Brandenburg Gate");
        List<Template> templates = TemplateManager.getTemplates();

        // With no city or country, template 1 gives an empty string.
        assertEquals("", templates.get(1).getString(null, null, false));
        assertEquals("Greetings from Berlin, Germany 🇩🇪", templates.get(1).getString("Berlin", "Germany", false));
        assertEquals("#Brandenburg #Gate in #Berlin 🇩🇪", templates.get(2).getString("Berlin", "Germany", true));
        assertEquals("Germany is my 2nd country! 🇩🇪", templates.get(3).getString("Berlin", "Germany", false));
        // The flags come out in a different order from the stored "de,fr".
        assertEquals("🌍 2 of 196 countries visited: 🇫🇷🇩🇪", templates.get(4).getString(null, null, true));
        // A missing city still leaves its slot and comma, and the hashtag flag prefixes the
        // country with "#".
        assertEquals("Greetings from , #Germany 🇩🇪", templates.get(1).getString(null, "Germany", true));
        prefs().getString("KEYBOARD_USER_PLACE_NAME").set("Joe's $5 Diner");
        // An apostrophe and a "$" in the place name must come out unchanged.
        assertEquals("Joe's $5 Diner in Berlin 🇩🇪", templates.get(2).getString("Berlin", "Germany", false));
    }
}
