/*
 * Wires a MakeAvailVehicleAdapter row holder to its row layout and later releases it. The
 * constructor finds ten views by id inside the row view, checks each one's type and stores it in
 * the matching holder field. unbind clears the same fields and can run only once, after
 * construction.
 */
package com.dormelor.paya.fragments.taxi_mandi.make_edit_avail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormelor.paya.R;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.SwitchButton;

public class MakeAvailVehicleAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MakeAvailVehicleAdapter.MyViewHolder target;

  @UiThread
  public MakeAvailVehicleAdapter$MyViewHolder_ViewBinding(MakeAvailVehicleAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing from the row
    // layout or the view has another class. A layout that drops or retypes one of these views
    // therefore breaks every row.
    target.ivUploadImage = Utils.findRequiredViewAsType(source, R.id.iv_uploadImage, "field 'ivUploadImage'", ImageView.class);
    target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    target.switchOnoff = Utils.findRequiredViewAsType(source, R.id.switch_onoff, "field 'switchOnoff'", SwitchButton.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rlClock = Utils.findRequiredViewAsType(source, R.id.rl_clock, "field 'rlClock'", RelativeLayout.class);
    target.etRate = Utils.findRequiredViewAsType(source, R.id.et_rate, "field 'etRate'", CustomEditText.class);
    target.tvEditRate = Utils.findRequiredViewAsType(source, R.id.tv_edit_rate, "field 'tvEditRate'", TextView.class);
    target.rlSwitch = Utils.findRequiredViewAsType(source, R.id.rlSwitch, "field 'rlSwitch'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeAvailVehicleAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind hits the check above and throws.
    this.target = null;

    target.ivUploadImage = null;
    target.ivCar = null;
    target.tvCarName = null;
    target.switchOnoff = null;
    target.tvDate = null;
    target.tvTime = null;
    target.rlClock = null;
    target.etRate = null;
    target.tvEditRate = null;
    target.rlSwitch = null;
  }
}
