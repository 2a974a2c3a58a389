/*
 * Lists the regions a flag can belong to, each with a numeric index used for JSON mapping and list
 * ordering and a display label.
 */
package com.rennerex.rennerex.model;

import java.util.Locale;

import org.parceler.Parcel;

@SuppressWarnings("unused")
@Parcel
public enum Continent {

    ASIA(1, "Asia (ex. Near East)"),
    E_EUROPE(2, "Eastern Europe"),
    N_AFRICA(3, "Northern Africa"),
    OCEANIA(4, "Oceania"),
    W_EUROPE(5, "Western Europe"),
    SS_AFRICA(6, "Sub-Saharan Africa"),
    LATIN_CARIB(7, "Latin America & Caribbean"),
    COMM_OF_IND_S(8, "Commonwealth of Ind. States"),
    NEAR_EAST(9, "Near East"),
    N_AMERICA(10, "Northern America"),
    BALTICS(11, "Baltics"),
    /**
     * Index 0 is also what ContinentDeserializer matches for a JSON 0, and UNKNOWN is its fallback
     * for unmatched input.
     */
    UNKNOWN(0, "Uncategorized");

    final String displayName;

    final int index;

    Continent() {
        displayName = null;
        index = 0;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getIndex() {
        return index;
    }

    Continent(int index, String displayName) {
        this.displayName = displayName;
        this.index = index;
    }

    /**
     * Padding to three digits makes string order match numeric order: NEAR_EAST gives "009" and
     * N_AMERICA gives "010". UNKNOWN's 0 becomes "999", so it sorts last. A fixed locale keeps the
     * digit characters the same on every device.
     */
    public String getIndexAsThreeDigitsString() {
        return String.format(Locale.UK, "%03d", index > 0 ? index: 999);
    }
}
