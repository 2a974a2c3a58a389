/*
 * Group header row for one continent in the flag list. Its comparison string is the continent's
 * three-digit index, which is a prefix of every FlagItem comparison string for that continent, so
 * sorting places the header directly before its flags.
 */
package com.rennerex.rennerex.model;

import android.support.annotation.NonNull;

public class ContinentItem implements ListItem {

    private final Continent continent;

    public ContinentItem(Continent continent) {

        this.continent = continent;
    }

    @Override
    public boolean isGroupItem() {
        return true;
    }

    @Override
    public String getLabel() {
        // A null continent gives an empty label.
        return continent != null ? continent.getDisplayName() : "";
    }

    @Override
    public FlagItem getAsFlagItem() {
        return null;
    }

    @Override
    public String getStringForListComparison() {
        // An empty string sorts before every non-empty one, so a header with no continent goes
        // first.
        return continent != null ? continent.getIndexAsThreeDigitsString() : "";
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public boolean isItemAd() {
        return false;
    }

    @Override
    public int compareTo(@NonNull ListItem another) {
        return getStringForListComparison().compareTo(another.getStringForListComparison());
    }

    @Override
    public int hashCode() {
        return continent.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContinentItem that = (ContinentItem) o;

        // Two items are equal only when both hold the same non-null constant, so two distinct
        // items with null continents are unequal.
        return continent != null && continent == that.continent;
    }
}
