/*
 * Binds the views of one cab row holder to its fields and later releases them. The constructor
 * looks up each view under the given root by id and assigns it to the matching holder field.
 * unbind clears those fields and the stored holder, and can succeed only once per binding object.
 */
package com.dormelor.paya.fragments.taxi_mandi.request_cab;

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
import com.dormelor.paya.utilities.ui.CustomEditText;

public class RequiredCabAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields receive the views; set to null once unbind has run.
   */
  private RequiredCabAdapter.MyViewHolder target;

  /**
   * Each lookup is required: if an id is absent from the row layout or its view is of another
   * type, the error raised names the quoted field text.
   */
  @UiThread
  public RequiredCabAdapter$MyViewHolder_ViewBinding(RequiredCabAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    target.rlClock = Utils.findRequiredViewAsType(source, R.id.rl_clock, "field 'rlClock'", RelativeLayout.class);
    target.etRate = Utils.findRequiredViewAsType(source, R.id.et_rate, "field 'etRate'", CustomEditText.class);
    target.llRate = Utils.findRequiredViewAsType(source, R.id.ll_rate, "field 'llRate'", LinearLayout.class);
    target.tvEditRate = Utils.findRequiredViewAsType(source, R.id.tv_edit_rate, "field 'tvEditRate'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.selected_image = Utils.findRequiredViewAsType(source, R.id.selected_image, "field 'selected_image'", ImageView.class);
    target.select_click = Utils.findRequiredViewAsType(source, R.id.select_click, "field 'select_click'", LinearLayout.class);
  }

  /**
   * A second call finds target already null and throws, because the first call nulls it before
   * clearing the ten view fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    RequiredCabAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCar = null;
    target.tvCarName = null;
    target.rlClock = null;
    target.etRate = null;
    target.llRate = null;
    target.tvEditRate = null;
    target.tvDate = null;
    target.tvTime = null;
    target.selected_image = null;
    target.select_click = null;
  }
}
