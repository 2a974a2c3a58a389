/*
 * Holds one country's flag data (continent, code, emoji, unicode, name) plus the user's selection
 * and loaded CountryKnowledge, and serves as a non-group row of the flag list.
 * FlagItemDeserializer fills instances from JSON and then calls loadSelection and loadKnowledge.
 * FlagItem$$Parcelable reads and writes the package-private fields directly. Equality rests on
 * code alone. Order rests on the continent index plus the name, which places each flag after its
 * ContinentItem header.
 */
package com.rennerex.rennerex.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.rennerex.rennerex.misc.DataManager;
import com.rennerex.rennerex.misc.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@SuppressWarnings({"CanBeFinal", "unused"})
@Parcel
public class FlagItem implements ListItem {

    Continent continent;

    String code;

    String emoji;

    String unicode;

    String name;

    boolean selected;

    // A new instance starts with true. The parcel reader overwrites it with the stored value.
    boolean allowUseAsLocation = true;

    CountryKnowledge knowledge;

    // Being transient, this field is skipped by Gson's default mapping, and the parcel wrapper
    // does not write it either.
    transient CharSequence spannableEmoji;

    public Continent getContinent() {
        return continent;
    }

    public String getCode() {
        return code;
    }

    public String getEmoji() {
        return emoji;
    }

    public CharSequence getEmojiSpannable(Context context) {
        return emoji;
    }

    public String getUnicode() {
        return unicode;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FlagItem entity = (FlagItem) o;

        // Two distinct items with a null code are never equal.
        return code != null && code.equals(entity.getCode());
    }

    @Override
    public int hashCode() {
        // Only the code, as in equals.
        return code != null ? code.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "FlagItem{" +
                "code='" + code + '\'' +
                ", emoji='" + emoji + '\'' +
                ", unicode='" + unicode + '\'' +
                ", name='" + name + '\'' +
                ", selected=" + selected +
                '}';
    }

    // Search:
    public static ArrayList<ListItem> filter(List<ListItem> models, String query) {
        // The query must be non-null. Group items are dropped, and other items are kept when their
        // lowercased label contains the lowercased query. For example, "fra" keeps "France", and
        // an empty query keeps every non-group item.
        final String lowerCaseQuery = query.toLowerCase();

        final ArrayList<ListItem> filteredModelList = new ArrayList<>();

        for (ListItem item : models) {
            if (!item.isGroupItem()) {
                final String text = item.getLabel().toLowerCase();
                if (text.contains(lowerCaseQuery)) {
                    filteredModelList.add(item);
                }
            }
        }
        return filteredModelList;
    }

    public void toggleSelected() {

        selected = !selected;
    }

    @Override
    public boolean isGroupItem() {
        return false;
    }

    @Override
    public String getLabel() {
        return name;
    }

    @Override
    public FlagItem getAsFlagItem() {
        return this;
    }

    @Override
    public String getStringForListComparison() {
        // For example, W_EUROPE with the name "France" gives "005_France", and a null continent
        // gives "_France".
        return (continent != null ? continent.getIndexAsThreeDigitsString() : "") + "_" + name;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean isItemAd() {
        return false;
    }

    @Override
    public int compareTo(@NonNull ListItem another) {
        return getStringForListComparison().compareTo(another.getStringForListComparison());
    }

    public void loadSelection() {
        // Replaces the flag with the stored selection for this item, passing the current value
        // into the lookup.
        selected = UserPreferences.loadFlagSelection(this, selected);
    }

    public void setAsSelected(boolean state) {

        selected = state;
    }

    public boolean canUseAsLocation() {
        return allowUseAsLocation;
    }

    public void loadKnowledge() {

        knowledge = DataManager.getKnowledgeFor(this);
    }

    public CountryKnowledge getKnowledge() {
        return knowledge;
    }
}
