/*
 * Binds the adapter's row holder to the views of one inflated row, and clears those fields again
 * on unbind. The constructor looks up each of the nine ids in the row view with
 * findRequiredViewAsType, which fails if an id is absent or its view has a different class. After
 * unbind the holder's view fields are null, and a second unbind throws.
 */
package com.dormelor.paya.fragments.analytics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class AvailVehicleAnaAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled; null means the bindings were already cleared.
   */
  private AvailVehicleAnaAdapter.MyViewHolder target;

  @UiThread
  public AvailVehicleAnaAdapter$MyViewHolder_ViewBinding(AvailVehicleAnaAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error raised when this id is missing or of the wrong
    // view type.
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
    target.tCount = Utils.findRequiredViewAsType(source, R.id.t_count, "field 'tCount'", TextView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    target.tvTravels = Utils.findRequiredViewAsType(source, R.id.tv_travels, "field 'tvTravels'", TextView.class);
    target.tvFare = Utils.findRequiredViewAsType(source, R.id.tv_fare, "field 'tvFare'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivCall = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'ivCall'", ImageView.class);
    target.rlChild = Utils.findRequiredViewAsType(source, R.id.rl_child, "field 'rlChild'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvailVehicleAnaAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind hits the null check above.
    this.target = null;

    target.tvCity = null;
    target.ivCar = null;
    target.tCount = null;
    target.tvCarName = null;
    target.tvTravels = null;
    target.tvFare = null;
    target.tvTime = null;
    target.ivCall = null;
    target.rlChild = null;
  }
}
