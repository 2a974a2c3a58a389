/*
 * Rows of the flag list, both group headers and flags, ordered by the string each returns for
 * comparison.
 */
package com.rennerex.rennerex.model;

public interface ListItem  extends Comparable<ListItem> {

    boolean isGroupItem();

    String getLabel();

    FlagItem getAsFlagItem();

    String getStringForListComparison();

    boolean isSelected();

    boolean isItemAd();
}
