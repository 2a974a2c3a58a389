/*
 * Spinner choices whose toString returns the displayed label rather than the constant name.
 */
package com.rennerex.rennerex.keyboard;

public enum SpinnerCategory {

    LOCAL("Templates"),
    ALL_FLAGS("All flags");


    private final String mLabel;

    SpinnerCategory(String label) {
        mLabel = label;
    }

    @Override
    public String toString() {
        return mLabel;
    }


}
