/*
 * Feeds a spinner the SpinnerCategory constants straight from the enum rather than from
 * ArrayAdapter's own item list, so nothing has to be added to it. The inherited view shows each
 * constant's toString label.
 */
package com.rennerex.rennerex.keyboard;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class CategorySpinnerAdapter extends ArrayAdapter<SpinnerCategory> {
    public CategorySpinnerAdapter(@NonNull Context context, @LayoutRes int resource) {
        super(context, resource);
    }

    @Override
    public int getCount() {
        return SpinnerCategory.values().length;
    }

    @Nullable
    @Override
    public SpinnerCategory getItem(int position) {
        // The position must lie between 0 and getCount minus one, or the array index throws.
        return SpinnerCategory.values()[position];
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }
}
