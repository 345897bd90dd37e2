/*
 * Connects a MakeAvailVehicleFragment to its layout and later disconnects it. The constructor
 * finds seventeen views by id, checks their types and stores them in the fragment's fields. Five
 * of them (submit, all-time submit, switch-location, from and to) also get click listeners that
 * all call the fragment's single onViewClicked with the tapped view. Those five are remembered
 * here so unbind can detach their listeners after clearing the fields; unbind runs once, after
 * construction.
 */
package com.dormelor.paya.fragments.taxi_mandi.make_edit_avail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class MakeAvailVehicleFragment_ViewBinding implements Unbinder {
  private MakeAvailVehicleFragment target;

  /**
   * Views that hold click listeners, kept here so unbind can still reach them after the fragment's
   * fields are nulled.
   */
  private View btSubmitView;
  private View ivSwitchLocationView;
  private View llFromView;
  private View llToView;
  private View btSubmitAlltimeView;

  @UiThread
  public MakeAvailVehicleFragment_ViewBinding(final MakeAvailVehicleFragment target,
      View source) {
    this.target = target;

    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'tvTo'", TextView.class);
    View view;
    // findRequiredView throws with the quoted text if the id is absent, and castView then checks
    // the type, so one lookup serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    btSubmitView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread runs the reset it
    // posts after a handled click, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The same method receives clicks from all five views, each passing itself as clicked.
        target.onViewClicked(clicked);
      }
    });
    target.rvVehicle = Utils.findRequiredViewAsType(source, R.id.rv_vehicle, "field 'rvVehicle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_switch_location, "field 'ivSwitchLocation' and method 'onViewClicked'");
    target.ivSwitchLocation = Utils.castView(view, R.id.iv_switch_location, "field 'ivSwitchLocation'", ImageView.class);
    ivSwitchLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.progressbarLoading = Utils.findRequiredViewAsType(source, R.id.progressbar_loading, "field 'progressbarLoading'", ProgressBar.class);
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
    target.tvTxtFrom = Utils.findRequiredViewAsType(source, R.id.tv_txt_from, "field 'tvTxtFrom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_from, "field 'llFrom' and method 'onViewClicked'");
    target.llFrom = Utils.castView(view, R.id.ll_from, "field 'llFrom'", LinearLayout.class);
    llFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Kept as a plain View, with no type check.
    target.devider = Utils.findRequiredView(source, R.id.devider, "field 'devider'");
    target.tvTxtTo = Utils.findRequiredViewAsType(source, R.id.tv_txt_to, "field 'tvTxtTo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_to, "field 'llTo' and method 'onViewClicked'");
    target.llTo = Utils.castView(view, R.id.ll_to, "field 'llTo'", LinearLayout.class);
    llToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_submit_alltime, "field 'btSubmitAlltime' and method 'onViewClicked'");
    target.btSubmitAlltime = Utils.castView(view, R.id.bt_submit_alltime, "field 'btSubmitAlltime'", Button.class);
    btSubmitAlltimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeAvailVehicleFragment target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFrom = null;
    target.tvTo = null;
    target.btSubmit = null;
    target.rvVehicle = null;
    target.ivSwitchLocation = null;
    target.tvTitle = null;
    target.progressbarLoading = null;
    target.ibBack = null;
    target.rlToolbar = null;
    target.tvTxtFrom = null;
    target.llFrom = null;
    target.devider = null;
    target.tvTxtTo = null;
    target.llTo = null;
    target.cardView = null;
    target.tvHint = null;
    target.btSubmitAlltime = null;

    // Detaching the listeners stops these views from calling into the fragment after unbinding.
    btSubmitView.setOnClickListener(null);
    btSubmitView = null;
    ivSwitchLocationView.setOnClickListener(null);
    ivSwitchLocationView = null;
    llFromView.setOnClickListener(null);
    llFromView = null;
    llToView.setOnClickListener(null);
    llToView = null;
    btSubmitAlltimeView.setOnClickListener(null);
    btSubmitAlltimeView = null;
  }
}
