/*
 * Placeholder row marking where FlagListAdapter shows an ad. It carries no flag, returns empty
 * text and compares equal to every item; only isItemAd returns true.
 */
package com.rennerex.rennerex.keyboard.flaglist;

import android.support.annotation.NonNull;

import com.rennerex.rennerex.model.FlagItem;
import com.rennerex.rennerex.model.ListItem;

public class FlagListAdItem implements ListItem {
    @Override
    public int compareTo(@NonNull ListItem listItem) {
        return 0;
    }

    @Override
    public boolean isGroupItem() {
        return false;
    }

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public FlagItem getAsFlagItem() {
        // Returns null, so callers check isItemAd before using the flag.
        return null;
    }

    @Override
    public String getStringForListComparison() {
        return "";
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public boolean isItemAd() {
        return true;
    }
}
