/*
 * Binds the six view fields of MyAvailRouteAdapter.MyViewHolder to views found by id inside one
 * row view, and sets all six back to null on unbind.
 */
package com.dormelor.paya.fragments.taxi_mandi.make_edit_avail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class MyAvailRouteAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MyAvailRouteAdapter.MyViewHolder target;

  @UiThread
  public MyAvailRouteAdapter$MyViewHolder_ViewBinding(MyAvailRouteAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Butterknife's findRequiredViewAsType throws if the id is missing from the row layout or the
    // view is not of the given class, so a layout change fails at bind time rather than later in
    // the adapter.
    target.fromCity = Utils.findRequiredViewAsType(source, R.id.from_city, "field 'fromCity'", TextView.class);
    target.ivSwitchLocation = Utils.findRequiredViewAsType(source, R.id.iv_switch_location, "field 'ivSwitchLocation'", ImageView.class);
    target.toCity = Utils.findRequiredViewAsType(source, R.id.to_city, "field 'toCity'", TextView.class);
    target.ivCheckLocation = Utils.findRequiredViewAsType(source, R.id.iv_check_location, "field 'ivCheckLocation'", ImageView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAvailRouteAdapter.MyViewHolder target = this.target;
    // The stored target is the one-shot marker: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the holder once unbinding
    // starts.
    this.target = null;

    target.fromCity = null;
    target.ivSwitchLocation = null;
    target.toCity = null;
    target.ivCheckLocation = null;
    target.llTop = null;
    target.rlTop = null;
  }
}
