/*
 * Looks up the seven views of a vehicle row inside the inflated row view and stores them in the
 * holder's fields, checking that each has the expected class. unbind later sets those fields back
 * to null, and it can run only once per binding object.
 */
package com.dormelor.paya.fragments.olx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormelor.paya.R;
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;
import com.dormelor.paya.utilities.ui.components.CircleImageView;

public class VehicleListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this object fills. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private VehicleListAdapter.ItemViewHolder target;

  @UiThread
  public VehicleListAdapter$ItemViewHolder_ViewBinding(VehicleListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the row layout or
    // the view is of another class. A layout change that drops or retypes a view therefore fails
    // when the row is created, not later when the field is used.
    target.vehicleImageView = Utils.findRequiredViewAsType(source, R.id.vehicle_image_view, "field 'vehicleImageView'", CircleImageView.class);
    target.dilatingDotsProgressBar = Utils.findRequiredViewAsType(source, R.id.dilatingDotsProgressBar, "field 'dilatingDotsProgressBar'", DilatingDotsProgressBar.class);
    target.framLay = Utils.findRequiredViewAsType(source, R.id.framLay, "field 'framLay'", FrameLayout.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.vehicleName = Utils.findRequiredViewAsType(source, R.id.vehicle_name, "field 'vehicleName'", TextView.class);
    target.modelYear = Utils.findRequiredViewAsType(source, R.id.model_year, "field 'modelYear'", TextView.class);
    target.vehicleDetail = Utils.findRequiredViewAsType(source, R.id.vehicleDetail, "field 'vehicleDetail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VehicleListAdapter.ItemViewHolder target = this.target;
    // A repeated unbind throws instead of doing nothing, so a double release shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row views. Any code that touches
    // them after this point would see null.
    target.vehicleImageView = null;
    target.dilatingDotsProgressBar = null;
    target.framLay = null;
    target.number = null;
    target.vehicleName = null;
    target.modelYear = null;
    target.vehicleDetail = null;
  }
}
