/*
 * Binds the fragment's title, extra-km and km views from the inflated layout and clears them again
 * on unbind. The fragment looks up its other views by id each time it needs them.
 */
package com.dormelor.paya.fragments.trip.rate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormelor.paya.R;
import com.dormelor.paya.utilities.ui.CustomEditText;

public class AddFareOnewayFragment_ViewBinding implements Unbinder {
  private AddFareOnewayFragment target;

  @UiThread
  public AddFareOnewayFragment_ViewBinding(AddFareOnewayFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.extraKm = Utils.findRequiredViewAsType(source, R.id.extra_km, "field 'extraKm'", CustomEditText.class);
    target.kms = Utils.findRequiredViewAsType(source, R.id.kms, "field 'kms'", CustomEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFareOnewayFragment target = this.target;
    // A second unbind throws, because the first call clears target; the fragment calls unbind
    // once, in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.extraKm = null;
    target.kms = null;
  }
}
