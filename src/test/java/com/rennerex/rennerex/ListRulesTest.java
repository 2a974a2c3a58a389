/*
 * Checks the flag list's data rules against real flags from DataManager: name filtering, sorting
 * by continent with headers, and Parceler round trips. setUp calls TestSupport.newProcess before
 * it looks up Germany and Japan by code, so the tests use items from the loaded list and not
 * hand-built ones. The flag helper throws an AssertionError naming the code when no flag has it.
 */
package com.rennerex.rennerex;

import android.os.Parcel;

import com.rennerex.rennerex.list.RecyclerViewAdapter;
import com.rennerex.rennerex.misc.DataManager;
import com.rennerex.rennerex.model.Continent;
import com.rennerex.rennerex.model.ContinentItem;
import com.rennerex.rennerex.model.FlagItem;
import com.rennerex.rennerex.model.ListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {

    private FlagItem germany;
    private FlagItem japan;

    @Before
    public void setUp() {
        TestSupport.newProcess();
        germany = flag("de");
        japan = flag("jp");
    }

    @Test
    public void filterMatchesNamesAnyCaseAndDropsHeaders() {
        List<ListItem> items = Arrays.asList(new ContinentItem(Continent.W_EUROPE), germany, japan);
        // "MAN" matches Germany in any case and does not match Japan, and the continent header is
        // dropped. An empty query keeps every flag but still drops headers.
        assertEquals(Collections.singletonList(germany), FlagItem.filter(items, "MAN"));
        assertEquals(Arrays.asList(germany, japan), FlagItem.filter(items, ""));
    }

    @Test
    public void groupingPutsEachHeaderBeforeItsFlagsAndUncategorizedLast() {
        ContinentItem asia = new ContinentItem(Continent.ASIA);
        ContinentItem westernEurope = new ContinentItem(Continent.W_EUROPE);
        ContinentItem uncategorized = new ContinentItem(Continent.UNKNOWN);
        List<ListItem> items = new ArrayList<>(Arrays.asList(uncategorized, germany, westernEurope, japan, asia));
        // The input starts with the uncategorized header. After sorting, Asia comes before Western
        // Europe, each header sits just before its flag, and the UNKNOWN header ends up last.
        Collections.sort(items, RecyclerViewAdapter.COMPARE_CONTINENT_AND_ALPHABETIC);
        assertEquals(Arrays.asList(asia, japan, westernEurope, germany, uncategorized), items);
    }

    @Test
    public void flagsComeBackWholeFromAParcel() {
        // Marking one flag as selected lets the round trip show that selection survives along with
        // the identity fields.
        germany.setAsSelected(true);
        ArrayList<FlagItem> flags = new ArrayList<>(Arrays.asList(germany, japan));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(Parcels.wrap(flags), 0);
        // The read position must go back to 0 first, or readParcelable would start at the end of
        // the written data.
        parcel.setDataPosition(0);
        ArrayList<FlagItem> back = Parcels.unwrap(parcel.readParcelable(getClass().getClassLoader()));

        // After the lists compare equal, the following lines check each field separately,
        // including the nested knowledge object of both flags.
        assertEquals(flags, back);
        FlagItem germanyBack = back.get(0);
        assertEquals(germany.getEmoji(), germanyBack.getEmoji());
        assertEquals(Continent.W_EUROPE, germanyBack.getContinent());
        assertTrue(germanyBack.isSelected());
        assertEquals("DEU", germanyBack.getKnowledge().getIso3());
        assertEquals("JPN", back.get(1).getKnowledge().getIso3());
    }

    private static FlagItem flag(String code) {
        for (ListItem item : DataManager.getFlags()) {
            if (code.equals(item.getAsFlagItem().getCode())) {
                return item.getAsFlagItem();
            }
        }
        // This is reached only when no flag has the code, and the code becomes the message.
        throw new AssertionError(code);
    }
}
