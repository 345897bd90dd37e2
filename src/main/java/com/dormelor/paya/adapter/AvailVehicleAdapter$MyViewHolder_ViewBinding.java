/*
 * Generated ButterKnife binding that fills the seven view fields of an
 * AvailVehicleAdapter.MyViewHolder from its item view, then clears them again. The constructor
 * looks up each view by id and casts it to the declared type, and fails if a view is missing or
 * has another type. unbind() nulls the same fields and may run only once per binding.
 */
package com.dormelor.paya.adapter;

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

public class AvailVehicleAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind() sets this to null so that a second call can be detected.
   */
  private AvailVehicleAdapter.MyViewHolder target;

  @UiThread
  public AvailVehicleAdapter$MyViewHolder_ViewBinding(AvailVehicleAdapter.MyViewHolder target, View source) {
    this.target = target;

    // The quoted field name only labels the error raised when the id is absent from the item
    // layout or has the wrong view type.
    target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tvDateTime'", TextView.class);
    target.rlClock = Utils.findRequiredViewAsType(source, R.id.rl_clock, "field 'rlClock'", RelativeLayout.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.llRate = Utils.findRequiredViewAsType(source, R.id.ll_rate, "field 'llRate'", LinearLayout.class);
    target.ivRupee = Utils.findRequiredViewAsType(source, R.id.iv_rupee, "field 'ivRupee'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvailVehicleAdapter.MyViewHolder target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCar = null;
    target.tvCarName = null;
    target.tvDateTime = null;
    target.rlClock = null;
    target.tvRate = null;
    target.llRate = null;
    target.ivRupee = null;
  }
}
