/*
 * Binds InstaIME's view fields and click handlers to views found in an inflated flag layout, and
 * later clears them. The constructor looks up each required view by id and assigns it to the
 * matching field; views that carry a click handler are also kept here so unbind can detach their
 * listeners. The text-mode and flag-mode buttons both route to the same onViewClicked, which tells
 * them apart by id.
 */
package com.rennerex.rennerex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InstaIME_ViewBinding implements Unbinder {
  private InstaIME target;

  private View personalizeView;

  private View settingsView;

  private View textModeView;

  private View flagModeView;

  /**
   * Each lookup is required: a view missing from source raises an error whose message names the
   * field or method that wanted it, so a layout change that drops an id fails here rather than
   * later.
   */
  @UiThread
  public InstaIME_ViewBinding(InstaIME target, View source) {
    this.target = target;

    target.templatesRV = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'templatesRV'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.personalize, "field 'personalize' and method 'onFullModeClicked'");
    target.personalize = Utils.castView(view, R.id.personalize, "field 'personalize'", Button.class);
    personalizeView = view;
    // Clicks go through a debouncing listener and then call into the service.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullModeClicked();
      }
    });
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.hashtagSwitch = Utils.findRequiredViewAsType(source, R.id.hashtag_switch, "field 'hashtagSwitch'", SwitchCompat.class);
    target.hashtagWrap = Utils.findRequiredViewAsType(source, R.id.hashtag_wrap, "field 'hashtagWrap'", LinearLayout.class);
    target.locationWrap = Utils.findRequiredViewAsType(source, R.id.location_wrap, "field 'locationWrap'", LinearLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.tab1 = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'tab1'", LinearLayout.class);
    target.allFlagsRecycler = Utils.findRequiredViewAsType(source, R.id.all_flags_recycler, "field 'allFlagsRecycler'", RecyclerView.class);
    target.tab2 = Utils.findRequiredViewAsType(source, R.id.tab2, "field 'tab2'", LinearLayout.class);
    target.keyboardFlag = Utils.findRequiredViewAsType(source, R.id.keyboard_flag, "field 'keyboardFlag'", LinearLayout.class);
    target.backspace = Utils.findRequiredViewAsType(source, R.id.backspace, "field 'backspace'", ImageView.class);
    // The settings id fills the languageSwitch field and also triggers onSettingsClicked with the
    // clicked view.
    view = Utils.findRequiredView(source, R.id.settings, "field 'languageSwitch' and method 'onSettingsClicked'");
    target.languageSwitch = Utils.castView(view, R.id.settings, "field 'languageSwitch'", ImageView.class);
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClicked(p0);
      }
    });
    // text_mode and flag_mode have no fields; they only get listeners.
    view = Utils.findRequiredView(source, R.id.text_mode, "method 'onViewClicked'");
    textModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flag_mode, "method 'onViewClicked'");
    flagModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Can run once per binding: target is cleared first, so a second call throws. It then nulls
   * every bound field on the service and removes the four click listeners, leaving no references
   * to the old layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    InstaIME target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.templatesRV = null;
    target.personalize = null;
    target.location = null;
    target.hashtagSwitch = null;
    target.hashtagWrap = null;
    target.locationWrap = null;
    target.spinner = null;
    target.tab1 = null;
    target.allFlagsRecycler = null;
    target.tab2 = null;
    target.keyboardFlag = null;
    target.backspace = null;
    target.languageSwitch = null;

    personalizeView.setOnClickListener(null);
    personalizeView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    textModeView.setOnClickListener(null);
    textModeView = null;
    flagModeView.setOnClickListener(null);
    flagModeView = null;
  }
}
