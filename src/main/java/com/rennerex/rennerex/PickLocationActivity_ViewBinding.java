/*
 * Copies four views into the activity's fields on construction and clears them again on unbind. A
 * lookup fails if a view is missing or has the wrong type, and the quoted string names the field
 * in the message. A binding can be unbound only once.
 */
package com.rennerex.rennerex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

/**
 * Binds PickLocationActivity's views from its window; every view is required.
 */
public class PickLocationActivity_ViewBinding implements Unbinder {
  private PickLocationActivity target;

  @UiThread
  public PickLocationActivity_ViewBinding(PickLocationActivity target, View source) {
    this.target = target;

    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.changeLocationButton = Utils.findRequiredViewAsType(source, R.id.change_location_button, "field 'changeLocationButton'", Button.class);
    target.resultText = Utils.findRequiredViewAsType(source, R.id.result_text, "field 'resultText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target reference is cleared before the fields, so a second unbind hits the null check
    // and throws instead of running again.
    PickLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirm = null;
    target.adView = null;
    target.changeLocationButton = null;
    target.resultText = null;
  }
}
