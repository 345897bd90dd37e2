/*
 * Connects OperatorGroupFragment's view fields to views in its layout and sends clicks on seven of
 * those views to the fragment's single onViewClicked method. The constructor looks up every view
 * by id, and each id is used in one of three ways: field only, field plus click listener, or click
 * listener only. The clickable views are also kept in this object's own fields, so unbind can
 * detach their listeners even where the fragment has no field for the view. unbind is meant to run
 * once: it nulls the fragment's fields, removes every listener, and throws if it is called again.
 */
package com.dormelor.paya.fragments.taxi_mandi.operator_group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.dormelor.paya.R;
import com.dormelor.paya.utilities.ui.SwitchButton;

public class OperatorGroupFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. unbind sets it to null, and a null value marks the bindings as already
   * cleared.
   */
  private OperatorGroupFragment target;

  /**
   * Each view given a click listener is held here so unbind can remove its listener. For
   * bt_avail_vehicle, bt_show_avail and ll_share_vehicle this is the only reference, because the
   * fragment has no field for them.
   */
  private View llFromView;
  private View ivSwitchLocationView;
  private View llToView;
  private View ivMoreView;
  private View btAvailVehicleView;
  private View btShowAvailView;
  private View llShareVehicleView;

  @UiThread
  public OperatorGroupFragment_ViewBinding(final OperatorGroupFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description appears in the exception that ButterKnife throws when the id is
    // missing from the layout or the view has a different type.
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_from, "field 'llFrom' and method 'onViewClicked'");
    target.llFrom = Utils.castView(view, R.id.ll_from, "field 'llFrom'", LinearLayout.class);
    llFromView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before an earlier debounced
    // click has been released, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls this same handler, so onViewClicked has to tell the views
        // apart by the id of the view it receives.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_location, "field 'ivSwitchLocation' and method 'onViewClicked'");
    target.ivSwitchLocation = Utils.castView(view, R.id.iv_switch_location, "field 'ivSwitchLocation'", ImageView.class);
    ivSwitchLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'tvTo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_to, "field 'llTo' and method 'onViewClicked'");
    target.llTo = Utils.castView(view, R.id.ll_to, "field 'llTo'", LinearLayout.class);
    llToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.on_off_view = Utils.findRequiredViewAsType(source, R.id.on_off_view, "field 'on_off_view'", TextView.class);
    target.switch_onoff = Utils.findRequiredViewAsType(source, R.id.switch_onoff, "field 'switch_onoff'", SwitchButton.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    // This button is bound for its click only. No fragment field receives it.
    view = Utils.findRequiredView(source, R.id.bt_avail_vehicle, "method 'onViewClicked'");
    btAvailVehicleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_show_avail, "method 'onViewClicked'");
    btShowAvailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_vehicle, "method 'onViewClicked'");
    llShareVehicleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OperatorGroupFragment target = this.target;
    // A second unbind call, or any call after the target was cleared, fails here before anything
    // else is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from holding on to views of a layout that is being
    // torn down.
    target.tvFrom = null;
    target.llFrom = null;
    target.ivSwitchLocation = null;
    target.tvTo = null;
    target.llTo = null;
    target.recyclerView = null;
    target.tvTitle = null;
    target.ivMore = null;
    target.on_off_view = null;
    target.switch_onoff = null;
    target.adView = null;

    // Each listener captures the fragment, so leaving a listener attached would keep the fragment
    // reachable from its old views.
    llFromView.setOnClickListener(null);
    llFromView = null;
    ivSwitchLocationView.setOnClickListener(null);
    ivSwitchLocationView = null;
    llToView.setOnClickListener(null);
    llToView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    btAvailVehicleView.setOnClickListener(null);
    btAvailVehicleView = null;
    btShowAvailView.setOnClickListener(null);
    btShowAvailView = null;
    llShareVehicleView.setOnClickListener(null);
    llShareVehicleView = null;
  }
}
