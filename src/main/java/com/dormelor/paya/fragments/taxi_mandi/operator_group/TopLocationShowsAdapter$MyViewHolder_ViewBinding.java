/*
 * Fills the six view fields of a TopLocationShowsAdapter.MyViewHolder from one inflated row and
 * clears them again in unbind. No click listeners are attached here; the adapter sets those itself
 * on every bind.
 */
package com.dormelor.paya.fragments.taxi_mandi.operator_group;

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

public class TopLocationShowsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private TopLocationShowsAdapter.MyViewHolder target;

  @UiThread
  public TopLocationShowsAdapter$MyViewHolder_ViewBinding(TopLocationShowsAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has a different type. A layout
    // that does not match the holder therefore fails when the holder is created, not later during
    // binding.
    target.fromCity = Utils.findRequiredViewAsType(source, R.id.from_city, "field 'fromCity'", TextView.class);
    target.ivSwitchLocation = Utils.findRequiredViewAsType(source, R.id.iv_switch_location, "field 'ivSwitchLocation'", ImageView.class);
    target.toCity = Utils.findRequiredViewAsType(source, R.id.to_city, "field 'toCity'", TextView.class);
    target.ivCheckLocation = Utils.findRequiredViewAsType(source, R.id.iv_check_location, "field 'ivCheckLocation'", ImageView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopLocationShowsAdapter.MyViewHolder target = this.target;
    // The target is nulled as the first step of unbinding, so a repeated call throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fromCity = null;
    target.ivSwitchLocation = null;
    target.toCity = null;
    target.ivCheckLocation = null;
    target.llTop = null;
    target.rlTop = null;
  }
}
