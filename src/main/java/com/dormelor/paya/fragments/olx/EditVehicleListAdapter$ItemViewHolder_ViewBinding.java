/*
 * Looks up each view of a vehicle list row by id and stores it in the matching package-private
 * field of EditVehicleListAdapter.ItemViewHolder; unbind clears those fields again. The
 * constructor runs when the holder's constructor calls ButterKnife.bind, so every field is set
 * before the adapter binds data to the row. Each lookup is required: a missing id or a view of
 * another type throws while the row is built, rather than leaving a null field for
 * onBindViewHolder to hit later.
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

public class EditVehicleListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null once unbind has run, which is how a second unbind is
   * detected.
   */
  private EditVehicleListAdapter.ItemViewHolder target;

  @UiThread
  public EditVehicleListAdapter$ItemViewHolder_ViewBinding(EditVehicleListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.vehicleImageView = Utils.findRequiredViewAsType(source, R.id.vehicle_image_view, "field 'vehicleImageView'", CircleImageView.class);
    target.dilatingDotsProgressBar = Utils.findRequiredViewAsType(source, R.id.dilatingDotsProgressBar, "field 'dilatingDotsProgressBar'", DilatingDotsProgressBar.class);
    target.framLay = Utils.findRequiredViewAsType(source, R.id.framLay, "field 'framLay'", FrameLayout.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.vehicleName = Utils.findRequiredViewAsType(source, R.id.vehicle_name, "field 'vehicleName'", TextView.class);
    target.modelYear = Utils.findRequiredViewAsType(source, R.id.model_year, "field 'modelYear'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.vehicleDetail = Utils.findRequiredViewAsType(source, R.id.vehicleDetail, "field 'vehicleDetail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditVehicleListAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so any later unbind call fails at the check above.
    this.target = null;

    // Nulling each view field releases the holder's references to the row's views.
    target.vehicleImageView = null;
    target.dilatingDotsProgressBar = null;
    target.framLay = null;
    target.number = null;
    target.vehicleName = null;
    target.modelYear = null;
    target.tvEdit = null;
    target.vehicleDetail = null;
  }
}
