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

/**
 * Binds the ShareFragment views and listeners; unbind reverses each binding and may run only once.
 */
public class ShareFragment_ViewBinding implements Unbinder {
  private ShareFragment target;

  private View view2131689644;

  private View view2131689642;

  private View view2131689646;

  private View view2131689645;

  private View view2131689647;

  /**
   * Every lookup here is required, so a layout missing any of these ids fails at bind time.
   */
  @UiThread
  public ShareFragment_ViewBinding(final ShareFragment target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.duplicatesControl = Utils.findRequiredViewAsType(source, R.id.duplicates_control, "field 'duplicatesControl'", LinearLayout.class);
    target.sample = Utils.findRequiredViewAsType(source, R.id.sample, "field 'sample'", RennerexTextView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.older_android_warning_close, "field 'olderAndroidWarningClose' and method 'onWarningCloseClicked'");
    target.olderAndroidWarningClose = Utils.castView(view, R.id.older_android_warning_close, "field 'olderAndroidWarningClose'", ImageView.class);
    view2131689644 = view;
    // Debounced click, so rapid repeat taps register once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWarningCloseClicked();
      }
    });
    target.olderAndroidWarning = Utils.findRequiredViewAsType(source, R.id.older_android_warning, "field 'olderAndroidWarning'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.duplicates, "method 'onDuplicateSwitchChecked'");
    view2131689642 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onDuplicateSwitchChecked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'clickShare'");
    view2131689646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_coach, "method 'clickKeyboard'");
    view2131689645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKeyboard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_clipboard, "method 'clickClipboard'");
    view2131689647 = view;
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
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.duplicatesControl = null;
    target.sample = null;
    target.adView = null;
    target.olderAndroidWarningClose = null;
    target.olderAndroidWarning = null;

    // Listeners are removed so the detached views no longer call back into the fragment.
    view2131689644.setOnClickListener(null);
    view2131689644 = null;
    ((CompoundButton) view2131689642).setOnCheckedChangeListener(null);
    view2131689642 = null;
    view2131689646.setOnClickListener(null);
    view2131689646 = null;
    view2131689645.setOnClickListener(null);
    view2131689645 = null;
    view2131689647.setOnClickListener(null);
    view2131689647 = null;
  }
}
