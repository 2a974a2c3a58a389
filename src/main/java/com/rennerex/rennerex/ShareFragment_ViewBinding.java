/*
 * Connects ShareFragment to its inflated layout. The constructor looks up each view by id, assigns
 * it to the fragment's annotated fields and attaches listeners that call the fragment's handler
 * methods. References to the views that got listeners are kept here so unbind can detach them. The
 * constructor needs the inflated view as source. unbind may be called only once, and afterwards
 * the fragment's view fields are null.
 */
package com.rennerex.rennerex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class ShareFragment_ViewBinding implements Unbinder {
  private ShareFragment target;

  private View olderAndroidWarningCloseView;

  private View duplicatesView;

  private View shareView;

  private View keyboardCoachView;

  private View copyClipboardView;

  @UiThread
  public ShareFragment_ViewBinding(final ShareFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once, using the quoted description, if the id is missing or
    // has the wrong type, so layout mismatches show up at bind time rather than later.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.duplicatesControl = Utils.findRequiredViewAsType(source, R.id.duplicates_control, "field 'duplicatesControl'", LinearLayout.class);
    target.sample = Utils.findRequiredViewAsType(source, R.id.sample, "field 'sample'", RennerexTextView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    // This view is both a field and a click target, so it is found once, cast for the field and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.older_android_warning_close, "field 'olderAndroidWarningClose' and method 'onWarningCloseClicked'");
    target.olderAndroidWarningClose = Utils.castView(view, R.id.older_android_warning_close, "field 'olderAndroidWarningClose'", ImageView.class);
    olderAndroidWarningCloseView = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a rapid double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWarningCloseClicked();
      }
    });
    target.olderAndroidWarning = Utils.findRequiredViewAsType(source, R.id.older_android_warning, "field 'olderAndroidWarning'", LinearLayout.class);
    // The switch gets a plain checked-change listener with no debouncing, and the button and its
    // new state are passed through unchanged.
    view = Utils.findRequiredView(source, R.id.duplicates, "method 'onDuplicateSwitchChecked'");
    duplicatesView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onDuplicateSwitchChecked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'clickShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_coach, "method 'clickKeyboard'");
    keyboardCoachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKeyboard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_clipboard, "method 'clickClipboard'");
    copyClipboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClipboard(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareFragment target = this.target;
    // Clearing target first makes a second call fail with this exception instead of clearing
    // everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.duplicatesControl = null;
    target.sample = null;
    target.adView = null;
    target.olderAndroidWarningClose = null;
    target.olderAndroidWarning = null;

    // Detaching each listener drops its reference to the fragment, so the views no longer call
    // into it after unbinding.
    olderAndroidWarningCloseView.setOnClickListener(null);
    olderAndroidWarningCloseView = null;
    ((CompoundButton) duplicatesView).setOnCheckedChangeListener(null);
    duplicatesView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    keyboardCoachView.setOnClickListener(null);
    keyboardCoachView = null;
    copyClipboardView.setOnClickListener(null);
    copyClipboardView = null;
  }
}
