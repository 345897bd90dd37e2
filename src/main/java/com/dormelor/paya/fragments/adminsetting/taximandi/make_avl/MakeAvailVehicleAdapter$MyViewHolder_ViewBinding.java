/*
 * Binds each view field of a MakeAvailVehicleAdapter.MyViewHolder to its child in a row view, and
 * later clears those fields again. The constructor looks up every view by id with
 * Utils.findRequiredViewAsType, stores it on the holder, and keeps the holder as target. unbind
 * nulls the same nine fields plus target, so it works once per binding.
 */
package com.dormelor.paya.fragments.adminsetting.taximandi.make_avl;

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
  /**
   * The holder being bound; set to null by unbind, which is how a second unbind call is detected.
   */
  private MakeAvailVehicleAdapter.MyViewHolder target;

  @UiThread
  public MakeAvailVehicleAdapter$MyViewHolder_ViewBinding(MakeAvailVehicleAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup needs a view with that id inside source, of the given class, or it fails with an
    // error naming the field in the string. A new holder field needs a line here and a matching
    // null in unbind.
    target.ivUploadImage = Utils.findRequiredViewAsType(source, R.id.iv_uploadImage, "field 'ivUploadImage'", ImageView.class);
    target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    target.switchOnoff = Utils.findRequiredViewAsType(source, R.id.switch_onoff, "field 'switchOnoff'", SwitchButton.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rlClock = Utils.findRequiredViewAsType(source, R.id.rl_clock, "field 'rlClock'", RelativeLayout.class);
    target.etRate = Utils.findRequiredViewAsType(source, R.id.et_rate, "field 'etRate'", CustomEditText.class);
    target.tvEditRate = Utils.findRequiredViewAsType(source, R.id.tv_edit_rate, "field 'tvEditRate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeAvailVehicleAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the exception above instead of nulling fields
    // twice.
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
  }
}
