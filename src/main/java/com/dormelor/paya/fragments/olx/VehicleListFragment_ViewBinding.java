/*
 * Looks up the fragment's views in its inflated layout, stores them in its fields, and sends Sell
 * button clicks to onViewClicked. unbind reverses all of this once. The button is also kept in
 * this object, so its listener can be removed after the fragment's field is cleared.
 */
package com.dormelor.paya.fragments.olx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class VehicleListFragment_ViewBinding implements Unbinder {
  private VehicleListFragment target;

  /**
   * Kept here because target.btSell is set to null before the listener is removed.
   */
  private View btSellView;

  @UiThread
  public VehicleListFragment_ViewBinding(final VehicleListFragment target, View source) {
    this.target = target;

    target.rvVehicle = Utils.findRequiredViewAsType(source, R.id.rv_vehicle, "field 'rvVehicle'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click handler. The message names both, so a missing
    // id explains which bindings failed.
    view = Utils.findRequiredView(source, R.id.bt_sell, "field 'btSell' and method 'onViewClicked'");
    target.btSell = Utils.castView(view, R.id.bt_sell, "field 'btSell'", Button.class);
    btSellView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled. A quick double tap therefore does not add SaleTaxiFragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VehicleListFragment target = this.target;
    // A repeated unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVehicle = null;
    target.btSell = null;
    target.ibBack = null;
    target.tvTitle = null;
    target.rlToolbar = null;
    target.recyclerView = null;

    // Removing the listener stops the button from holding the fragment through the anonymous class
    // after unbind.
    btSellView.setOnClickListener(null);
    btSellView = null;
  }
}
