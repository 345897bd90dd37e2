/*
 * Binds each view field of a ShareAvailVehicleAdapter.MyViewHolder to the matching view in its
 * item layout by resource id, and clears them again on unbind. The constructor fills all nine
 * fields at once, and unbind nulls the same nine fields so the holder no longer references its
 * views.
 */
package com.dormelor.paya.fragments.taxi_mandi.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormelor.paya.R;
import com.dormelor.paya.utilities.ui.SwitchButton;

public class ShareAvailVehicleAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ShareAvailVehicleAdapter.MyViewHolder target;

  @UiThread
  public ShareAvailVehicleAdapter$MyViewHolder_ViewBinding(ShareAvailVehicleAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType looks the id up under source and casts it to the given class; the
    // quoted field name is used in the error raised when the view is absent or of another type.
    target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
    target.cv = Utils.findRequiredViewAsType(source, R.id.cv, "field 'cv'", CardView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'tvTo'", TextView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvExpairy = Utils.findRequiredViewAsType(source, R.id.tv_expairy, "field 'tvExpairy'", TextView.class);
    target.switch_onoff = Utils.findRequiredViewAsType(source, R.id.switch_onoff, "field 'switch_onoff'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareAvailVehicleAdapter.MyViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCar = null;
    target.cv = null;
    target.tvCarName = null;
    target.tvFrom = null;
    target.tvTo = null;
    target.tvRate = null;
    target.tvCount = null;
    target.tvExpairy = null;
    target.switch_onoff = null;
  }
}
