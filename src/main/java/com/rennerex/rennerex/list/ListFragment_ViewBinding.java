/*
 * Connects ListFragment's view fields and click handlers to views in an inflated layout, then
 * undoes that on unbind. The constructor finds each required id, casts it to the field's type,
 * stores it in the fragment, and attaches click listeners for use_it, close_search_wrap and
 * show_map. It keeps those three clicked views so unbind can remove their listeners. unbind works
 * once per instance; a second call throws.
 */
package com.rennerex.rennerex.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.rennerex.rennerex.R;

public class ListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which doubles as the marker that bindings are cleared.
   */
  private ListFragment target;

  /**
   * Held only so unbind can detach the click listeners.
   */
  private View useItView;
  private View closeSearchView;
  private View showMapView;

  @UiThread
  public ListFragment_ViewBinding(final ListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.labelSummaryTextView = Utils.findRequiredViewAsType(source, R.id.label_summary, "field 'labelSummaryTextView'", TextView.class);
    target.searchWrap = Utils.findRequiredViewAsType(source, R.id.search_wrap, "field 'searchWrap'", LinearLayout.class);
    target.searchField = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchField'", EditText.class);
    View view;
    // use_it is looked up once and then cast, since the same view is both a field and a click
    // target; the description names both for the error message if the id is missing.
    view = Utils.findRequiredView(source, R.id.use_it, "field 'useItButton' and method 'useItClicked'");
    target.useItButton = Utils.castView(view, R.id.use_it, "field 'useItButton'", Button.class);
    useItView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap cannot open the share screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.useItClicked(clickedView);
      }
    });
    target.useItWrap = Utils.findRequiredViewAsType(source, R.id.use_it_wrap, "field 'useItWrap'", LinearLayout.class);
    target.lowWrap = Utils.findRequiredViewAsType(source, R.id.low_wrap, "field 'lowWrap'", LinearLayout.class);
    target.backToKeyboard = Utils.findRequiredViewAsType(source, R.id.back_to_keyboard, "field 'backToKeyboard'", ImageButton.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.close_search_wrap, "method 'closeSearchClicked'");
    closeSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeSearchClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_map, "method 'onShowMapClicked'");
    showMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // onShowMapClicked takes no view argument, so the clicked view is not passed on.
        target.onShowMapClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what lets the fragment's null checks, such as updateSummary's
    // useItButton check and setUseItWrapHidden's useItWrap check, see that the views are gone.
    target.recyclerView = null;
    target.labelSummaryTextView = null;
    target.searchWrap = null;
    target.searchField = null;
    target.useItButton = null;
    target.useItWrap = null;
    target.lowWrap = null;
    target.backToKeyboard = null;
    target.adView = null;
    target.content = null;

    useItView.setOnClickListener(null);
    useItView = null;
    closeSearchView.setOnClickListener(null);
    closeSearchView = null;
    showMapView.setOnClickListener(null);
    showMapView = null;
  }
}
