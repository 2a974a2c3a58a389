/*
 * Binds WorldMapFragment's four view fields from an inflated layout and clears them again. The
 * constructor finds each id in source and casts it to the field's type. findRequiredViewAsType
 * fails with the quoted field description if a view is missing or of another type. unbind nulls
 * the fields and drops the target, so it works only once.
 */
package com.rennerex.rennerex.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennerex.rennerex.R;

public class WorldMapFragment_ViewBinding implements Unbinder {
    private WorldMapFragment target;

    @UiThread
    public WorldMapFragment_ViewBinding(WorldMapFragment target, View source) {
        this.target = target;

        target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", WorldView.class);
        target.bestInHorizontal = Utils.findRequiredViewAsType(source, R.id.best_in_horizontal, "field 'bestInHorizontal'", LinearLayout.class);
        target.dontForgetToShareMap = Utils.findRequiredViewAsType(source, R.id.dont_forget_to_share_map, "field 'dontForgetToShareMap'", LinearLayout.class);
        target.closeSuggestion = Utils.findRequiredViewAsType(source, R.id.close_suggestion, "field 'closeSuggestion'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorldMapFragment target = this.target;
        // A second unbind finds the target already cleared and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.map = null;
        target.bestInHorizontal = null;
        target.dontForgetToShareMap = null;
        target.closeSuggestion = null;
    }
}
